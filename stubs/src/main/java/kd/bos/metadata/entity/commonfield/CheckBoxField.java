// Stand-in for the platform: metadata of a checkbox field.
package kd.bos.metadata.entity.commonfield;

public class CheckBoxField extends Field {
	public void setShowStyle(int showStyle) {
	}
}
