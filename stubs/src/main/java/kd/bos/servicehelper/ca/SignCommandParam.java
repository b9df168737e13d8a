// Stand-in for the platform: what a client sign command needs (entity, documents, callback, options).
package kd.bos.servicehelper.ca;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.operate.SignOperateCallback;

public class SignCommandParam {
	private final String entityNumber;
	private final DynamicObjectCollection docs;
	private final SignOperateCallback callback;
	private final boolean clearPin;
	private final boolean batch;

	public SignCommandParam(String entityNumber, DynamicObjectCollection docs, SignOperateCallback callback, boolean clearPin, boolean batch) {
		this.entityNumber = entityNumber;
		this.docs = docs;
		this.callback = callback;
		this.clearPin = clearPin;
		this.batch = batch;
	}

	public String getEntityNumber() {
		return entityNumber;
	}

	public DynamicObjectCollection getDocs() {
		return docs;
	}

	public SignOperateCallback getCallback() {
		return callback;
	}

	public boolean isClearPin() {
		return clearPin;
	}

	public boolean isBatch() {
		return batch;
	}
}
