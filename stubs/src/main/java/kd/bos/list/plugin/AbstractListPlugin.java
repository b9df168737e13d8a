// Stand-in for the platform: base of list plug-ins.
package kd.bos.list.plugin;

import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.IListView;
import kd.bos.list.events.BillClosedCallBackEvent;

public class AbstractListPlugin extends AbstractFormPlugin {
	public ListSelectedRowCollection getSelectedRows() {
		return ((IListView) getView()).getSelectedRows();
	}

	public void beforeCreateListColumns(BeforeCreateListColumnsArgs args) {
	}

	public void setFilter(SetFilterEvent e) {
	}

	public void billListHyperLinkClick(HyperLinkClickArgs args) {
	}

	public void billClosedCallBack(BillClosedCallBackEvent e) {
	}

	public void filterContainerBeforeF7Select(BeforeFilterF7SelectEvent evt) {
	}
}
