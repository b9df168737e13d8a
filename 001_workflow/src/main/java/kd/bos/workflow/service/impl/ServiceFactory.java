/*
 * Resolves the two accepted service names to one shared WorkflowServiceImpl, which is created by
 * reflection on the first request. The Class overload looks up by simple name and casts, so it
 * works only for types named IWorkflowService or WorkflowService. Any other name throws
 * WFEngineException.
 */
package kd.bos.workflow.service.impl;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.workflow.exception.WFEngineException;

/** Finds the workflow service by name ("IWorkflowService" or "WorkflowService"); it is created once. */
public class ServiceFactory {
	private static Object workflowService;

	public static <T> T getService(Class<T> c) {
		return c.cast(getService(c.getSimpleName()));
	}

	/**
	 * Synchronized, so concurrent first calls still create exactly one instance.
	 */
	public static synchronized Object getService(String serviceName) {
		if (!"IWorkflowService".equals(serviceName) && !"WorkflowService".equals(serviceName)) {
			throw new WFEngineException(String.format(ResManager.loadKDString("服务%s不存在。", "ServiceFactory_1", "bos-wf-engine", new Object[0]), serviceName));
		}
		if (workflowService == null) {
			try {
				// A reflection failure is rethrown as WFEngineException with the cause's text, and
				// the field stays null, so the next call tries again.
				workflowService = Class.forName("kd.bos.workflow.service.impl.WorkflowServiceImpl").getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new WFEngineException(e.toString());
			}
		}
		return workflowService;
	}
}
