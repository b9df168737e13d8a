// Stand-in for the platform: a text in the current language (one language only).
package kd.bos.dataentity.entity;

public class LocaleString implements ILocaleString {
	private String localeValue;

	public LocaleString() {
	}

	public LocaleString(String value) {
		this.localeValue = value;
	}

	@Override
	public String getLocaleValue() {
		return localeValue;
	}

	public void setLocaleValue(String value) {
		this.localeValue = value;
	}

	@Override
	public String toString() {
		return localeValue;
	}
}
