package kd.bos.workflow.runtime.plugin;

import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;

/**
 * Added to a bill opened to draw (convert) data for a task: once the bill is saved, it hands the
 * task id back to the task centre and closes the page.
 */
public class BillConvertControlPlugin extends AbstractFormPlugin {

	@Override
	public void afterDoOperation(AfterDoOperationEventArgs e) {
		if ("save".equals(e.getOperateKey())) {
			getView().returnDataToParent(getView().getFormShowParameter().getCustomParam("taskid"));
			getView().close();
		}
	}
}
