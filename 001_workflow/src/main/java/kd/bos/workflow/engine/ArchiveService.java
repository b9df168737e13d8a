// Plain stand-in for the process engine: there is no archive storage, every row stays in the one store; the route is only remembered per thread.
package kd.bos.workflow.engine;

import java.util.HashMap;
import java.util.Map;

import kd.bos.workflow.engine.msg.ArchiveRouteIndexCondition;

public class ArchiveService {
	private static final ThreadLocal<Map<String, ArchiveRouteIndexCondition>> ROUTES = ThreadLocal.withInitial(HashMap::new);

	public static ArchiveService create() {
		return new ArchiveService();
	}

	public void injectArchiveRouteInfo(String entityNumber, ArchiveRouteIndexCondition condition) {
		ROUTES.get().put(entityNumber, condition);
	}
}
