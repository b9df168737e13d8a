// Plain stand-in for the process engine: the flags that ask the task counter to recount (nothing recounts here).
package kd.bos.workflow.engine.msg.quantitysum;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-thread flags naming the task counts ("tohandle", "handled") to recompute.
 */
public class LocalVariables {

	private static final ThreadLocal<Map<String, Boolean>> VARIABLES = ThreadLocal.withInitial(HashMap::new);

	public static void putLocalVariables(boolean flag, String... keys) {
		for (String key : keys) {
			VARIABLES.get().put(key, flag);
		}
	}
}
