// Stand-in for the platform: string checks.
package kd.bos.dataentity.utils;

public class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	public static boolean isNotBlank(Object obj) {
		return obj != null && !String.valueOf(obj).trim().isEmpty();
	}
}
