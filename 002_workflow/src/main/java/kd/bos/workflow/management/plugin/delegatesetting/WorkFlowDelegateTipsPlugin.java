/*
 * Result dialog of the enable run. It shows success and failure counts from the "failedSize" and
 * "rowsSize" parameters. "buttonap" closes the dialog. The "labelap" label is hidden when nothing
 * failed; clicking it opens "wf_delegatedefeatedinfo" with the same failure JSON.
 */
package kd.bos.workflow.management.plugin.delegatesetting;

import java.util.EventObject;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.workflow.design.plugin.AbstractWorkflowPlugin;

public class WorkFlowDelegateTipsPlugin extends AbstractWorkflowPlugin {



	@Override
	public void registerListener(EventObject e) {
		this.addClickListeners(new String[] { "buttonap" });
		// The label needs its own click listener because it is not added through
		// addClickListeners.
		Label labelap = this.<Label>getControl("labelap");
		labelap.addClickListener(this);
	}

	@Override
	public void afterCreateNewData(EventObject e) {

		FormShowParameter parameter = this.getView().getFormShowParameter();
		// Both counts are unboxed, so both parameters must be present.
		int failedSize = (Integer) parameter.getCustomParam("failedSize");
		int rowsSize = (Integer) parameter.getCustomParam("rowsSize");
		if(failedSize <= 0) {
			this.getView().setVisible(Boolean.FALSE, new String[]{"labelap"});
		}
		Label label = this.<Label>getControl("message");
		// Successes are total minus failures, floored at zero; for example, 5 rows with 2 failures
		// shows 3 and 2.
		int successSize = Math.max(rowsSize - failedSize, 0);
		label.setText(String.format(ResManager.loadKDString("成功：%1$s条，失败：%2$s条",
				"WorkFlowDelegateTipsPlugin_1", "bos-wf-formplugin", new Object[0]), successSize, failedSize));
		

	}

	@Override
	public void click(EventObject evt) {
		Control control = (Control) evt.getSource();
		String key = control.getKey();
		if ("buttonap".equals(key)) {
			this.getView().close();
		} else if ("labelap".equals(key)) {
			FormShowParameter parentParameter = this.getView().getFormShowParameter();
			
			FormShowParameter parameter = new FormShowParameter();
			parameter.setFormId("wf_delegatedefeatedinfo");
			parameter.getOpenStyle().setShowType(ShowType.Modal);
			// Forwards the failure JSON it received, unchanged, to the detail form.
			parameter.setCustomParam("failureMessage", parentParameter.getCustomParam("failureMessage"));
			this.getView().showForm(parameter);
		}
	}

}
