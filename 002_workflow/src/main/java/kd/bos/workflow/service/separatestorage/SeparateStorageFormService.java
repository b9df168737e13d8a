package kd.bos.workflow.service.separatestorage;

import kd.bos.form.FormShowParameter;

/**
 * Sets the separate-storage key of a page: the bill entity its data is stored by.
 */
public class SeparateStorageFormService {

	private static final String SEPARATE_STORAGE_KEY = "separatestoragekey";

	public static SeparateStorageFormService create() {
		return new SeparateStorageFormService();
	}

	public void setSeparateStorageKey(FormShowParameter parameter) {
		Object entityNumber = parameter.getCustomParam("entityNumber");
		if (entityNumber != null) {
			parameter.setCustomParam(SEPARATE_STORAGE_KEY, entityNumber);
		}
	}
}
