/*
 * Runs the process template list page. It hyperlinks the number column outside F7 picking, and it
 * filters rows by org, by process type (business flow when the app id is "bpm", audit flow
 * otherwise) and by the focused category node. List operations are caught in beforeDoOperation,
 * which checks the selection and then cancels the operation, asks for confirmation, or opens a
 * modal page for copy, import, export or release-log viewing. Modal pages report back through
 * closedCallBack by action id, and delete runs only after the confirm box callback. The page cache
 * holds JSON maps from template id to an opened page id, so reopening reuses a tab; both maps are
 * removed before the page closes.
 */
package kd.bos.workflow.design.proctpl.plugin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kd.bos.base.BaseShowParameter;
import kd.bos.cache.CacheFactory;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.exception.KDBizException;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.list.BillList;
import kd.bos.list.IListColumn;
import kd.bos.list.IListView;
import kd.bos.list.ListShowParameter;
import kd.bos.list.events.BillClosedCallBackEvent;
import kd.bos.metadata.deploy.DeployFile;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.workflow.design.plugin.AbstractWorkflowListPlugin;
import kd.bos.workflow.design.util.DesignerModelUtil;
import kd.bos.workflow.engine.RepositoryService;
import kd.bos.workflow.engine.WFMultiLangConstants;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.persistence.entity.design.ModelType;
import kd.bos.workflow.engine.impl.persistence.entity.proctpl.ProcTemplateCategoryEntity;
import kd.bos.workflow.engine.impl.persistence.entity.proctpl.ProcTemplateEntity;
import kd.bos.workflow.service.WorkflowService;
import kd.bos.workflow.service.impl.ServiceFactory;

import org.apache.commons.io.FilenameUtils;

/**
 * Relies on the inherited getSelectedRows, getRepositoryService and log members, and plugs list
 * events into the base workflow list plugin.
 */
public class WorkflowProcTemplateListPlugin extends AbstractWorkflowListPlugin {
    /**
     * Toolbar item key handled directly in itemClick rather than as a list operation, so no
     * BeforeDoOperationEventArgs is available to cancel.
     */
    private static final String BTN_EXPORTPRESETSQL = "exportpresetsqlbtn";

    private static final String KEY_NUMBER = "number";
    private static final String KEY_DELETE = "delete";
    private static final String KEY_MODIFY = "modify";
    private static final String KEY_IMPORT = "import";
    private static final String KEY_EXPORT = "export";
    private static final String KEY_ENABLE = "enable";
    private static final String KEY_DISABLE = "disable";
    private static final String KEY_COPY = "copy";
    /**
     * Operation keys dispatched in beforeDoOperation; the KEY_IMPORT, KEY_EXPORT and KEY_COPY
     * values are reused as close callback action ids in closedCallBack.
     */
    private static final String OPERATION_IMPORTTEMPLATE = "importtpl";
    private static final String OPERATION_EXPORTTEMPLATE = "exporttpl";
    private static final String OPERATION_COPYTEMPLATE = "copytpl";
    private static final String OPERATION_VIEWRELEASELOG = "viewtplreleaselog";

    /**
     * Page cache key for a JSON map from template id (as a string) to the page id of the designer
     * opened for it, written by openProcTemplateDesignPage.
     */
    private static final String OPENED_TEMPLATE_IDS = "pageIds";
    /**
     * Page cache key for the matching map of release log list pages, written by viewReleaseLog;
     * both keys are cleared in beforeClosed.
     */
    private static final String OPENED_RELEASELOG_PAGEIDS = "releaseLogPageIds";

    @Override
    public void beforeCreateListColumns(BeforeCreateListColumnsArgs args) {
        IListColumn numberColumn = args.getListColumn(KEY_NUMBER);
        // In the bos_listf7 picker a click on a number must select the row, so the designer
        // hyperlink is only enabled on the normal list.
        if (!isListF7()) {
            numberColumn.setHyperlink(true);
        }
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        String key = evt.getItemKey();
        // Unmatched item keys fall through to the base class so its toolbar handling still runs.
        switch (key) {
            case BTN_EXPORTPRESETSQL:
                exportPresetSQL();
                break;
            default:
                super.itemClick(evt);
                break;
        }
    }

