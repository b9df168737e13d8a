/*
 * Holds a default text with its resource key and project, and turns them into a display string
 * through ResManager on each call, not once when the object is built.
 */
package kd.bos.workflow.engine;

import kd.bos.dataentity.resource.ResManager;

public class MultiLangEnumBridge {
	private final String defaultText;
	private final String resourceKey;
	private final String project;

	public MultiLangEnumBridge(String defaultText, String resourceKey, String project) {
		this.defaultText = defaultText;
		this.resourceKey = resourceKey;
		this.project = project;
	}

	public String loadKDString() {
		return ResManager.loadKDString(defaultText, resourceKey, project);
	}
}
