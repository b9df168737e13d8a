// Stand-in for the platform: the grid showing one entry of the model.
package kd.bos.form.control;

import kd.bos.host.HostModel;

public class EntryGrid extends AbstractGrid {
	public void selectRows(int row) {
		((HostModel) getModel()).setFocusRow(getKey(), row);
	}

	public EntryState getEntryState() {
		return new EntryState(((HostModel) getModel()).getFocusRow(getKey()));
	}
}
