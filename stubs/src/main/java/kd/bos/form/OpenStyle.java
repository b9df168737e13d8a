// Stand-in for the platform: how and where a form opens.
package kd.bos.form;

public class OpenStyle {
	private ShowType showType;

	public ShowType getShowType() {
		return showType;
	}

	public void setShowType(ShowType showType) {
		this.showType = showType;
	}

	// The host opens no tabs.
	public void setTargetKey(String targetKey) {
	}
}
