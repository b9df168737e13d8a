// Stand-in for the platform: an F7 picker of the list's filter container is about to open.
package kd.bos.form.field.events;

import java.util.HashMap;
import java.util.Map;

public class BeforeFilterF7SelectEvent {
	private final Map<String, Object> customParams = new HashMap<>();

	public Map<String, Object> getCustomParams() {
		return customParams;
	}
}
