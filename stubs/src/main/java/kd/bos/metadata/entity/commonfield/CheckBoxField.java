// Stand-in for the platform: metadata of a checkbox field.
package kd.bos.metadata.entity.commonfield;

public class CheckBoxField extends Field {
	private int showStyle;

	public void setShowStyle(int showStyle) {
		this.showStyle = showStyle;
	}
}
