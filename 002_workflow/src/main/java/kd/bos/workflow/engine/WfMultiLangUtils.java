package kd.bos.workflow.engine;

import java.util.Map;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;

/**
 * Multi-language values of the workflow.
 */
public class WfMultiLangUtils {

	private static final String DEFAULT_LOCALE = "zh_CN";

	// A {locale: text} map as a LocaleString: the default locale's text, else the first one; null for no map.
	public static ILocaleString getMultiLangValue(Map<?, ?> localeToText) {
		if (localeToText == null) {
			return null;
		}
		Object text = localeToText.get(DEFAULT_LOCALE);
		if (text == null && !localeToText.isEmpty()) {
			text = localeToText.values().iterator().next();
		}
		return new LocaleString(text == null ? null : String.valueOf(text));
	}

	// Page caption "<starter>提交的<entity name>"; only the entity name when the starter is unknown.
	public static ILocaleString getMultiLangValueCaption(String startName, ILocaleString entityName) {
		String entity = entityName.getLocaleValue();
		if (WfUtils.isEmpty(startName)) {
			return new LocaleString(entity);
		}
		return new LocaleString(String.format(ResManager.loadKDString("%1$s提交的%2$s", "WfMultiLangUtils_1", "bos-wf-engine", new Object[0]), startName, entity));
	}
}
