/*
 * Import dialog for process templates. afterUpload keeps the uploaded file's temporary URL in the
 * page cache, and the OK click reads it back. With no upload, a tip is shown and the dialog stays
 * open. Otherwise the temporary file is streamed to importProcTemplates, and the numbers it
 * reports as imported go back to the list before the dialog closes.
 */
package kd.bos.workflow.design.proctpl.plugin;

import java.util.EventObject;

import kd.bos.cache.CacheFactory;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.control.UploadControl;
import kd.bos.form.control.events.UploadEvent;
import kd.bos.form.control.events.UploadListener;
import kd.bos.workflow.design.plugin.AbstractWorkflowPlugin;

/**
 * Import dialog of process templates: the user uploads a zip made by the list's export; OK imports
 * its templates and returns the imported numbers to the list.
 */
public class WorkflowProcTemplateImportPlugin extends AbstractWorkflowPlugin implements UploadListener {

    private static final String UPLOAD = "upload";
    private static final String BTNOK = "btnok";
    private static final String URL = "url";

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        addClickListeners(BTNOK);
        UploadControl upload = getControl(UPLOAD);
        upload.addUploadListener(this);
    }

    @Override
    public void afterUpload(UploadEvent evt) {
        // Only the first URL is kept, and a later upload replaces it; the page cache carries it
        // over to the click.
        getPageCache().put(URL, (String) evt.getUrls()[0]);
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        String url = getPageCache().get(URL);
        if (url == null) {
            getView().showTipNotification(ResManager.loadKDString("请上传流程模板文件。", "WorkflowProcTemplateImportPlugin_0", "bos-wf-formplugin", new Object[0]));
            return;
        }
        // Numbers that already existed are skipped by the import, so they are missing from the
        // returned list.
        getView().returnDataToParent(getRepositoryService().importProcTemplates(CacheFactory.getCommonCacheFactory().getTempFileCache().getInputStream(url)));
        getView().close();
    }
}
