/*
 * Opens workflow task-center pages: the approval page for a task, the bill page for a manual draw,
 * the push dialog and the circulation-log dialog. An approval request first checks the parent
 * view's page cache for a tab already opened for the same task, type, user and parent page, and
 * brings that tab forward instead of opening a new one. Otherwise getApprovalParameter builds the
 * show parameter from the task and reports failures through the "errorInfo" custom parameter
 * rather than by throwing. The approval page is then shown in the parent view if there is one,
 * else non-modally in the calling view. New tabs get a random page id that getPageId stores under
 * the key from getPageIdKey, and getCurrentPageTab reads it back by the same key.
 */
package kd.bos.workflow.taskcenter.plugin.util;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.botp.runtime.ConvertOpParameter;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.ShowType;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.IListView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.workflow.bpmn.model.BpmnModel;
import kd.bos.workflow.bpmn.model.FlowElement;
import kd.bos.workflow.design.plugin.nodetemplatelibrary.util.NodeTemplateLibraryUtil;
import kd.bos.workflow.engine.RuntimeService;
import kd.bos.workflow.engine.WFMultiLangConstants;
import kd.bos.workflow.engine.WfMultiLangUtils;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.bpmn.helper.nodetemplate.NodeTemplateUtil;
import kd.bos.workflow.engine.impl.persistence.entity.design.ModelType;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricProcessInstanceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricTaskInstanceEntityImpl;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.IdentityLinkEntity;
import kd.bos.workflow.engine.task.TaskInfo;
import kd.bos.workflow.exception.WFEngineException;
import kd.bos.workflow.service.WorkflowService;
import kd.bos.workflow.service.archive.ArchiveFormService;
import kd.bos.workflow.service.impl.ServiceFactory;
import kd.bos.workflow.service.separatestorage.SeparateStorageFormService;

public class WorkflowTCDataPluginUtil {

	/**
	 * Used only by packageParameterForNoCodeFlow to trace the runtime service and the current-user
	 * ids it computes.
	 */
	private static Log logger = LogFactory.getLog(WorkflowTCDataPluginUtil.class);

	/**
	 * Custom-parameter key through which getApprovalParameter hands an error to
	 * showApprovalPageDetail; when it is set, no form id is put on the parameter.
	 */
	private static final String ERROR_INFO = "errorInfo";
	/**
	 * Error value meaning the task was not found; showApprovalPageDetail answers it with false and
	 * shows no message.
	 */
	public static final String TASKISNOTEXIST = "taskIsNotExist";
	/**
	 * Page-cache type used when the caller passes an empty type, so that storing and lookup use
	 * the same key.
	 */
	public static final String HANDLEDATA = "handleData";

	/**
	 * Returns true when an existing tab was reused or a page or message was shown, and false only
	 * when the task does not exist.
	 */
	public static Boolean showApprovalPage(Long taskId, IFormView view, CloseCallBack callBack, String type) {
		if (hasCurrentPageTab(taskId, type, view)) {
			return true;
		} else {
			return showApprovalPageDetail(view, taskId, callBack, type);
		}
	}

	/**
	 * The parameter is built against the parent view, so the page id is cached in the parent
	 * view's page cache, which is where hasCurrentPageTab later looks for it.
	 */
	private static Boolean showApprovalPageDetail(IFormView view, Long taskId, CloseCallBack callBack, String type) {
		FormShowParameter parameter = getApprovalParameter(taskId, callBack, view.getParentView(), type);
		// 档案路由设置
		ArchiveFormService.create().setArchiveRouteInfo(view, parameter);
		// 分库存储设置
		SeparateStorageFormService.create().setSeparateStorageKey(parameter);
		// Any error other than a missing task, such as a missing bill or a frozen task, is shown
		// as a 3-second tip and the method still returns true.
		Object errorInfo = parameter.getCustomParam(ERROR_INFO);
		if (WfUtils.isNotEmptyString(errorInfo)) {
			if (TASKISNOTEXIST.equals(errorInfo)) {
				return false;
			} else {
				view.showTipNotification((String) errorInfo, 3000);// 3s消失
			}
		} else {
			IFormView formView = view.getParentView();
			String category = (String) parameter.getCustomParam("category");

			// 注册审批流待办处理动态注册插件
			if (NodeTemplateLibraryUtil.isScalableNodes(category)) {
				WorkflowService wfService = ServiceFactory.getService(WorkflowService.class);
				BpmnModel bpmnModel = wfService.getRepositoryService().getBpmnModel(
						(Long) parameter.getCustomParam("processDefinitionId"),
						(Long) parameter.getCustomParam("processInstanceId"));
				FlowElement flowElement = bpmnModel.getFlowElement((String) parameter.getCustomParam("taskDefinitionKey"));

				List<JSONObject> extPluginList = NodeTemplateUtil.getExtPluginsByType(flowElement, category ,"auditListeners");
				for (JSONObject auditTaskListener : extPluginList) {
					parameter.addCustPlugin(auditTaskListener.getString("implementation"));
				}
			}

			// With a parent view the page opens as the new tab set up in getApprovalParameter, and
			// the send pushes the pending action to the client; without one the tab settings are
			// overridden to a non-modal window.
			if (null != formView) {
				formView.showForm(parameter);
				view.sendFormAction(formView);
			} else {
				parameter.getOpenStyle().setShowType(ShowType.NonModal);
				view.showForm(parameter);
			}
		}
		return true;
	}

