/*
 * Reacts to clicks on the background task that enables delegate settings. While the task runs, it
 * opens the scheduler's progress form over the view that started the task, unless that view is
 * gone or a progress form already exists. After the task ends, it clears the task and parses the
 * task data as the failure map. It then opens "wf_delegatetips" as a modal form with that raw
 * data, the failure count and the total row count, and refreshes the originating list. If the task
 * was stopped, it sends no data and only the refresh happens.
 */
package kd.bos.workflow.management.plugin.delegatesetting;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.list.IListView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.form.AbstractTaskClick;
import kd.bos.schedule.form.event.ClickEventArgs;
import kd.bos.workflow.engine.WfUtils;

public class EnableDelegateSettingTaskClick extends AbstractTaskClick{
	private Log logger = LogFactory.getLog(getClass().getName());
	private static final String ROWSSIZE = "rowsSize";
	
	@SuppressWarnings({ "unchecked", })
	@Override
	public void click(ClickEventArgs e) {
		TaskInfo taskInfo = queryTask();
		IFormView parentView = getParentView();// 获取当前表单的父视图，表单可能已关闭
		if (taskInfo.isTaskEnd()) {
			// 任务完成了，重置选项
			e.setClearTask(true);
			IFormView mainView = getMainView();
			if (taskInfo.isTaskEnd()) {
				Map<String, String> data = SerializationUtils.fromJsonString(taskInfo.getData(), Map.class);
				// A stopped task sends no data, so there are no counts to show; the list is still
				// refreshed.
				if (data == null) {
					if (parentView instanceof IListView) {
						((IListView) parentView).refresh();
					}
					return;
				}
				// The task puts only failures into its data, so the map size is the failed count.
				int failedSize = data.size();
				// The total starts as the number of rows handed to the job.
				int rowsSize = ((List<Map<String, Object>>) getJobFormInfo().getJobInfo().getParams().get("rows")).size();
				// A "rowsSize" value in the parent view's page cache overrides that total; for
				// example, a cached "12" gives 12.
				if (parentView != null&& WfUtils.isNotEmpty(parentView.getPageCache().get(ROWSSIZE))) {
					rowsSize = Integer.parseInt(parentView.getPageCache().get(ROWSSIZE));
				}
				logger.info(String.format("EnableDelegateSettingTaskClick,parentView is %s;rowsSize is %s", parentView,
						rowsSize));
				FormShowParameter parameter = new FormShowParameter();
				parameter.setFormId("wf_delegatetips");
				parameter.getOpenStyle().setShowType(ShowType.Modal);
				// The raw JSON is passed on unchanged so that the tips form can forward it to the
				// detail form.
				parameter.setCustomParam("failureMessage", taskInfo.getData());
				parameter.setCustomParam("failedSize", failedSize);
				parameter.setCustomParam("rowsSize", rowsSize);
				mainView.showForm(parameter);
				// Refreshes the list so that newly enabled settings show their new state.
				if (parentView instanceof IListView) {
					((IListView) parentView).refresh();
				}
			}
		} else {
			// The progress form is opened on the parent view, so it cannot be shown once that view
			// has closed.
			if (parentView == null) {
				// 父页面已经关闭提示
				getMainView().showMessage(ResManager.loadKDString("启动任务的页面已经关闭，不能再打开进度界面",
						"EnableDelegateSettingTaskClick_2", "bos-wf-formplugin", new Object[0]));
			} else {
				showProgressForm(parentView);// 显示任务进度界面
			}
		}
	}
	
	/**
	 * Opens "sch_taskprogress" as a modal form on the given view. It passes the app id, the job
	 * info serialized as JSON and the task id, and keeps the job's close callback.
	 */
	private void showProgressForm(IFormView view) {
		// Returns without opening anything when a progress form is already open.
		if (isExistProgressForm()) {
			return;
		}
		FormShowParameter showParameter = new FormShowParameter();
		showParameter.setFormId("sch_taskprogress");
		showParameter.getOpenStyle().setShowType(ShowType.Modal);

		if (WfUtils.isNotEmpty(getJobFormInfo().getCaption())) {
			showParameter.setCaption(getJobFormInfo().getCaption());
		}
		showParameter.getCustomParams().put("ServiceAppId", getJobFormInfo().getJobInfo().getAppId());
		String jobInfoStr = SerializationUtils.toJsonString(getJobFormInfo());
		showParameter.getCustomParams().put("sch_clientjobinfo", jobInfoStr);
		showParameter.getCustomParams().put("sch_taskid", getTaskId());

		showParameter.setCloseCallBack(getJobFormInfo().getCloseCallBack());
		view.showForm(showParameter);
		getMainView().sendFormAction(view);
		// Stores the new page's id on this handler.
		setProgressPageId(showParameter.getPageId());
	}

}
