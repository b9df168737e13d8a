// Stand-in for the platform: the record of a background task (progress, custom data as JSON, end and stop flags).
package kd.bos.schedule.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskInfo {
	private String id;
	private boolean taskEnd;
	private String data;
	private boolean stopped;
	private int stopAt = -1;
	private final List<Map<String, Object>> progressList = new ArrayList<>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isTaskEnd() {
		return taskEnd;
	}

	public void setTaskEnd(boolean taskEnd) {
		this.taskEnd = taskEnd;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	// A stop is requested once this many progress reports were made (-1: never).
	public int getStopAt() {
		return stopAt;
	}

	public void setStopAt(int stopAt) {
		this.stopAt = stopAt;
	}

	// One map per report: progress, desc, data.
	public List<Map<String, Object>> getProgressList() {
		return progressList;
	}
}
