// Stand-in for the platform: layout metadata of a control; builds its metadata map (id, key) and its runtime control.
package kd.bos.metadata.form;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.control.Control;

public class ControlAp {
	private String id;
	private String key;

	public String getKey() {
		return key;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	// Name, size and style are layout only; the host draws nothing.
	public void setName(LocaleString name) {
	}

	public void setWidth(LocaleString width) {
	}

	public void setHeight(LocaleString height) {
	}

	public void setStyle(Style style) {
	}

	public Map<String, Object> createControl() {
		Map<String, Object> map = new HashMap<>();
		map.put("id", id == null ? key : id);
		map.put("key", key);
		return map;
	}

	public Control buildRuntimeControl() {
		Control control = new Control();
		control.setKey(key);
		return control;
	}
}
