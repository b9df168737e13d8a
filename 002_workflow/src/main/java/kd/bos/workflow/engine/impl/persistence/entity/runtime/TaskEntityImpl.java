/*
 * A read-only TaskInfo over a wf_task row, which HistoricTaskInstanceEntityImpl also uses for
 * wf_hitaskinst rows because those carry the same fields. Getters read the wrapped row at call
 * time. The nullable ids and the active flag check the raw value first, so an empty column yields
 * null rather than a default.
 */
package kd.bos.workflow.engine.impl.persistence.entity.runtime;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.workflow.engine.task.TaskInfo;

/** A runtime task: one wf_task row. */
public class TaskEntityImpl implements TaskInfo {
	private final DynamicObject row;

	public TaskEntityImpl(DynamicObject row) {
		this.row = row;
	}

	/**
	 * The raw value is checked first so that an empty column returns null rather than whatever
	 * getLong gives for null.
	 */
	protected Long getLongOrNull(String field) {
		return row.get(field) == null ? null : row.getLong(field);
	}

	@Override
	public Long getId() {
		return row.getLong("id");
	}

	@Override
	public String getEntityNumber() {
		return row.getString("entitynumber");
	}

	@Override
	public String getBusinessKey() {
		return row.getString("businesskey");
	}

	@Override
	public Boolean isActive() {
		// Null is kept apart from false, because TaskInfo reads null as processable and false as
		// frozen.
		return row.get("active") == null ? null : row.getBoolean("active");
	}

	@Override
	public String getProcessingPage() {
		return row.getString("processingpage");
	}

	@Override
	public ILocaleString getCaptionPC() {
		// The PC caption is the row's subject field.
		return row.getLocaleString("subject");
	}

	@Override
	public ILocaleString getEntityName() {
		return row.getLocaleString("entityname");
	}

	@Override
	public String getStartName() {
		return row.getString("startname");
	}

	@Override
	public Object getControl() {
		return row.get("control");
	}

	@Override
	public Long getProcessInstanceId() {
		return getLongOrNull("processinstanceid");
	}

	@Override
	public Long getProcessDefinitionId() {
		return getLongOrNull("processdefinitionid");
	}

	@Override
	public String getCategory() {
		return row.getString("category");
	}

	@Override
	public String getTaskDefinitionKey() {
		return row.getString("taskdefinitionkey");
	}

	@Override
	public String getProcessType() {
		return row.getString("processtype");
	}

	@Override
	public Object getHandleState() {
		return row.get("handlestate");
	}

	@Override
	public Long getExecutionId() {
		return getLongOrNull("executionid");
	}
}
