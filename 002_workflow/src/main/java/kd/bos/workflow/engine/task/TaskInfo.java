package kd.bos.workflow.engine.task;

import kd.bos.dataentity.entity.ILocaleString;

/** What the task centre reads of a pending or handled task. */
public interface TaskInfo {
	Long getId();

	String getEntityNumber();

	String getBusinessKey();

	/** Null means processable, false means frozen. */
	Boolean isActive();

	String getProcessingPage();

	ILocaleString getCaptionPC();

	ILocaleString getEntityName();

	String getStartName();

	Object getControl();

	Long getProcessInstanceId();

	Long getProcessDefinitionId();

	String getCategory();

	String getTaskDefinitionKey();

	String getProcessType();

	Object getHandleState();

	Long getExecutionId();
}
