// Stand-in for the platform: loads copies of whole rows (or of the selected fields) from the host store.
package kd.bos.servicehelper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.Metadata;
import kd.bos.host.Store;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
	public static DynamicObject newDynamicObject(String entity) {
		return new DynamicObject(Metadata.type(entity));
	}

	// Null when no row has that id.
	public static DynamicObject loadSingle(Object pk, String entity) {
		return loadSingle(pk, entity, (String) null);
	}

	public static DynamicObject loadSingle(Object pk, String entity, String selectFields) {
		return loadSingle(entity, selectFields, new QFilter[] { new QFilter("id", "=", pk) });
	}

	public static DynamicObject loadSingle(String entity, String selectFields, QFilter[] filters) {
		DynamicObject[] rows = load(entity, selectFields, filters);
		return rows.length == 0 ? null : rows[0];
	}

	public static DynamicObject[] load(String entity, String selectFields, QFilter[] filters) {
		List<DynamicObject> rows = Store.find(entity, filters);
		DynamicObject[] result = new DynamicObject[rows.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = Store.copy(rows.get(i), selectFields);
		}
		return result;
	}
}
