/*
 * Detects delegation rings before a delegate setting is enabled. The other settings become edges
 * from assignor to trustee, and a depth-first search looks for a path from this setting's trustee
 * back to its assignor. That path together with this setting closes the ring, which is reported
 * with the users' names joined by arrows.
 */
package kd.bos.workflow.management.plugin.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * Delegate setting checks of the management forms.
 */
public class DelegateSettingUtil {

	private static final String ENTITY = "wf_delegatesetting";

	/**
	 * Looks for a ring A→B→…→A that the setting would close with the other settings (only the
	 * enabled ones when onlyEnabled). A null assignor reads assignor and trustee from the stored setting.
	 * Returns "reslut" (Boolean) and, for a ring, "message".
	 */
	public static Map<String, Object> existDelegateRing(Long delegateId, Long assignorId, Long trusteeId, boolean onlyEnabled) {
		// When the caller passes an assignor, both it and the passed trustee are used as they are,
		// without reading the stored row.
		if (assignorId == null) {
			DynamicObject setting = QueryServiceHelper.queryOne(ENTITY, "assignorid,trusteeid", new QFilter[] { new QFilter("id", "=", delegateId) });
			assignorId = setting.getLong("assignorid");
			trusteeId = setting.getLong("trusteeid");
		}
		List<QFilter> filters = new ArrayList<>();
		// The setting itself is excluded, so an edited setting is checked with the values passed
		// in rather than its stored edge.
		filters.add(new QFilter("id", "!=", delegateId));
		if (onlyEnabled) {
			filters.add(new QFilter("enable", "=", Boolean.TRUE));
		}
		Map<Long, Set<Long>> edges = new HashMap<>();
		// The LinkedHashSet holds each trustee once per assignor, in query order, which fixes the
		// order in which the search tries them.
		for (DynamicObject row : QueryServiceHelper.query(ENTITY, "assignorid,trusteeid", filters.toArray(new QFilter[0]))) {
			edges.computeIfAbsent(row.getLong("assignorid"), k -> new LinkedHashSet<>()).add(row.getLong("trusteeid"));
		}
		// Example: edges B→C and C→A with setting A→B. The search from B reaches A through C and
		// gives [B, C, A], and prepending A makes the message path A→B→C→A.
		List<Long> path = findPath(edges, trusteeId, assignorId, new HashSet<>());
		Map<String, Object> result = new HashMap<>(2);
		result.put("reslut", path != null);
		if (path != null) {
			path.add(0, assignorId);
			result.put("message", String.format(ResManager.loadKDString("启用失败，存在循环委托：%s。", "DelegateSettingUtil_1",
					"bos-wf-formplugin", new Object[0]), userNames(path)));
		}
		return result;
	}

	// Path from -> ... -> to along the delegations, or null.
	private static List<Long> findPath(Map<Long, Set<Long>> edges, Long from, Long to, Set<Long> seen) {
		// Reaching the target ends the search, and the path is built from back to front as the
		// recursion unwinds.
		if (from.equals(to)) {
			List<Long> path = new ArrayList<>();
			path.add(to);
			return path;
		}
		// seen is shared across all branches, so each user is expanded at most once and a ring
		// that does not pass through the target cannot loop forever. A user with no outgoing edge
		// is a dead end.
		if (!seen.add(from) || !edges.containsKey(from)) {
			return null;
		}
		for (Long next : edges.get(from)) {
			List<Long> path = findPath(edges, next, to, seen);
			if (path != null) {
				path.add(0, from);
				return path;
			}
		}
		return null;
	}

	private static String userNames(List<Long> userIds) {
		Map<Long, String> names = new HashMap<>();
		for (DynamicObject user : QueryServiceHelper.query("bos_user", "id,name", new QFilter[] { new QFilter("id", "in", userIds) })) {
			names.put(user.getLong("id"), user.getString("name"));
		}
		StringBuilder text = new StringBuilder();
		for (Long userId : userIds) {
			// A user id with no bos_user row is shown as the number itself.
			text.append(text.length() == 0 ? "" : "→").append(names.containsKey(userId) ? names.get(userId) : String.valueOf(userId));
		}
		return text.toString();
	}
}
