// Stand-in for the platform: users, read from bos_user rows (enable, superior = the superior's user id).
package kd.bos.servicehelper.user;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.model.PersonQueryType;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

public class UserServiceHelper {
	public static boolean isUserEnable(Long userId) {
		DynamicObject user = BusinessDataServiceHelper.loadSingle(userId, "bos_user", "enable");
		return user != null && user.getBoolean("enable");
	}

	// The users whose superior is this user.
	public static List<Long> getUsersBySuperior(Long userId) {
		List<Long> ids = new ArrayList<>();
		for (DynamicObject user : QueryServiceHelper.query("bos_user", "id", new QFilter[] { new QFilter("superior", "=", userId) })) {
			ids.add(user.getLong("id"));
		}
		return ids;
	}

	// MANAGER_OF_SUPERIOR appends the user's superior to out; orgId is not used.
	public static void getPerson(long orgId, Long userId, PersonQueryType type, List<Long> out) {
		DynamicObject user = BusinessDataServiceHelper.loadSingle(userId, "bos_user", "superior");
		if (user == null || type != PersonQueryType.MANAGER_OF_SUPERIOR) {
			return;
		}
		Object superior = user.get("superior");
		long superiorId = superior instanceof DynamicObject ? ((DynamicObject) superior).getLong("id") : user.getLong("superior");
		if (superiorId != 0) {
			out.add(superiorId);
		}
	}
}
