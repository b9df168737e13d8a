// Stand-in for the platform: row access by id on the host store; ids come from its counter.
package kd.bos.orm;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.host.Store;
import kd.bos.orm.query.QFilter;

public class ORM {
	public static ORM create() {
		return new ORM();
	}

	public long genLongId(String entity) {
		return Store.nextId();
	}

	// Copies of the rows with those ids, in the order of the ids; unknown ids are skipped.
	public DynamicObjectCollection getByIds(String entity, List<Object> ids) {
		DynamicObjectCollection result = new DynamicObjectCollection();
		for (Object id : ids) {
			for (DynamicObject row : Store.find(entity, new QFilter[] { new QFilter("id", "=", id) })) {
				result.add(Store.copy(row, null));
			}
		}
		return result;
	}

	public boolean exists(String entity, Object pk) {
		return !Store.find(entity, new QFilter[] { new QFilter("id", "=", pk) }).isEmpty();
	}
}
