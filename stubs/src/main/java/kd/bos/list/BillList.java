// Stand-in for the platform: the grid of a list page; its actions go to the list view.
package kd.bos.list;

import kd.bos.form.control.Control;

public class BillList extends Control {
	public void clearSelection() {
		((IListView) getView()).clearSelection();
	}

	public void refreshData() {
		((IListView) getView()).refresh();
	}
}
