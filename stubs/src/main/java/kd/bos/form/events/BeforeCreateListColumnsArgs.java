// Stand-in for the platform: the list columns are about to be built; hyperlink settings go to the given map.
package kd.bos.form.events;

import java.util.Map;

import kd.bos.list.IListColumn;

public class BeforeCreateListColumnsArgs {
	private final Map<String, Boolean> hyperlinks;

	public BeforeCreateListColumnsArgs(Map<String, Boolean> hyperlinks) {
		this.hyperlinks = hyperlinks;
	}

	public IListColumn getListColumn(String key) {
		return hyperlink -> hyperlinks.put(key, hyperlink);
	}
}
