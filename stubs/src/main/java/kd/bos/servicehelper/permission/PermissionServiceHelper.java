// Stand-in for the platform: permission checks on perm_userperm rows (userid, appid, entity, permitem).
package kd.bos.servicehelper.permission;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class PermissionServiceHelper {
	public static boolean hasSpecificPerm(long userId, String appId, String entity, String permItem) {
		return QueryServiceHelper.exists("perm_userperm", new QFilter[] { new QFilter("userid", "=", userId),
				new QFilter("appid", "=", appId), new QFilter("entity", "=", entity), new QFilter("permitem", "=", permItem) });
	}
}
