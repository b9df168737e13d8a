// Stand-in for the platform: runs background tasks and clicks on them (host plumbing).
package kd.bos.host;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.form.CloseCallBack;
import kd.bos.form.IFormView;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.schedule.form.AbstractTaskClick;
import kd.bos.schedule.form.JobFormInfo;
import kd.bos.schedule.form.event.ClickEventArgs;

public final class TaskRunner {
	private TaskRunner() {
	}

	public static TaskInfo run(AbstractTask task, Map<String, Object> params) {
		return run(task, params, -1);
	}

	// stopAt: the task is asked to stop once it made that many progress reports (-1: never).
	public static TaskInfo run(AbstractTask task, Map<String, Object> params, int stopAt) {
		TaskInfo info = new TaskInfo();
		info.setId(String.valueOf(Store.nextId()));
		info.setStopAt(stopAt);
		task.setTaskInfo(info);
		try {
			// Here the task runs at once on the calling thread, unlike the platform's scheduler,
			// which runs it in the background.
			task.execute(RequestContext.get(), params);
		} finally {
			info.setTaskEnd(true);
		}
		return info;
	}

	public static void click(AbstractTaskClick click, TaskInfo task, IFormView parentView, IFormView mainView, JobFormInfo jobFormInfo) {
		click.setClickContext(task, parentView, mainView, jobFormInfo);
		click.click(new ClickEventArgs());
	}

	public static JobFormInfo jobFormInfo(String caption, CloseCallBack closeCallBack, String appId, Map<String, Object> params) {
		JobInfo job = new JobInfo();
		job.setAppId(appId);
		job.setParams(params);
		JobFormInfo info = new JobFormInfo();
		info.setJobInfo(job);
		info.setCaption(caption);
		info.setCloseCallBack(closeCallBack);
		return info;
	}
}
