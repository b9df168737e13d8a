// Stand-in for the platform: saves rows into the host store (upsert by id).
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.Store;

public class SaveServiceHelper {
	public static DynamicObject[] save(DynamicObject[] objs) {
		for (DynamicObject obj : objs) {
			Store.save(obj);
		}
		return objs;
	}
}
