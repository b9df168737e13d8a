// Stand-in for the platform: layout metadata of a flex panel and its items.
package kd.bos.metadata.form.container;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.form.container.Container;
import kd.bos.form.control.Control;
import kd.bos.metadata.form.ControlAp;

public class FlexPanelAp extends ControlAp {
	private final List<ControlAp> items = new ArrayList<>();

	public List<ControlAp> getItems() {
		return items;
	}

	// The host shows every panel in every status.
	public void setVisible(String visible) {
	}

	@Override
	public Map<String, Object> createControl() {
		Map<String, Object> map = super.createControl();
		List<Map<String, Object>> children = new ArrayList<>();
		for (ControlAp item : items) {
			children.add(item.createControl());
		}
		map.put("items", children);
		return map;
	}

	@Override
	public Control buildRuntimeControl() {
		Container container = new Container();
		container.setKey(getKey());
		for (ControlAp item : items) {
			container.getItems().add(item.buildRuntimeControl());
		}
		return container;
	}
}
