// Stand-in for the platform: resource texts; the bundles are not part of the project, so the default text is returned.
package kd.bos.dataentity.resource;

public class ResManager {
	public static String loadKDString(String defaultText, String resKey, String project, Object... args) {
		return defaultText;
	}
}
