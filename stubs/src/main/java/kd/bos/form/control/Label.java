// Stand-in for the platform: a text label, clickable.
package kd.bos.form.control;

import kd.bos.form.control.events.ClickListener;
import kd.bos.host.HostView;

public class Label extends Control {
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Clicks are registered on the view under this label's key, which casts the view to HostView,
	 * unlike the platform's Label, which keeps its own list of click listeners.
	 */
	public void addClickListener(ClickListener listener) {
		((HostView) getView()).addClickListener(getKey(), listener);
	}
}
