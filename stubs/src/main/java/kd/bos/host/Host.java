// Stand-in for the platform: opens root forms and finds open pages (for tests and the example).
package kd.bos.host;

import java.util.Map;

import kd.bos.form.FormShowParameter;

public final class Host {
	private Host() {
	}

	public static HostView showForm(FormShowParameter parameter) {
		return new HostView(parameter, null);
	}

	public static HostView showForm(String formId, Map<String, Object> customParams) {
		FormShowParameter parameter = new FormShowParameter();
		parameter.setFormId(formId);
		parameter.setCustomParams(customParams);
		return showForm(parameter);
	}

	public static HostView getView(String pageId) {
		return HostView.pages.get(pageId);
	}

	// Forgets every open page.
	public static void reset() {
		HostView.pages.clear();
	}
}