	/**
	 * Returns true only when a tab cached for this task and type still resolves to a live view;
	 * that tab is then activated, any list selection in the calling view is cleared, and the
	 * actions are sent through the calling view.
	 */
	public static boolean hasCurrentPageTab(long taskId, String type, IFormView view) {
		//父页面可能为空
		if (view.getParentView() == null) {
			return false;
		}
		IFormView formView = getCurrentPageTab(taskId, type, view.getParentView());
		if (null != formView) {
			formView.activate();
			clearSelectData(view);
			view.sendFormAction(formView);
			return true;
		}
		return false;
	}

	/**
	 * 清除列表选择数据
	 * 
	 * @param formView
	 */
	public static void clearSelectData(IFormView formView) {
		// Only list views have a selection to clear; any other view is left unchanged.
		if (formView instanceof IListView) {
			IListView view = (IListView) formView;
			view.clearSelection();
		}
	}

	/**
	 * 获取审批页面pageId
	 * 
	 * @param taskId
	 *            - long 任务id
	 * @param view
	 *            - IFormView 调用的基础页面
	 * @return pageId - String
	 */
	public static String getPageId(long taskId, String type, IFormView view) {
		// A fresh id is made on every call, so a second call for the same key replaces the cached
		// id and earlier tabs are no longer found by getCurrentPageTab.
		String pageId = UUID.randomUUID().toString();
		// An empty type is stored under HANDLEDATA, the key getCurrentPageTab looks up.
		if (WfUtils.isEmpty(type)) {
			type = HANDLEDATA;
		}
		// With a null view nothing is cached, and the returned id cannot be found again later.
		if (null != view) {
			IPageCache parentPageCache = view.getService(IPageCache.class);
			parentPageCache.put(getPageIdKey(taskId, type, view), pageId);
		}
		return pageId;
	}

	/**
	 * 获取页签显示方式
	 * @return
	 */
	public static String getTargetTab() {
		// Target container key shared by the approval tab and the manual-draw tab.
		return "_submaintab_";
	}

	/**
	 * 获取当前页签
	 * 
	 * @return
	 */
	public static IFormView getCurrentPageTab(long taskId, String type, IFormView view) {
		// Returns null when the view is null, when no page id is cached under the key, or when the
		// cached id no longer resolves to a view.
		IFormView formView = null;
		// An empty type is looked up under HANDLEDATA, the key getPageId stores it under.
		if (WfUtils.isEmpty(type)) {
			type = HANDLEDATA;
		}
		if (null != view) {
			String pageIdkey = getPageIdKey(taskId, type, view);
			IPageCache parentPageCache = view.getService(IPageCache.class);
			String pageId = parentPageCache.get(pageIdkey);
			if (WfUtils.isNotEmpty(pageId)) {
				formView = view.getViewNoPlugin(pageId);
			}
		}
		return formView;
	}

	/**
	 * 获取流程审批处理页面参数
	 * 
	 * @param taskId
	 * @param callBack
	 * @param view
	 *            - IFormView 调用的基础页面
	 * @return FormShowParameter
	 */
	public static FormShowParameter getApprovalParameter(Long taskId, CloseCallBack callBack, IFormView view) {
		// Defaults the type to "toHandle", which also means the page is not put into view-only
		// mode.
		return getApprovalParameter(taskId, callBack, view, "toHandle");
	}

