/*
 * A read-only view over a wf_hiprocinst row as HistoryServiceImpl queries it, and that query
 * selects exactly the two fields read here.
 */
package kd.bos.workflow.engine.impl.persistence.entity.history;

import kd.bos.dataentity.entity.DynamicObject;

/** A process instance: one wf_hiprocinst row. */
public class HistoricProcessInstanceEntity {
	private final DynamicObject row;

	public HistoricProcessInstanceEntity(DynamicObject row) {
		this.row = row;
	}

	public String getEntitynumber() {
		return row.getString("entitynumber");
	}

	public String getBusinessKey() {
		return row.getString("businesskey");
	}
}
