// Stand-in for the platform: layout metadata of a field control; the runtime control follows the field's kind.
package kd.bos.metadata.form.control;

import kd.bos.entity.Tips;
import kd.bos.form.control.Control;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.IntegerEdit;
import kd.bos.form.field.TextEdit;
import kd.bos.metadata.entity.businessfield.BasedataField;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.commonfield.IntegerField;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.form.ControlAp;

public class FieldAp extends ControlAp {
	private Field field;

	public void setField(Field field) {
		this.field = field;
	}

	// Every edit fires propertyChanged in the host; tips are not shown.
	public void setFireUpdEvt(boolean fireUpdEvt) {
	}

	public void setCtlTips(Tips ctlTips) {
	}

	@Override
	public Control buildRuntimeControl() {
		FieldEdit edit = field instanceof TextField ? new TextEdit()
				: field instanceof BasedataField ? new BasedataEdit()
				: field instanceof ComboField ? new ComboEdit()
				: field instanceof IntegerField ? new IntegerEdit() : new FieldEdit();
		edit.setKey(getKey());
		return edit;
	}
}
