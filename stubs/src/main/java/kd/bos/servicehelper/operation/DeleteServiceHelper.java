// Stand-in for the platform: deletes rows from the host store.
package kd.bos.servicehelper.operation;

import kd.bos.host.Store;
import kd.bos.orm.query.QFilter;

public class DeleteServiceHelper {
	// The number of rows deleted.
	public static int delete(String entity, QFilter[] filters) {
		return Store.delete(entity, filters);
	}
}