	/**
	 * 获取流程审批处理页面参数
	 * 
	 * @param taskId
	 * @param callBack
	 * @param view
	 *            - IFormView 调用的基础页面
	 * @param type
	 *            - String 任务类型
	 * @return FormShowParameter
	 */
	public static FormShowParameter getApprovalParameter(Long taskId, CloseCallBack callBack, IFormView view,
			String type) {
		// The checks run in order: the task must exist, its bill must exist, and it must not be
		// frozen; the first check that fails sets errorInfo and the rest are skipped.
		FormShowParameter parameter = new FormShowParameter();
		WorkflowService wfService = ServiceFactory.getService(WorkflowService.class);
		TaskInfo entity = wfService.getTaskService().findTaskByIdAndType(taskId, type);
		if (entity == null) {// 当前任务不存在
			parameter.setCustomParam(ERROR_INFO, TASKISNOTEXIST);
		} else {
			boolean isBillExist = true;
			// Any exception from the existence query is treated the same as a missing bill.
			try {
				isBillExist = ORM.create().exists(entity.getEntityNumber(), entity.getBusinessKey());
			} catch (Exception ex) {
				isBillExist = false;
			}
			if (!isBillExist) {
				parameter.setCustomParam(ERROR_INFO, WFMultiLangConstants.getBillNotExistTip());
			} else {
				Boolean active = entity.isActive();
				// A task whose active flag is false is reported as frozen and the page is not
				// opened.
				if (StringUtils.isNotBlank(active) && !active) {
					// 任务已冻结，不能处理
					parameter.setCustomParam(ERROR_INFO,
							ResManager.loadKDString("这条任务已经冻结，不能处理。", "WorkflowTCDataPluginUtil_1", "bos-wf-formplugin",
									new Object[0]));
				} else {
					String processingpage = entity.getProcessingPage();
					// Both an empty processing page and "wf_approvalpage" are sent to
					// "wf_approvalpage_bac".
					if (WfUtils.isEmpty(processingpage)) {
						processingpage = "wf_approvalpage_bac";
					}
					if (processingpage.equals("wf_approvalpage")) {
						processingpage = "wf_approvalpage_bac";
					}
					HashMap<String, Object> customParams = new HashMap<String, Object>();
					customParams.put("taskId", taskId);
					customParams.put("type", type);
					customParams.put("billExist", Boolean.TRUE);
					ILocaleString caption = entity.getCaptionPC();
					// Without a PC caption the caption is built from the start name and the entity
					// name, with an empty multi-language value used when the entity name is empty;
					// pCaption is set only when the resulting caption has a non-empty locale
					// value.
					if (null == caption || WfUtils.isEmpty(caption)) {
						ILocaleString entityNameLocal = entity.getEntityName();
						ILocaleString entityName = WfUtils.isNotEmpty(entityNameLocal) ? entityNameLocal
								: WfUtils.getMultiLangValue("");
						caption = WfMultiLangUtils.getMultiLangValueCaption(entity.getStartName(), entityName);
					}
					if (caption != null && !WfUtils.isEmpty(caption.getLocaleValue())) {
						customParams.put("pCaption", caption.getLocaleValue());
					}
					if (!"toHandle".equals(type)) {
						customParams.put("onlyView", Boolean.TRUE);
					}
					// A convert-operation processing page is never opened directly: apply-type
					// tasks ("toApply", "applyed") open "wf_approvalbill" and other types open
					// "wf_approvalpage_bac", always in view-only mode, even for "toHandle".
					if ("botp_convertop".equals(processingpage)) {
						// 任务 启动申请类型
						if ("toApply".equals(type) || "applyed".equals(type)) {
							processingpage = "wf_approvalbill";
						} else {
							processingpage = "wf_approvalpage_bac";
						}
						customParams.put("onlyView", Boolean.TRUE);
					}
					if (entity.getControl() != null) {
						customParams.put("control", entity.getControl());
					}
					if (entity.getEntityNumber() != null) {
						customParams.put("entityNumber", entity.getEntityNumber());
					}
					if (entity.getBusinessKey() != null) {
						customParams.put("businessKey", entity.getBusinessKey());
					}
					if (entity.getProcessInstanceId() != null) {
						customParams.put("procInstId", entity.getProcessInstanceId());
					}
					// These four values are put even when null; showApprovalPageDetail reads them
					// back to locate the node for scalable categories.
					customParams.put("processDefinitionId", entity.getProcessDefinitionId());
					customParams.put("processInstanceId", entity.getProcessInstanceId());
					customParams.put("category", entity.getCategory());
					customParams.put("taskDefinitionKey", entity.getTaskDefinitionKey());
					// Runs after entityNumber and businessKey are put, so for no-code flows it may
					// replace them with the values from the historic process instance.
					packageParameterForNoCodeFlow(entity, customParams);
					// The page id is cached under the task and type in the passed view, which lets
					// a later call find and reuse this tab.
					parameter.setPageId(getPageId(taskId, type, view));
					parameter.getOpenStyle().setTargetKey(getTargetTab());
					parameter.getOpenStyle().setShowType(ShowType.NewTabPage);
					parameter.setCustomParams(customParams);
					if (null != callBack) {
						parameter.setCloseCallBack(callBack);
					}
					parameter.setFormId(processingpage);
				}
			}
		}
		return parameter;
	}

