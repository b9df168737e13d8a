// Stand-in for the platform: what a client sign command needs (entity and documents; the host sends nothing to a client).
package kd.bos.servicehelper.ca;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.operate.SignOperateCallback;

public class SignCommandParam {
	private final String entityNumber;
	private final DynamicObjectCollection docs;

	public SignCommandParam(String entityNumber, DynamicObjectCollection docs, SignOperateCallback callback, boolean clearPin, boolean batch) {
		this.entityNumber = entityNumber;
		this.docs = docs;
	}

	public String getEntityNumber() {
		return entityNumber;
	}

	public DynamicObjectCollection getDocs() {
		return docs;
	}
}
