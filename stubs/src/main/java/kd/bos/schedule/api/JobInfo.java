// Stand-in for the platform: a background job's parameters and app.
package kd.bos.schedule.api;

import java.util.Map;

public class JobInfo {
	private Map<String, Object> params;
	private String appId;

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
