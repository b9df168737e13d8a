// Stand-in for the platform: where the client's signature answer goes back to (the host's tests call the listener directly).
package kd.bos.form.operate;

import kd.bos.dataentity.OperateOption;
import kd.bos.form.ClientCallback;
import kd.bos.form.IFormView;
import kd.bos.form.SignCallbackLisenter;

public class SignOperateCallback {
	public SignOperateCallback(IFormView view, SignCallbackLisenter listener, Object param,
			ClientCallback.SignClientType clientType, String actionId) {
	}

	public void setOption(OperateOption option) {
	}
}