    /**
     * Checks that 1 to 20 rows are selected, has the repository service write a zip of preset SQL
     * for those ids in the current app, hands it to the temp file cache and opens the returned
     * URL. With first number "T01" and 3 rows the name is "SQL_T01(3).zip"; with one row it is
     * "SQL_T01.zip".
     */
    private void exportPresetSQL() {
        ListSelectedRowCollection rows = getSelectedRows();
        if (rows == null || rows.isEmpty()) {
            getView().showTipNotification(ResManager.loadKDString("请选择要导出的流程模板。", "WorkflowProcTemplateListPlugin_7", "bos-wf-formplugin", new Object[0]));
            return;
        }
        int size = rows.size();
        // Same 20-row limit as showExportPage; there is no operation to cancel here, so the method
        // just returns.
        if (size > 20) {
            getView().showTipNotification(ResManager.loadKDString("一次最多允许导出20条流程模板。", "WorkflowProcTemplateListPlugin_8", "bos-wf-formplugin", new Object[0]));
            return;
        }
        List<Long> templateIds = new ArrayList<>(size);
        for (ListSelectedRow row : rows) {
            // Primary keys are cast to Long; the later QFilter and service calls take Long ids.
            templateIds.add((Long) row.getPrimaryKeyValue());
        }
        String number = rows.get(0).getNumber();
        String fileName = size == 1 ? number : String.format("%s(%s)", number, size);
        String zipFileName = String.format("SQL_%s.zip", fileName);
        String app = getView().getFormShowParameter().getAppId();
        // FilenameUtils.getName keeps only the last path segment, so a name such as "a/SQL_b.zip"
        // is passed as "SQL_b.zip".
        File zipFile = getRepositoryService().exportProcTemplatePresetSQL(app, FilenameUtils.getName(zipFileName), templateIds);
        // try-with-resources closes the input stream before the finally block tries to delete the
        // file.
        try (FileInputStream in = new FileInputStream(zipFile)) {
            String url = CacheFactory.getCommonCacheFactory().getTempFileCache().saveAsUrl(zipFileName, in,
                    5 * 1000);
            getView().openUrl(url);
        } catch (Exception e) {
            log.error(WfUtils.getExceptionStacktrace(e));
            getView().showErrorNotification(
                    String.format(ResManager.loadKDString("导出预置脚本失败，原因：%s", "WorkflowProcTemplateListPlugin_19", "bos-wf-formplugin", new Object[0]), e.getMessage()));
        } finally {
            // Runs on success and failure alike; the info log is written only when the file
            // existed and delete() returned true.
            if (zipFile.exists() && zipFile.delete()) {
                log.info(String.format("%s file deleted.", zipFile.getPath()));
            }
        }
    }

    /**
     * Requires exactly one selected row. It reuses an already open release log page for that
     * template when the cache still points to a live view; otherwise it opens the
     * wf_proctemplatereleaselog list with the template id as custom param "proctpl".
     */
    private void viewReleaseLog(BeforeDoOperationEventArgs evt) {
        ListSelectedRowCollection rows = getSelectedRows();
        if (rows == null || rows.size() != 1) {
            getView().showTipNotification(
                    ResManager.loadKDString("请选择一条流程模板。", "WorkflowProcTemplateListPlugin_14", "bos-wf-formplugin", new Object[0]));
            // Cancelling stops the framework from continuing the operation after the tip.
            evt.setCancel(true);
            return;
        }
        ListSelectedRow row = rows.get(0);
        Long templateId = (Long) row.getPrimaryKeyValue();
        String templateIdKey = String.valueOf(templateId);
        String pageIds = getPageCache().get(OPENED_RELEASELOG_PAGEIDS);
        // A missing cache entry starts an empty map, so the first call for any template falls
        // through to opening a new page.
        Map<String, String> pageIdMap = (pageIds != null ? (Map<String, String>) SerializationUtils.fromJsonString(pageIds,
                Map.class) : new HashMap<>());
        String pageId = pageIdMap.get(templateIdKey);
        IFormView openedView = getView().getView(pageId);
        // A cached id can refer to a page that has since closed; getView then returns null, a new
        // page is opened below and the map entry is overwritten.
        if (pageId != null && openedView != null) {
            openedView.activate();
            // sendFormAction pushes the activation to the client so the existing tab comes to the
            // front.
            getView().sendFormAction(openedView);
            return;
        }
        ListShowParameter parameter = new ListShowParameter();
        parameter.setMultiSelect(false);
        parameter.setBillFormId("wf_proctemplatereleaselog");
        parameter.getOpenStyle().setShowType(ShowType.NewTabPage);
        parameter.setCustomParam("proctpl", templateId);
        // Inside a tab control host the log opens as a new tab in "_submaintab_" of that host;
        // with no host it opens non-modally from this view.
        IFormView parentView = DesignerModelUtil.getTabControlView(getView());
        if (parentView != null) {
            parameter.getOpenStyle().setTargetKey("_submaintab_");
            parameter.getOpenStyle().setShowType(ShowType.NewTabPage);
            parentView.showForm(parameter);
            getView().sendFormAction(parentView);
        } else {
            parameter.getOpenStyle().setShowType(ShowType.NonModal);
            getView().showForm(parameter);
        }
        // The page id is read from the parameter after showForm so that the next request for the
        // same template can find this page.
        pageIdMap.put(templateIdKey, parameter.getPageId());
        getPageCache().put(OPENED_RELEASELOG_PAGEIDS, SerializationUtils.toJsonString(pageIdMap));
    }

