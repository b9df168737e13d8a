// Stand-in for the platform: the padding of a control's style (layout only; the host draws nothing).
package kd.bos.metadata.form;

public class Padding {
	public void setTop(String top) {
	}

	public void setBottom(String bottom) {
	}

	public void setLeft(String left) {
	}

	public void setRight(String right) {
	}
}
