/*
 * Gives form plug-ins the repository and task services. Each getter asks ServiceFactory for the
 * WorkflowService and takes the matching service from it, so nothing is held between calls.
 */
package kd.bos.workflow.design.plugin;

import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.workflow.engine.RepositoryService;
import kd.bos.workflow.engine.TaskService;
import kd.bos.workflow.service.WorkflowService;
import kd.bos.workflow.service.impl.ServiceFactory;

/** Base of the workflow form plug-ins: the workflow services. */
public abstract class AbstractWorkflowPlugin extends AbstractFormPlugin {
	protected RepositoryService getRepositoryService() {
		return ServiceFactory.getService(WorkflowService.class).getRepositoryService();
	}

	/**
	 * Same lookup as the repository service, returning the task side instead.
	 */
	protected TaskService getTaskService() {
		return ServiceFactory.getService(WorkflowService.class).getTaskService();
	}
}
