// Stand-in for the platform: the form layouts, read from every classpath resource forms/workflow-forms.json.
// Format: {"forms": {"<formId>": {"plugins": ["<class>", ...], "controls": {"<key>": "<Kind>"}}}, "lists": {"<billFormId>": {same}}},
// Kind: Label, Button, EntryGrid, BillList, Container, Field, LocaleField (multi-language field), Upload.
package kd.bos.host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.form.FormShowParameter;
import kd.bos.list.ListShowParameter;

final class FormLayouts {
	private static JSONObject forms;
	private static JSONObject lists;

	private FormLayouts() {
	}

	// A list is looked up under "lists" by its bill form id; null when the form has no layout.
	static JSONObject find(FormShowParameter p) {
		if (forms == null) {
			load();
		}
		return p instanceof ListShowParameter ? lists.getJSONObject(((ListShowParameter) p).getBillFormId())
				: forms.getJSONObject(p.getFormId());
	}

	private static void load() {
		forms = new JSONObject();
		lists = new JSONObject();
		try {
			Enumeration<URL> urls = FormLayouts.class.getClassLoader().getResources("forms/workflow-forms.json");
			while (urls.hasMoreElements()) {
				try (InputStream in = urls.nextElement().openStream()) {
					JSONObject layouts = JSON.parseObject(in, JSONObject.class);
					if (layouts.containsKey("forms")) {
						forms.putAll(layouts.getJSONObject("forms"));
					}
					if (layouts.containsKey("lists")) {
						lists.putAll(layouts.getJSONObject("lists"));
					}
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
