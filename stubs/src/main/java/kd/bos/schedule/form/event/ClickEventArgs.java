// Stand-in for the platform: the argument of a click on a background task.
package kd.bos.schedule.form.event;

public class ClickEventArgs {
	// The host keeps no task list to clear.
	public void setClearTask(boolean clearTask) {
	}
}
