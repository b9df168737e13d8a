package kd.bos.workflow.design.util;

import com.alibaba.fastjson.JSONObject;

import kd.bos.form.IFormView;

/**
 * Helpers of the designer pages.
 */
public class DesignerModelUtil {

	public static final String TAB_CONTROL = "_submaintab_";

	// The value of one node property: a JSONObject, a JSON string or null.
	public static Object getProperty(JSONObject properties, String key) {
		return properties.get(key);
	}

	// The nearest parent page that holds the main tab container, or null.
	public static IFormView getTabControlView(IFormView view) {
		for (IFormView parent = view.getParentView(); parent != null; parent = parent.getParentView()) {
			if (parent.getControl(TAB_CONTROL) != null) {
				return parent;
			}
		}
		return null;
	}
}
