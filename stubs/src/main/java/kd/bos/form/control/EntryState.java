// Stand-in for the platform: the state of an entry grid (its focus row, -1 for none).
package kd.bos.form.control;

public class EntryState {
	private final int focusRow;

	public EntryState(int focusRow) {
		this.focusRow = focusRow;
	}

	public int getFocusRow() {
		return focusRow;
	}
}
