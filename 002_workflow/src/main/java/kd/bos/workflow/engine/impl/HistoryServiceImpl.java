/*
 * Looks up a process instance in wf_hiprocinst by id and wraps the row. It reads only businesskey
 * and entitynumber, the two fields HistoricProcessInstanceEntity exposes.
 */
package kd.bos.workflow.engine.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.engine.HistoryService;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricProcessInstanceEntity;

public class HistoryServiceImpl implements HistoryService {
	@Override
	public HistoricProcessInstanceEntity getHistoricProcessInstance(Long processInstanceId) {
		// When no row has the id, the caller gets null rather than an empty wrapper.
		DynamicObject row = QueryServiceHelper.queryOne("wf_hiprocinst", "businesskey,entitynumber", RepositoryServiceImpl.idIs(processInstanceId));
		return row == null ? null : new HistoricProcessInstanceEntity(row);
	}
}