	/**
	 * Adds extra parameters only for user tasks of no-code flows; for any other process type or
	 * category it returns without changing the map.
	 */
	private static void packageParameterForNoCodeFlow(TaskInfo entity, HashMap<String, Object> customParams) {
		if( entity == null || !ModelType.NoCodeFlow.name().equalsIgnoreCase(entity.getProcessType()))
			return;
		if(!"UserTask".equalsIgnoreCase(entity.getCategory()))
			return;
		if(entity.getTaskDefinitionKey() != null){
			customParams.put("userTaskActivityId", entity.getTaskDefinitionKey());
		}
		String type = (String) customParams.get("type");
		// For open tasks the current users are the participant identity links, joined with a
		// trailing comma, e.g. users 101 and 102 give "101,102,". For other types the assignee of
		// a historic task is used, and other task objects get no current-user entry.
		if("toHandle".equals(type) || "toApply".equals(type)){
			RuntimeService runtimeService = ServiceFactory.getService(WorkflowService.class).getRuntimeService();
			logger.info("packageParameterForNoCodeFlow runtimeService : " + runtimeService);
			//查询任务当前待办人
			if(runtimeService != null){
				List<IdentityLinkEntity> identityLinkEntities = runtimeService.getIdentityLinksByTaskId(entity.getId());
				StringBuilder userIds = new StringBuilder();
				for(IdentityLinkEntity identityLinkEntity : identityLinkEntities){
					if("participant".equals(identityLinkEntity.getType())){
						userIds.append(identityLinkEntity.getUserId()).append(',');
					}
				}
				customParams.put("userTaskCurrentUserId", userIds.toString());
			}
		}else{
			if(entity instanceof HistoricTaskInstanceEntityImpl){
				logger.info("packageParameterForNoCodeFlow not todo");
				customParams.put("userTaskCurrentUserId", ((HistoricTaskInstanceEntityImpl)entity).getAssigneeId());
			}
		}
		logger.info("packageParameterForNoCodeFlow userTaskCurrentUserId : "+ customParams.get("userTaskCurrentUserId"));

		if(entity.getEntityNumber() != null){
			customParams.put("userTaskEntityNumber", entity.getEntityNumber());
		}
		if(entity.getBusinessKey() != null){
			customParams.put("userTaskBusinessKey", entity.getBusinessKey());
		}
		if(entity.getHandleState() != null){
			customParams.put("handleState", entity.getHandleState());
		}
		// When the task has an execution id, entityNumber and businessKey are overwritten with the
		// values from the historic process instance, if that instance is found.
		if(entity.getExecutionId() != null){
			HistoricProcessInstanceEntity processInstance = ServiceFactory.getService(WorkflowService.class).getHistoryService().getHistoricProcessInstance(entity.getProcessInstanceId());
			if(processInstance != null){
				customParams.put("entityNumber", processInstance.getEntitynumber());
				customParams.put("businessKey", processInstance.getBusinessKey());
			}
		}
	}

