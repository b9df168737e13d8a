// Stand-in for the platform: the argument of a click on a background task.
package kd.bos.schedule.form.event;

public class ClickEventArgs {
	private boolean clearTask;

	public boolean isClearTask() {
		return clearTask;
	}

	public void setClearTask(boolean clearTask) {
		this.clearTask = clearTask;
	}
}
