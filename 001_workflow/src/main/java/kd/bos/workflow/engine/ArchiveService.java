// Plain stand-in for the process engine: there is no archive storage, every row stays in the one store, so no route is kept.
package kd.bos.workflow.engine;

import kd.bos.workflow.engine.msg.ArchiveRouteIndexCondition;

public class ArchiveService {

	public static ArchiveService create() {
		return new ArchiveService();
	}

	public void injectArchiveRouteInfo(String entityNumber, ArchiveRouteIndexCondition condition) {
	}
}
