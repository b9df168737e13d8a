// Stand-in for the platform: the margin of a control's style.
package kd.bos.metadata.form;

public class Margin {
	private String top;
	private String bottom;
	private String left;
	private String right;

	public void setTop(String top) {
		this.top = top;
	}

	public void setBottom(String bottom) {
		this.bottom = bottom;
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public void setRight(String right) {
		this.right = right;
	}
}