    /**
     * Picks the permission app id by isBizFlow and checks whether the current user holds the given
     * permission item on the wf_proctemplate entity.
     */
    private boolean hasPermission(String permItem) {
        String appId = "a479ec06000000ac";
        if (isBizFlow()) {
            appId = "194JD185SVFC";
        }
        return PermissionServiceHelper.hasSpecificPerm(RequestContext.get().getCurrUserId(), appId, "wf_proctemplate", permItem);
    }

    private boolean isBizFlow() {
        // Business flow mode depends only on the app id equalling "bpm" ignoring case; setFilter
        // and hasPermission both branch on it.
        return "bpm".equalsIgnoreCase(getView().getFormShowParameter().getAppId());
    }

    /**
     * Exactly one row must be selected. It opens wf_proctemplate modally with
     * WorkflowCopyProcTemplatePlugin added and the source id as custom param "id"; on close,
     * closedCallBack routes KEY_COPY to copyTemplateCallBack, which refreshes the list.
     */
    private void showCopyTemplatePage(BeforeDoOperationEventArgs evt) {
        ListSelectedRowCollection rows = getSelectedRows();
        if (rows != null && rows.size() == 1) {
            Long templateId = (Long) rows.get(0).getPrimaryKeyValue();
            FormShowParameter parameter = new FormShowParameter();
            parameter.getOpenStyle().setShowType(ShowType.Modal);
            parameter.setFormId("wf_proctemplate");
            parameter.addCustPlugin(WorkflowCopyProcTemplatePlugin.class.getCanonicalName());
            parameter.setCaption(ResManager.loadKDString("复制模板", "WorkflowProcTemplateListPlugin_15", "bos-wf-formplugin", new Object[0]));
            parameter.setCustomParam("id", templateId);
            parameter.setCloseCallBack(new CloseCallBack(this, KEY_COPY));
            getView().showForm(parameter);
        } else {
            getView().showTipNotification(ResManager.loadKDString("请选择一条流程模板。", "WorkflowProcTemplateListPlugin_14", "bos-wf-formplugin", new Object[0]));
            evt.setCancel(true);
        }
    }

    /**
     * Import needs no selection; whatever the import page returns on close is handled by
     * importCallBack.
     */
    private void showImportPage() {
        FormShowParameter parameter = new FormShowParameter();
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        parameter.setFormId("wf_proctemplate_import");
        parameter.setCloseCallBack(new CloseCallBack(this, KEY_IMPORT));
        getView().showForm(parameter);
    }

