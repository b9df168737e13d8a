// Stand-in for the platform: which field's hyperlink was clicked.
package kd.bos.form.events;

public class HyperLinkClickEvent {
	private final String fieldName;

	public HyperLinkClickEvent(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldName() {
		return fieldName;
	}
}
