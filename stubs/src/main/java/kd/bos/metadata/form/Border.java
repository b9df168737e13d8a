// Stand-in for the platform: the border of a control's style (layout only; the host draws nothing).
package kd.bos.metadata.form;

public class Border {
	public void setTop(String top) {
	}

	public void setBottom(String bottom) {
	}

	public void setLeft(String left) {
	}

	public void setRight(String right) {
	}
}