	/**
	 * 人工下推处理
	 * 
	 * @param taskId
	 * @param plugin
	 */
	public static void manualDraw(Long taskId, AbstractFormPlugin plugin, String closecallbackafterconvert) {
		// The tab type "toHandle_button" keeps the draw tab apart from the approval tab of the
		// same task. The page id is cached in the parent view, the same view hasCurrentPageTab
		// searches through the calling view's parent.
		IFormView formView = plugin.getView().getParentView();
		String formatType = String.format("%s%s", "toHandle", "_button");
		if (hasCurrentPageTab(taskId, formatType, plugin.getView())) {
			return;
		} else {
			BillShowParameter billShowParameter = new BillShowParameter();
			// 提取的唯一标识
			billShowParameter.setPageId(getPageId(taskId, formatType, formView));
			billShowParameter.getOpenStyle().setTargetKey(getTargetTab());
			billShowParameter.getOpenStyle().setShowType(ShowType.NewTabPage);
			billShowParameter.setBillStatus(BillOperationStatus.ADDNEW);

			WorkflowService wfService = ServiceFactory.getService(WorkflowService.class);
			// The returned map is also used as the page's custom parameters, with the license-skip
			// flag and the task id added to it.
			Map<String, Object> params = wfService.getTaskService().getTargetEntityInfoByTaskId(taskId);
			String targetEntityNumber = (String) params.get("entityNumber");

			// Without a target entity no form can be shown; the user gets the tip instead.
			if (WfUtils.isEmpty(targetEntityNumber)) {
				// 计算当前单据为空，请检查配置。
				plugin.getView().showTipNotification(ResManager.loadKDString("计算当前单据为空，请检查配置。",
						"WorkflowTCDataPluginUtil_5", "bos-wf-formplugin", new Object[0]));
				return;
			}
			billShowParameter.setFormId(targetEntityNumber);
			// The form opens in add-new status with BillConvertControlPlugin attached, and its
			// close callback goes to the calling plugin under the given key.
			billShowParameter.addCustPlugin("kd.bos.workflow.runtime.plugin.BillConvertControlPlugin");
			//设置已有权限
			billShowParameter.setHasRight(true);
			params.put("isIgnoreLicense", Boolean.TRUE);
			params.put("taskid", taskId);
			billShowParameter.setCustomParams(params);
			billShowParameter.setCloseCallBack(new CloseCallBack(plugin, closecallbackafterconvert));
			// Without a parent view the page opens non-modally here, as the approval page does.
			if (null != formView) {
				formView.showForm(billShowParameter);
				plugin.getView().sendFormAction(formView);
			} else {
				billShowParameter.getOpenStyle().setShowType(ShowType.NonModal);
				plugin.getView().showForm(billShowParameter);
			}
		}
	}

	/**
	 * Builds a convert-operation parameter from all given task ids and passes it to the modal push
	 * page as a JSON string under "opparam".
	 */
	public static void manualPush(List<Long> taskIds, String processingPage, AbstractFormPlugin plugin,
			String callbackKey) {
		// 打开下推页面
		try {
			WorkflowService wfService = ServiceFactory.getService(WorkflowService.class);
			ConvertOpParameter opParameter = wfService.getTaskService().buildConvertOpParameter(taskIds);
			FormShowParameter showParameter = new FormShowParameter();
			showParameter.setFormId(processingPage);
			showParameter.getCustomParams().put("opparam",
					SerializationUtils.toJsonString(opParameter));
			showParameter.getOpenStyle().setShowType(ShowType.Modal);
			showParameter.setCaption(
					ResManager.loadKDString("下推", "WorkflowTCDataPluginUtil_3", "bos-form-business", new Object[0]));
			showParameter.setCloseCallBack(new CloseCallBack(plugin, callbackKey));
			//设置已有权限
			showParameter.setHasRight(true);
			showParameter.getCustomParams().put("isIgnoreLicense", Boolean.TRUE);
			plugin.getView().showForm(showParameter);
		} catch (WFEngineException e) {
			plugin.getView().showTipNotification(e.getMessage());
		} catch (Exception e) {
			plugin.getView().showErrMessage(WfUtils.getExceptionStacktrace(e),
					ResManager.loadKDString("系统异常！", "WorkflowTCDataPluginUtil_4", "bos-wf-formplugin", new Object[0]));
		}
	}

	/**
	 * The key joins type, task id, the current user id when a request context exists, and the
	 * view's page id, with no separators; e.g. type "toHandle", task 42, user 7 and page "p1" give
	 * "toHandle427p1".
	 */
	private static String getPageIdKey(long taskId, String type, IFormView view) {
		String pageIdkey = type + taskId;
		if (null != RequestContext.get()) {
			pageIdkey = pageIdkey + RequestContext.get().getUserId();
		}
		if (null != view) {
			pageIdkey = pageIdkey + view.getPageId();
		}
		return pageIdkey;
	}

	/**
	 * Builds a modal "wf_taskcirculationlog" dialog for the task's circulation records; the caller
	 * must show it.
	 */
	public static FormShowParameter getCirculateLogParameter(Long taskId) {
		FormShowParameter para = new FormShowParameter();
		para.getOpenStyle().setShowType(ShowType.Modal);
		para.setFormId("wf_taskcirculationlog");
		para.setCustomParam("taskid", taskId);
		para.setCaption(ResManager.loadKDString("传阅记录", "WorkflowTCDataPluginUtil_6", "bos-wf-formplugin", new Object[0]));
		return para;
	}

}
