package kd.bos.workflow.engine.impl.persistence.entity.history;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.TaskEntityImpl;

/** A handled task: one wf_hitaskinst row (the wf_task fields plus endtime, decision, opinion). */
public class HistoricTaskInstanceEntityImpl extends TaskEntityImpl {
	public HistoricTaskInstanceEntityImpl(DynamicObject row) {
		super(row);
	}

	public Long getAssigneeId() {
		return getLongOrNull("assigneeid");
	}
}
