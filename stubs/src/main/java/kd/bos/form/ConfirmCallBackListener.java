// Stand-in for the platform: which plug-in hears the answer to a confirm box.
package kd.bos.form;

public class ConfirmCallBackListener {
	private final String callBackId;
	private final transient Object plugin;

	public ConfirmCallBackListener(String callBackId, Object plugin) {
		this.callBackId = callBackId;
		this.plugin = plugin;
	}

	public String getCallBackId() {
		return callBackId;
	}

	public Object getPlugin() {
		return plugin;
	}
}