    /**
     * Checks that 1 to 20 rows are selected, then loads id, name, number and preset for them.
     * Preset templates are listed in one tip and the export stops there; otherwise a modal page
     * asks for the export file name, and that name comes back to exportProcTemplate.
     */
    private void showExportPage(BeforeDoOperationEventArgs evt) {
        ListSelectedRowCollection rows = getSelectedRows();
        if (rows == null || rows.isEmpty()) {
            getView().showTipNotification(
                    ResManager.loadKDString("请选择要导出的流程模板。", "WorkflowProcTemplateListPlugin_7", "bos-wf-formplugin", new Object[0]));
            evt.setCancel(true);
            return;
        }
        int size = rows.size();
        if (size > 20) {
            getView().showTipNotification(
                    ResManager.loadKDString("一次最多允许导出20条流程模板。", "WorkflowProcTemplateListPlugin_8", "bos-wf-formplugin", new Object[0]));
            evt.setCancel(true);
            return;
        }
        List<Long> ids = new ArrayList<>(size);
        for (ListSelectedRow row : rows) {
            ids.add((Long) row.getPrimaryKeyValue());
        }
        StringBuilder msg = new StringBuilder();
        String fields = String.format("%s,%s,%s,%s", "id", "name", "number", "preset");
        List<ProcTemplateEntity> templates = getRepositoryService().findEntitiesByFilters(
                "wf_proctemplate", new QFilter[] { new QFilter("id", "in", ids) }, fields, null);
        for (int i = 0; i < size; i++) {
            ProcTemplateEntity template = templates.get(i);
            if (template.isPreset()) {
                msg.append(String.format(
                        ResManager.loadKDString("%1$s (%2$s) 为预置模板，不能导出。", "WorkflowProcTemplateListPlugin_26",
                                "bos-wf-formplugin", new Object[0]),
                        template.getName(), template.getNumber()));
                // A newline goes after an entry only when it is not at the last index, so the tip
                // never ends with a blank line.
                if (i < (size - 1)) {
                    msg.append("\n");
                }
            }
        }
        // msg stays empty when no template is preset, so any appended message makes the length
        // exceed 1.
        if (msg.length() > 1) {
            getView().showTipNotification(msg.toString());
            return;
        }
        String number = rows.get(0).getNumber();
        // Default file name shown in the dialog: first row number "T01" with 3 rows gives
        // "T01(3)", a single row gives "T01".
        String fileName = size == 1 ? number : String.format("%s(%s)", number, size);
        FormShowParameter parameter = new FormShowParameter();
        parameter.getOpenStyle().setShowType(ShowType.Modal);
        parameter.setFormId("wf_modifyexportfilename");
        parameter.setCaption(ResManager.loadKDString("导出流程模板", "WorkflowProcTemplateListPlugin_9", "bos-wf-formplugin", new Object[0]));
        parameter.setCustomParam("key", fileName);
        parameter.setCloseCallBack(new CloseCallBack(this, KEY_EXPORT));
        getView().showForm(parameter);
    }

    @Override
    public void filterContainerBeforeF7Select(BeforeFilterF7SelectEvent evt) {
        super.filterContainerBeforeF7Select(evt);
        // Adds "orgFuncId" with value "01" to the custom params of F7 pickers opened from the
        // filter container.
        evt.getCustomParams().put("orgFuncId", "01");
    }

    @Override
    public void setFilter(SetFilterEvent e) {
        super.setFilter(e);
        ProcTemplatePluginUtil.addOrgFilter(e.getQFilters(), "org");
        e.getQFilters().add(new QFilter("processtype", "=", isBizFlow() ? ModelType.BizFlow.name() : ModelType.AuditFlow.name()));
        if (isListF7()) {
            IFormView parentView = getView().getParentView();
            // The exclusion applies only when the parent form was shown with a BaseShowParameter
            // holding a non-null pk id.
            if (parentView != null && parentView.getFormShowParameter() instanceof BaseShowParameter) {
                BaseShowParameter parameter = (BaseShowParameter) parentView.getFormShowParameter();
                Long pkId = (Long) parameter.getPkId();
                if (pkId != null) {
                    // 排除父页面当前的流程模板
                    QFilter f7Filter = new QFilter("id", "!=", pkId);
                    e.getQFilters().add(f7Filter);
                }
            }
        } else {
            // "focusedId" holds the id of the focused category node; when
            // ProcTemplatePluginUtil.isNotEmptyNode rejects it, no category filter is added.
            String nodeId = getPageCache().get("focusedId");
            QFilter filter = null;
            if (ProcTemplatePluginUtil.isNotEmptyNode(nodeId)) {
                Long categoryId = Long.valueOf(nodeId);
                QFilter[] filters = { new QFilter("parent", "=", categoryId) };
                // Only categories whose parent is the focused node are found, one level deep. Node
                // 10 with children 11 and 12 gives category in {10, 11, 12}; a grandchild 13 under
                // 11 is not matched.
                List<ProcTemplateCategoryEntity> categories = getRepositoryService().findEntitiesByFilters(
                        "wf_proctemplatecategory", filters, "id", null);
                if (!categories.isEmpty()) {
                    Set<Long> ids = new HashSet<>(categories.size() + 1);
                    ids.add(categoryId);
                    for (ProcTemplateCategoryEntity category : categories) {
                        ids.add(category.getId());
                    }
                    filter = new QFilter("category", "in", ids);
                } else {
                    filter = new QFilter("category", "=", categoryId);
                }
                e.getQFilters().add(filter);
            }
        }
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs evt) {
        super.beforeDoOperation(evt);
        // Only AbstractOperate sources carry an operate key; other sources and unmatched keys pass
        // through unchanged.
        if (evt.getSource() instanceof AbstractOperate) {
            String key = ((AbstractOperate) evt.getSource()).getOperateKey();
            switch (key) {
                case KEY_MODIFY:
                    beforeModify(evt);
                    break;
                case KEY_DELETE:
                    // delete only validates and shows the confirm box; the real deletion happens
                    // later in confirmCallBack via confirmDelete.
                    delete();
                    break;
                case KEY_ENABLE:
                case KEY_DISABLE:
                    beforeChangeStatus(evt);
                    break;
                case OPERATION_COPYTEMPLATE:
                    showCopyTemplatePage(evt);
                    break;
                case OPERATION_IMPORTTEMPLATE:
                    showImportPage();
                    break;
                case OPERATION_EXPORTTEMPLATE:
                    showExportPage(evt);
                    break;
                case OPERATION_VIEWRELEASELOG:
                    viewReleaseLog(evt);
                    break;
            }
        }
    }

