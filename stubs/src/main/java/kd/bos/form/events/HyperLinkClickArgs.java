// Stand-in for the platform: a hyperlink in a list was clicked (the host has no default handling to cancel).
package kd.bos.form.events;

public class HyperLinkClickArgs {
	private final HyperLinkClickEvent hyperLinkClickEvent;

	public HyperLinkClickArgs(HyperLinkClickEvent hyperLinkClickEvent) {
		this.hyperLinkClickEvent = hyperLinkClickEvent;
	}

	public HyperLinkClickEvent getHyperLinkClickEvent() {
		return hyperLinkClickEvent;
	}

	public void setCancel(boolean cancel) {
	}
}
