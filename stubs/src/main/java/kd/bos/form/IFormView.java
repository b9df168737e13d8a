// Stand-in for the platform: an open form page as its plug-ins see it.
package kd.bos.form;

import java.util.List;
import java.util.Map;

import kd.bos.form.control.Control;

public interface IFormView {
	FormShowParameter getFormShowParameter();

	<T extends Control> T getControl(String key);

	void createControlIndex(List<Control> controls);

	IPageCache getPageCache();

	<T> T getService(Class<T> type);

	String getPageId();

	IFormView getParentView();

	IFormView getView(String pageId);

	IFormView getViewNoPlugin(String pageId);

	void activate();

	void close();

	void showForm(FormShowParameter parameter);

	void sendFormAction(IFormView view);

	void showMessage(String msg);

	void showTipNotification(String msg);

	void showTipNotification(String msg, int millis);

	void showErrorNotification(String msg);

	void showSuccessNotification(String msg, int millis);

	void showErrMessage(String detail, String title);

	void showConfirm(String msg, MessageBoxOptions options, ConfirmCallBackListener listener);

	void setVisible(Boolean visible, String... keys);

	void setEnable(Boolean enable, int row, String... keys);

	void returnDataToParent(Object data);

	void openUrl(String url);

	void updateControlMetadata(String key, Map<String, Object> metadata);

	void executeClientCommand(String command, Object... args);
}
