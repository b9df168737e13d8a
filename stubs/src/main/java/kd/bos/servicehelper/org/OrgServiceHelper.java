// Stand-in for the platform: the org tree, read from bos_org rows (parent).
package kd.bos.servicehelper.org;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class OrgServiceHelper {
	// The parent, its parent and so on up to the root.
	public static List<Long> getSuperiorOrgs(long orgId) {
		List<Long> chain = new ArrayList<>();
		DynamicObject org = BusinessDataServiceHelper.loadSingle(orgId, "bos_org", "parent");
		while (org != null) {
			Object parent = org.get("parent");
			long parentId = parent instanceof DynamicObject ? ((DynamicObject) parent).getLong("id") : org.getLong("parent");
			if (parentId == 0 || chain.contains(parentId)) {
				break;
			}
			chain.add(parentId);
			org = BusinessDataServiceHelper.loadSingle(parentId, "bos_org", "parent");
		}
		return chain;
	}
}
