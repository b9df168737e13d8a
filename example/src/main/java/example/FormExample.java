// The host's part: loads store rows and the request context from a JSON file, opens one form with custom
// parameters, performs the clicks the file lists and prints what the view shows.
package example;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.context.RequestContext;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.host.Host;
import kd.bos.host.HostView;
import kd.bos.host.Store;

public class FormExample {

	/**
	 * args[0] is the path of a UTF-8 JSON file holding context, rows, form, params and clicks.
	 * clicks must be present, even if empty, because the loop iterates it directly.
	 */
	public static void main(String[] args) throws Exception {
		JSONObject file = JSON.parseObject(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
		JSONObject context = file.getJSONObject("context");
		// A missing userId or orgId gives 0 through getLongValue.
		RequestContext.get().setCurrUserId(context.getLongValue("userId"));
		RequestContext.get().setOrgId(context.getLongValue("orgId"));
		Store.loadJson(file.getString("rows"));
		// The params object is passed as the form's custom parameter map.
		HostView view = Host.showForm(file.getString("form"), file.getJSONObject("params"));
		// Clicks go to the opened form in file order. Forms they open are not clicked, only
		// printed.
		for (Object key : file.getJSONArray("clicks")) {
			view.click((String) key);
		}
		print(view, "");
	}

	/**
	 * Prints the view and then its children depth-first, adding two spaces of indent per level.
	 * Only Label controls are listed. A label counts as hidden only when visible holds FALSE for
	 * it, so an absent entry prints as shown.
	 */
	private static void print(HostView view, String indent) {
		System.out.println(indent + "form " + view.getFormShowParameter().getFormId() + (view.closed ? " (closed)" : ""));
		for (Map.Entry<String, Control> control : view.getControls().entrySet()) {
			if (control.getValue() instanceof Label) {
				System.out.println(indent + "  label " + control.getKey() + ": " + ((Label) control.getValue()).getText()
						+ (Boolean.FALSE.equals(view.visible.get(control.getKey())) ? " (hidden)" : ""));
			}
		}
		for (Map.Entry<String, Object> field : view.getModel().getValues().entrySet()) {
			System.out.println(indent + "  field " + field.getKey() + ": " + field.getValue());
		}
		// Prints one line per entry row, prefixed by the entry's name.
		view.getModel().getEntries().forEach((entry, rows) -> rows.forEach(row -> System.out.println(indent + "  " + entry + " row: " + row)));
		view.tips.forEach(t -> System.out.println(indent + "  tip: " + t));
		view.errors.forEach(t -> System.out.println(indent + "  error: " + t));
		view.successes.forEach(t -> System.out.println(indent + "  success: " + t));
		view.messages.forEach(t -> System.out.println(indent + "  message: " + t));
		if (view.returnedData != null) {
			System.out.println(indent + "  returned to parent: " + view.returnedData);
		}
		for (HostView child : view.children) {
			print(child, indent + "  ");
		}
	}
}
