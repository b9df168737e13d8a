// Stand-in for the platform: the base of background tasks; reports go to the task's TaskInfo.
package kd.bos.schedule.executor;

import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.exception.KDException;
import kd.bos.schedule.api.TaskInfo;

public abstract class AbstractTask {
	private TaskInfo taskInfo = new TaskInfo();

	public abstract void execute(RequestContext requestContext, Map<String, Object> params) throws KDException;

	// Host plumbing: the record this task reports to.
	public void setTaskInfo(TaskInfo taskInfo) {
		this.taskInfo = taskInfo;
	}

	protected void feedbackProgress(int progress, String desc, Map<String, Object> data) {
		Map<String, Object> report = new HashMap<>();
		report.put("progress", progress);
		report.put("desc", desc);
		report.put("data", data);
		taskInfo.getProgressList().add(report);
	}

	protected void feedbackCustomdata(Map<String, Object> data) {
		taskInfo.setData(SerializationUtils.toJsonString(data));
	}

	protected boolean isStop() {
		// Here a stop counts as requested once reports reach stopAt, unlike the platform, where a
		// stop request ends it.
		return taskInfo.getStopAt() >= 0 && taskInfo.getProgressList().size() >= taskInfo.getStopAt();
	}

	protected void stop() {
		taskInfo.setStopped(true);
		taskInfo.setTaskEnd(true);
	}
}
