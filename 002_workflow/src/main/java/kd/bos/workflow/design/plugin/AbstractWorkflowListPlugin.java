/*
 * Gives list plug-ins a logger named after the concrete subclass and the repository service. The
 * service is looked up through the WorkflowService from ServiceFactory on every call.
 */
package kd.bos.workflow.design.plugin;

import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.workflow.engine.RepositoryService;
import kd.bos.workflow.service.WorkflowService;
import kd.bos.workflow.service.impl.ServiceFactory;

/** Base of the workflow list plug-ins. */
public abstract class AbstractWorkflowListPlugin extends AbstractListPlugin {
	/**
	 * getClass() is the runtime subclass, so log lines carry the concrete plug-in's name.
	 */
	protected final Log log = LogFactory.getLog(getClass());

	/**
	 * Nothing is cached; each call asks the factory again.
	 */
	protected RepositoryService getRepositoryService() {
		return ServiceFactory.getService(WorkflowService.class).getRepositoryService();
	}
}
