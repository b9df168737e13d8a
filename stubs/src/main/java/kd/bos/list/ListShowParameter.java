// Stand-in for the platform: show parameter of a list of one bill form (form id bos_list, or bos_listf7 as a picker).
package kd.bos.list;

import kd.bos.form.FormShowParameter;

public class ListShowParameter extends FormShowParameter {
	private String billFormId;

	public ListShowParameter() {
		setFormId("bos_list");
	}

	public String getBillFormId() {
		return billFormId;
	}

	public void setBillFormId(String billFormId) {
		this.billFormId = billFormId;
	}

	public void setMultiSelect(boolean multiSelect) {
	}
}
