// Stand-in for the platform: the style of a control in a layout (layout only; the host draws nothing).
package kd.bos.metadata.form;

public class Style {
	public void setMargin(Margin margin) {
	}

	public void setPadding(Padding padding) {
	}

	public void setBorder(Border border) {
	}
}
