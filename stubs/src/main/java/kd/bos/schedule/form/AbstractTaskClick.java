// Stand-in for the platform: the base of click handlers on a background task; the host sets what the helpers return.
package kd.bos.schedule.form;

import kd.bos.form.IFormView;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.form.event.ClickEventArgs;

public abstract class AbstractTaskClick {
	private TaskInfo task;
	private IFormView parentView;
	private IFormView mainView;
	private JobFormInfo jobFormInfo;
	private String progressPageId;

	public abstract void click(ClickEventArgs e);

	// Host plumbing: the task clicked and the views and job it was started from.
	public void setClickContext(TaskInfo task, IFormView parentView, IFormView mainView, JobFormInfo jobFormInfo) {
		this.task = task;
		this.parentView = parentView;
		this.mainView = mainView;
		this.jobFormInfo = jobFormInfo;
	}

	protected TaskInfo queryTask() {
		return task;
	}

	protected IFormView getParentView() {
		return parentView;
	}

	protected IFormView getMainView() {
		return mainView;
	}

	protected JobFormInfo getJobFormInfo() {
		return jobFormInfo;
	}

	protected String getTaskId() {
		return task.getId();
	}

	// True while the progress form opened earlier is still open on the parent view.
	protected boolean isExistProgressForm() {
		return progressPageId != null && parentView != null && parentView.getView(progressPageId) != null;
	}

	protected void setProgressPageId(String pageId) {
		this.progressPageId = pageId;
	}
}