    /**
     * Exactly one row may be modified. A preset template is refused first; a non-preset template
     * that is enabled is refused next. Either case cancels the operation.
     */
    private void beforeModify(BeforeDoOperationEventArgs evt) {
        ListSelectedRowCollection datas = evt.getListSelectedData();
        if (datas.size() != 1) {
            getView().showTipNotification(
                    ResManager.loadKDString("请选择一行流程模板。", "WorkflowProcTemplateListPlugin_3", "bos-wf-formplugin", new Object[0]));
            evt.setCancel(true);
            return;
        }
        String fields = String.format("%s,%s", "status", "preset");
        // Only status and preset are loaded; the cast assumes findEntityById returns a
        // ProcTemplateEntity for this entity number.
        ProcTemplateEntity template = (ProcTemplateEntity) getRepositoryService().findEntityById((Long) datas.get(0).getPrimaryKeyValue(),
                "wf_proctemplate", fields);
        if (template.isPreset()) {
            getView().showTipNotification(
                    ResManager.loadKDString("此模板为预置模板，不允许修改。", "WorkflowProcTemplateListPlugin_22", "bos-wf-formplugin", new Object[0]));
            evt.setCancel(true);
        } else if (template.isEnable()) {
            getView().showTipNotification(
                    ResManager.loadKDString("此模板已启用，不允许修改。", "WorkflowProcTemplateListPlugin_6", "bos-wf-formplugin", new Object[0]));
            evt.setCancel(true);
        }
    }

    /**
     * True only when the page was shown through a ListShowParameter whose form id is bos_listf7,
     * the F7 picker form.
     */
    private boolean isListF7() {
        FormShowParameter showParameter = getView().getFormShowParameter();
        if (showParameter instanceof ListShowParameter) {
            ListShowParameter parameter = (ListShowParameter) showParameter;
            return "bos_listf7".equals(parameter.getFormId());
        }
        return false;
    }

    /**
     * Checks the permission item first. It then activates a designer already open for the focused
     * row, or opens one through ProcTemplatePluginUtil and records its page id in the page cache
     * map.
     */
    private void openProcTemplateDesignPage() {
        if (!hasPermission("4715a0df000000ac")) {
            getView().showErrorNotification(ResManager.loadKDString("无“流程模板”的“修改”权限，请联系管理员。", "WorkflowProcTemplateListPlugin_21",
                    "bos-wf-formplugin", new Object[0]));
            return;
        }
        Long rowId = (Long) ((IListView) getView()).getFocusRowPkId();
        String ids = getPageCache().get(OPENED_TEMPLATE_IDS);
        Map<String, String> idsMap = (ids != null ? (Map<String, String>) SerializationUtils.fromJsonString(ids,
                Map.class) : new HashMap<>());
        String id = String.valueOf(rowId);
        String pageId = null;
        IFormView openedView = null;
        // The assignments inside the condition run in order: getView is called only when the map
        // had a page id, and openedView is used only when that page is still alive.
        if ((pageId = idsMap.get(id)) != null && (openedView = getView().getView(pageId)) != null) {
            openedView.activate();
            getView().sendFormAction(openedView);
            return;
        }
        pageId = ProcTemplatePluginUtil.openProcTemplateDesigner(rowId, this.getView());
        idsMap.put(id, pageId);
        getPageCache().put(OPENED_TEMPLATE_IDS, SerializationUtils.toJsonString(idsMap));
    }

