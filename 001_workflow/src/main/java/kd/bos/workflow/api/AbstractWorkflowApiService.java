package kd.bos.workflow.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.api.ApiResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.exception.WFEngineException;
import kd.bos.workflow.service.impl.ServiceFactory;

/** Base of the workflow open-API services: a request is dispatched to doCustomService. */
public abstract class AbstractWorkflowApiService {
	private Log log = LogFactory.getLog(getClass());

	public abstract ApiResult doCustomService(Map<String, Object> param);

	/** Logs the call with its params. */
	protected void assertInServiceAndLog(String apiName, Map<String, Object> param) {
		log.info(String.format("workflow api %s called with %s", apiName, param));
	}

	/** True when a runtime or historic task has that id. */
	protected boolean isTaskExist(long taskId) {
		QFilter[] filters = { new QFilter("id", "=", taskId) };
		return QueryServiceHelper.exists("wf_task", filters) || QueryServiceHelper.exists("wf_hitaskinst", filters);
	}

	/** Calls the named method of the service; a KDException from it is rethrown as is. */
	protected Object invokeBOSService(String serviceName, String methodName, Object... args) {
		Object service = ServiceFactory.getService(serviceName);
		for (Method method : service.getClass().getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
				try {
					return method.invoke(service, args);
				} catch (InvocationTargetException e) {
					throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new WFEngineException(e.getCause().toString());
				} catch (IllegalAccessException e) {
					throw new WFEngineException(e.toString());
				}
			}
		}
		throw new WFEngineException(String.format(ResManager.loadKDString("服务%1$s没有方法%2$s。", "AbstractWorkflowApiService_1", "bos-wf-engine", new Object[0]), serviceName, methodName));
	}
}
