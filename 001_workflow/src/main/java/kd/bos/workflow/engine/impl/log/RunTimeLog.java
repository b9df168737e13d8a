package kd.bos.workflow.engine.impl.log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/** The running log of one thread: nested blocks of lines, each level indented by a tab. */
public class RunTimeLog {
	private static final ThreadLocal<RunTimeLog> CURRENT = ThreadLocal.withInitial(RunTimeLog::new);

	private final StringBuilder text = new StringBuilder();
	private final Map<String, Object> transientVariables = new HashMap<>();
	private int depth;

	public static RunTimeLog get() {
		return CURRENT.get();
	}

	/** Drops this thread's log; the next get() starts a new one. */
	public static void remove() {
		CURRENT.remove();
	}

	public void createBlock(String header) {
		addlnLog(header);
		depth++;
	}

	public void createBlock() {
		depth++;
	}

	public void endBlock(String summary) {
		addlnLog(summary);
		depth--;
	}

	public void endBlock() {
		depth--;
	}

	public void addlnLog(String line) {
		for (int i = 0; i < depth; i++) {
			text.append('\t');
		}
		text.append(line).append('\n');
	}

	/** The ids as "name(id)" of users ("user") or orgs ("org"), comma separated; null gives "". */
	public String collectAndSubstitution(Collection<Long> ids, String kind) {
		if (ids == null || ids.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		Map<Object, String> names = new HashMap<>();
		for (DynamicObject row : QueryServiceHelper.query("user".equals(kind) ? "bos_user" : "bos_org", "id,name",
				new QFilter[] { new QFilter("id", "in", ids) })) {
			names.put(row.getLong("id"), row.getString("name"));
		}
		for (Long id : ids) {
			String name = names.get(id);
			sb.append(sb.length() > 0 ? "," : "").append(name == null ? String.valueOf(id) : name + "(" + id + ")");
		}
		return sb.toString();
	}

	public void setTransientVariable(String key, Object value) {
		transientVariables.put(key, value);
	}

	public Object getTransientVariable(String key) {
		return transientVariables.get(key);
	}

	/** Open blocks; 0 when every block was closed. */
	public int getDepth() {
		return depth;
	}

	public String getText() {
		return text.toString();
	}
}
