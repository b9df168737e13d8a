/*
 * Immutable holder of a process definition id, fixed at construction; null is accepted.
 */
package kd.bos.workflow.engine.impl.model;

public class ProcessDefinitionStartInfo {
	private final Long processDefinitionId;

	public ProcessDefinitionStartInfo(Long processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
	}

	public Long getProcessDefinitionId() {
		return processDefinitionId;
	}
}
