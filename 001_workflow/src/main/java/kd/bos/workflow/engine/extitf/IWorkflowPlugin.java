/*
 * Callback that receives a workflow execution when notified.
 */
package kd.bos.workflow.engine.extitf;

import kd.bos.workflow.api.AgentExecution;

public interface IWorkflowPlugin {

	void notify(AgentExecution execution);
}
