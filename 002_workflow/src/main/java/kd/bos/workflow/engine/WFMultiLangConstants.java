/*
 * Shared workflow prompt texts. Each getter loads its text through ResManager from the
 * bos-wf-engine resources under its own key, with the Chinese text given as the default, so
 * callers get the current language on every call.
 */
package kd.bos.workflow.engine;

import kd.bos.dataentity.resource.ResManager;

/**
 * Common workflow texts.
 */
public class WFMultiLangConstants {

	public static String getNoDataSelectedTip() {
		return ResManager.loadKDString("请选择要执行的数据。", "WFMultiLangConstants_1", "bos-wf-engine", new Object[0]);
	}

	public static String getApproveMsgTip() {
		return ResManager.loadKDString("同意", "WFMultiLangConstants_2", "bos-wf-engine", new Object[0]);
	}

	/**
	 * Shown when the bill behind a task cannot be found.
	 */
	public static String getBillNotExistTip() {
		return ResManager.loadKDString("单据不存在或已被删除，不能处理。", "WFMultiLangConstants_3", "bos-wf-engine", new Object[0]);
	}
}
