/*
 * Reads the historic process instance entity for a process instance id.
 */
package kd.bos.workflow.engine;

import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricProcessInstanceEntity;

public interface HistoryService {
	HistoricProcessInstanceEntity getHistoricProcessInstance(Long processInstanceId);
}
