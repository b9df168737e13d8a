/*
 * Dialog for the export file name. After binding, it shows the name passed in as custom parameter
 * "key". Clicking OK with an empty name shows a tip and keeps the dialog open; otherwise the name
 * goes back to the opening list and the dialog closes.
 */
package kd.bos.workflow.design.proctpl.plugin;

import java.util.EventObject;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.workflow.design.plugin.AbstractWorkflowPlugin;
import kd.bos.workflow.engine.WfUtils;

/**
 * File-name dialog of the template export: shows the default name "key"; OK returns the name to
 * the list and closes.
 */
public class WorkflowModifyExportFileNamePlugin extends AbstractWorkflowPlugin {

    private static final String FILENAME = "filename";
    private static final String BTNOK = "btnok";

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // Only OK is registered, so click needs no check of which control fired.
        addClickListeners(BTNOK);
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        // The user edits this prefilled value before pressing OK.
        getModel().setValue(FILENAME, getView().getFormShowParameter().getCustomParam("key"));
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        String fileName = (String) getModel().getValue(FILENAME);
        if (WfUtils.isEmpty(fileName)) {
            getView().showTipNotification(ResManager.loadKDString("请输入文件名。", "WorkflowModifyExportFileNamePlugin_0", "bos-wf-formplugin", new Object[0]));
            // Returning here keeps the dialog open for another try.
            return;
        }
        getView().returnDataToParent(fileName);
        getView().close();
    }
}
