// Stand-in for the platform: where the client's signature answer goes back to.
package kd.bos.form.operate;

import kd.bos.dataentity.OperateOption;
import kd.bos.form.ClientCallback;
import kd.bos.form.IFormView;
import kd.bos.form.SignCallbackLisenter;

public class SignOperateCallback {
	private final IFormView view;
	private final SignCallbackLisenter listener;
	private final Object param;
	private final ClientCallback.SignClientType clientType;
	private final String actionId;
	private OperateOption option;

	public SignOperateCallback(IFormView view, SignCallbackLisenter listener, Object param,
			ClientCallback.SignClientType clientType, String actionId) {
		this.view = view;
		this.listener = listener;
		this.param = param;
		this.clientType = clientType;
		this.actionId = actionId;
	}

	public IFormView getView() {
		return view;
	}

	public SignCallbackLisenter getListener() {
		return listener;
	}

	public OperateOption getOption() {
		return option;
	}

	public void setOption(OperateOption option) {
		this.option = option;
	}
}
