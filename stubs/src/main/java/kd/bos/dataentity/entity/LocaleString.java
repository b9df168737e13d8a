// Stand-in for the platform: a text in the current language (one language only).
package kd.bos.dataentity.entity;

public class LocaleString implements ILocaleString {
	private final String localeValue;

	public LocaleString(String value) {
		this.localeValue = value;
	}

	@Override
	public String getLocaleValue() {
		return localeValue;
	}

	@Override
	public String toString() {
		return localeValue;
	}
}
