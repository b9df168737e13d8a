// Stand-in for the platform: layout metadata of a control; builds its metadata map and its runtime control.
package kd.bos.metadata.form;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.control.Control;

public class ControlAp {
	private String id;
	private String key;
	private LocaleString name;
	private LocaleString width;
	private LocaleString height;
	private Style style;

	public String getKey() {
		return key;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setName(LocaleString name) {
		this.name = name;
	}

	public void setWidth(LocaleString width) {
		this.width = width;
	}

	public void setHeight(LocaleString height) {
		this.height = height;
	}

	public void setStyle(Style style) {
		this.style = style;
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
