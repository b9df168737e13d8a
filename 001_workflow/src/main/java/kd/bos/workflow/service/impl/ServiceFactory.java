package kd.bos.workflow.service.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.workflow.exception.WFEngineException;

/** Finds the workflow services by name; each is created once. */
public class ServiceFactory {
	private static final Map<String, String> IMPLEMENTATIONS = new HashMap<>();
	private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

	static {
		IMPLEMENTATIONS.put("IWorkflowService", "kd.bos.workflow.service.impl.WorkflowServiceImpl");
		IMPLEMENTATIONS.put("WorkflowService", "kd.bos.workflow.service.impl.WorkflowServiceImpl");
	}

	public static <T> T getService(Class<T> c) {
		return c.cast(getService(c.getSimpleName()));
	}

	public static Object getService(String serviceName) {
		String className = IMPLEMENTATIONS.get(serviceName);
		if (className == null) {
			throw new WFEngineException(String.format(ResManager.loadKDString("服务%s不存在。", "ServiceFactory_1", "bos-wf-engine", new Object[0]), serviceName));
		}
		return SERVICES.computeIfAbsent(className, name -> {
			try {
				return Class.forName(name).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new WFEngineException(e.toString());
			}
		});
	}
}
