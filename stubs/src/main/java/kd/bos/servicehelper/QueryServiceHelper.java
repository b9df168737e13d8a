// Stand-in for the platform: queries on the host store; result rows hold only the selected fields.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.host.Store;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
	public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters) {
		DynamicObjectCollection result = new DynamicObjectCollection();
		// Here only =, !=, in and is null filters work; others throw, unlike the platform.
		for (DynamicObject row : Store.find(entity, filters)) {
			result.add(Store.pick(row, entity, selectFields));
		}
		return result;
	}

	public static DynamicObject queryOne(String entity, String selectFields, QFilter[] filters) {
		DynamicObjectCollection rows = query(entity, selectFields, filters);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public static boolean exists(String entity, QFilter[] filters) {
		return !Store.find(entity, filters).isEmpty();
	}
}
