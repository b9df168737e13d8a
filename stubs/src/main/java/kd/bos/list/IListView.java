// Stand-in for the platform: an open list page.
package kd.bos.list;

import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.IFormView;

public interface IListView extends IFormView {
	void refresh();

	Object getFocusRowPkId();

	ListSelectedRowCollection getSelectedRows();

	void clearSelection();
}
