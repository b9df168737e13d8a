/*
 * Interface that exposes the four workflow engine services: repository, task, runtime and history,
 * one getter for each.
 */
package kd.bos.workflow.service;

import kd.bos.workflow.engine.HistoryService;
import kd.bos.workflow.engine.RepositoryService;
import kd.bos.workflow.engine.RuntimeService;
import kd.bos.workflow.engine.TaskService;

/** Hands out the workflow services; found through ServiceFactory. */
public interface WorkflowService {
	RepositoryService getRepositoryService();

	TaskService getTaskService();

	RuntimeService getRuntimeService();

	HistoryService getHistoryService();
}