    // 点击编号超链接打开模板设计器
    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        // The base handler runs first; for the number field the default navigation is then
        // cancelled so that only the designer opens.
        super.billListHyperLinkClick(args);
        HyperLinkClickEvent evt = args.getHyperLinkClickEvent();
        if (KEY_NUMBER.equals(evt.getFieldName())) {
            openProcTemplateDesignPage();
            args.setCancel(true); // 取消默认跳转
        }
    }

    // 单据关闭后刷新列表
    @Override
    public void billClosedCallBack(BillClosedCallBackEvent e) {
        super.billClosedCallBack(e);
        // Keeps the current selection, unlike the refresh after delete or import.
        refreshList(false);
    }

    // 删除弹出框回调
    @Override
    public void confirmCallBack(MessageBoxClosedEvent evt) {
        super.confirmCallBack(evt);
        String callBackId = evt.getCallBackId();
        // Deletion runs only for the delete callback id and a Yes result; any other result leaves
        // the data untouched.
        if (KEY_DELETE.equals(callBackId) && MessageBoxResult.Yes.equals(evt.getResult())) {
            confirmDelete();
        }
    }

    private void delete() {
        ListSelectedRowCollection rows = ((IListView) getView()).getSelectedRows();
        // The confirm text includes the number of selected rows; for 3 rows it asks to confirm
        // deleting 3 records.
        if (validateOnDelete(rows)) {
            String tip = String.format(
                    ResManager.loadKDString("删除选中的%1$s条记录后将无法恢复，确定要删除该记录吗？", "WorkflowProcTemplateListPlugin_1",
                            "bos-wf-formplugin", new Object[0]),
                    rows.size());
            getView().showConfirm(tip, MessageBoxOptions.OKCancel, new ConfirmCallBackListener(KEY_DELETE, this));
        }
    }

    /**
     * Runs two passes. The first loads id, name, number, status and preset and rejects preset
     * templates, or enabled ones that are not preset. Only when that passes does the second pass
     * ask the repository which ids are still referenced and reject those. It returns true only
     * when both passes produced no message.
     */
    private boolean validateOnDelete(ListSelectedRowCollection rows) {
        WorkflowService service = ServiceFactory.getService(WorkflowService.class);
        RepositoryService repositoryService = service.getRepositoryService();
        List<Long> ids = new ArrayList<>(rows.size());
        for (ListSelectedRow row : rows) {
            ids.add((Long) row.getPrimaryKeyValue());
        }
        StringBuilder msg = new StringBuilder();
        QFilter[] filters = { new QFilter("id", "in", ids) };
        String fields = String.format("%s,%s,%s,%s,%s", "id", "name", "number", "status", "preset");
        List<ProcTemplateEntity> templates = repositoryService.findEntitiesByFilters(
                "wf_proctemplate", filters, fields, null);
        int size = templates.size();
        String newline = "\n";
        // Maps keyed by template id let the reference pass show the name and number for ids
        // returned by getReferencedProcTplIds without a second query.
        Map<Long, String> numberMap = new HashMap<>(size);
        Map<Long, ILocaleString> nameMap = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            ProcTemplateEntity template = templates.get(i);
            nameMap.put(template.getId(), template.getName());
            numberMap.put(template.getId(), template.getNumber());
            // Preset is checked before enabled, so a template that is both gets only the preset
            // message.
            if (template.isPreset()) {
                msg.append(String.format(ResManager.loadKDString("%1$s (%2$s) 为预置模板，不能删除。", "WorkflowProcTemplateListPlugin_23", "bos-wf-formplugin", new Object[0]), template.getName(),
                        template.getNumber()));
                if (i < (size - 1)) {
                    msg.append(newline);
                }
            } else if (template.isEnable()) {
                msg.append(String.format(ResManager.loadKDString("%1$s (%2$s) 已启用，不能删除。", "WorkflowProcTemplateListPlugin_2", "bos-wf-formplugin", new Object[0]),
                        template.getName(), template.getNumber()));
                if (i < (size - 1)) {
                    msg.append(newline);
                }
            }
        }
        if (msg.length() > 1) {
            getView().showTipNotification(msg.toString());
            return false;
        }
        // Reached only when the first pass found nothing, so msg is still empty and only reference
        // messages are collected.
        List<Long> procTplIds = repositoryService.getReferencedProcTplIds(ids);
        size = procTplIds.size();
        for (int i = 0; i < size; i++) {
            Long procTplId = procTplIds.get(i);
            String number = numberMap.get(procTplId);
            ILocaleString name = nameMap.get(procTplId);
            msg.append(String.format(ResManager.loadKDString("%1$s (%2$s) 已被其他流程或流程模板引用，不能删除。", "WorkflowProcTemplateListPlugin_25", "bos-wf-formplugin", new Object[0]), name, number));
            if (i < (size - 1)) {
                msg.append(newline);
            }
        }
        if (msg.length() > 1) {
            getView().showTipNotification(msg.toString());
            return false;
        }
        return true;
    }

    /**
     * An empty selection cancels with the generic no-data tip. Otherwise any preset template among
     * the selection cancels enable or disable for the whole batch; status itself is not checked
     * here.
     */
    private void beforeChangeStatus(BeforeDoOperationEventArgs evt) {
        ListSelectedRowCollection rows = evt.getListSelectedData();
        if (rows.isEmpty()) {
            getView().showTipNotification(WFMultiLangConstants.getNoDataSelectedTip());
            evt.setCancel(true);
        } else {
            List<Long> ids = new ArrayList<>(rows.size());
            for (ListSelectedRow row : rows) {
                ids.add((Long) row.getPrimaryKeyValue());
            }
            StringBuilder msg = new StringBuilder();
            QFilter[] filters = { new QFilter("id", "in", ids) };
            List<ProcTemplateEntity> templates = getRepositoryService().findEntitiesByFilters(
                    "wf_proctemplate", filters, "id,name,number,preset", null);
            int size = templates.size();
            for (int i = 0; i < size; i++) {
                ProcTemplateEntity template = templates.get(i);
                if (template.isPreset()) {
                    msg.append(
                            String.format(ResManager.loadKDString("%1$s (%2$s) 为预置模板，不允许启用或禁用。", "WorkflowProcTemplateListPlugin_24", "bos-wf-formplugin", new Object[0]),
                                    template.getName(), template.getNumber()));
                    if (i < (size - 1)) {
                        msg.append("\n");
                    }
                }
            }
            if (msg.length() > 1) {
                evt.setCancel(true);
                getView().showTipNotification(msg.toString());
            }
        }
    }

    /**
     * Reads the selection again at confirm time. Numbers are fetched before deleteProcTemplates so
     * that one log entry per deleted number can still be written after the rows are gone. The
     * refresh then clears the selection, since the selected rows no longer exist.
     */
    private void confirmDelete() {
        ListSelectedRowCollection rows = getSelectedRows();
        List<Long> templateIds = new ArrayList<>(rows.size());
        for (ListSelectedRow row : rows) {
            templateIds.add((Long) row.getPrimaryKeyValue());
        }
        QFilter[] filters = { new QFilter("id", "in", templateIds) };
        List<ProcTemplateEntity> templates = getRepositoryService().findEntitiesByFilters(
                "wf_proctemplate", filters, "number", null);
        getRepositoryService().deleteProcTemplates(templateIds);
        if (!templates.isEmpty()) {
            for (ProcTemplateEntity template : templates) {
                String description = String.format(ResManager.loadKDString("编号%1$s，删除成功", "WorkflowProcTemplateListPlugin_4", "bos-wf-formplugin", new Object[0]),
                        template.getNumber());
                WfUtils.addLog("wf_proctemplate", ResManager.loadKDString("删除", "WorkflowProcTemplateListPlugin_5", "bos-wf-formplugin", new Object[0]), description);
            }
        }
        refreshList(true);
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs evt) {
        super.afterDoOperation(evt);
        String operateKey = evt.getOperateKey();
        // Only the enable operation refreshes the list at this point; other operations return
        // without a refresh here.
        if (KEY_ENABLE.equals(operateKey)) {
            refreshList(false);
        }
    }

    /**
     * Refreshes the "billlistap" list control; clearSelection is true after delete and import,
     * where the selected rows changed or vanished.
     */
    private void refreshList(boolean clearSelection) {
        BillList list = getView().getControl("billlistap");
        if (clearSelection) {
            list.clearSelection();
        }
        list.refreshData();
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent evt) {
        super.closedCallBack(evt);
        String actionId = evt.getActionId();
        Object returnData = evt.getReturnData();
        // Dispatches on the action id given to each CloseCallBack; ids not listed here are left to
        // the base class.
        switch (actionId) {
            case KEY_IMPORT:
                importCallBack(returnData);
                break;
            case KEY_EXPORT:
                exportProcTemplate(returnData);
                break;
            case KEY_COPY:
                copyTemplateCallBack(returnData);
                break;
        }
    }

    private void copyTemplateCallBack(Object returnData) {
        refreshList(false);
    }

    private void importCallBack(Object returnData) {
        // Return data that is not a List is ignored. A non-empty list of imported numbers shows a
        // 3000 ms success tip and refreshes with the selection cleared; an empty list shows its
        // string form as an error.
        if (returnData instanceof List<?>) {
            @SuppressWarnings("unchecked")
            List<String> numbers = (List<String>) returnData;
            if (!numbers.isEmpty()) {
                getView().showSuccessNotification(
                        ResManager.loadKDString("导入成功。", "WorkflowProcTemplateListPlugin_13", "bos-wf-formplugin", new Object[0]), 3000);
                refreshList(true);
            } else {
                getView().showErrorNotification(String.valueOf(returnData));
            }
        }
    }

    /**
     * Takes the file name chosen in the export dialog, writes a zip with one entry per selected
     * template (its deploy file content as UTF-8), uploads it to the temp file cache and opens the
     * URL. It then deletes the local file, shows success and logs the entry names joined by "、",
     * e.g. "A、B" for two templates.
     */
    private void exportProcTemplate(Object returnData) {
        if (!(returnData instanceof String)) {
            log.info("filename is invalid.");
            return;
        }
        StringBuilder fileNames = new StringBuilder();
        String fileName = (String) returnData;
        String zipFileName = String.format("%s.zip", fileName);
        // A File built from a bare name resolves against the process working directory.
        File zipFile = new File(FilenameUtils.getName(zipFileName));
        try {
            RepositoryService service = getRepositoryService();
            try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)))) {
                ListSelectedRowCollection rows = getSelectedRows();
                int size = rows.size();
                for (int i = 0; i < size; i++) {
                    ListSelectedRow row = rows.get(i);
                    Long templateId = (Long) row.getPrimaryKeyValue();
                    DeployFile deployFile = service.getProcTemplateExportFile(templateId);
                    String content = deployFile.getFileContent();
                    String templateFileName = deployFile.getFileName();
                    try (BufferedInputStream in = new BufferedInputStream(
                            new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)))) {
                        ZipEntry entry = new ZipEntry(templateFileName);
                        // DEFLATED entries let ZipOutputStream compute size and CRC itself; STORED
                        // would require setting both before putNextEntry.
                        entry.setMethod(ZipEntry.DEFLATED);
                        out.putNextEntry(entry);
                        int len = 0;
                        byte[] buf = new byte[1024];
                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // in-memory content.
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        out.closeEntry();
                    }
                    fileNames.append(templateFileName);
                    if (i < (size - 1)) {
                        fileNames.append("、");
                    }
                }
            }
            try (FileInputStream in = new FileInputStream(zipFile)) {
                String url = CacheFactory.getCommonCacheFactory().getTempFileCache().saveAsUrl(zipFileName, in,
                        5 * 1000);
                getView().openUrl(url);
            }
        } catch (Exception e) {
            log.error(WfUtils.getExceptionStacktrace(e));
            throw new KDBizException(
                    String.format(ResManager.loadKDString("流程模板导出失败，原因：%s", "WorkflowProcTemplateListPlugin_10", "bos-wf-formplugin", new Object[0]), e.getMessage()));
        } finally {
            if (zipFile.exists() && zipFile.delete()) {
                log.info(String.format("%s file deleted.", zipFile.getPath()));
            }
        }
        // Reached only when the zip was built and uploaded without an exception.
        getView().showSuccessNotification(
                ResManager.loadKDString("导出成功。", "WorkflowProcTemplateListPlugin_11", "bos-wf-formplugin", new Object[0]), 5 * 1000);
        WfUtils.addLog("wf_proctemplate",
                ResManager.loadKDString("导出流程模板", "WorkflowProcTemplateListPlugin_12", "bos-wf-formplugin", new Object[0]), fileNames.toString());
    }

    @Override
    public void beforeClosed(BeforeClosedEvent e) {
        // Dropping both maps keeps stale page ids from this list out of the page cache once the
        // page closes.
        super.beforeClosed(e);
        getPageCache().remove(OPENED_TEMPLATE_IDS);
        getPageCache().remove(OPENED_RELEASELOG_PAGEIDS);
    }

}
