/*
 * Scheduled task that enables a batch of delegate settings, one per entry of the "rows" parameter,
 * with the id taken from each row's "pkv". A setting is rejected if an identical setting already
 * exists or if the ring check reports one. Otherwise the repository service activates it. Failure
 * texts collect in resultMap, keyed by the id as a string, and activated ids collect in
 * delegateIdList. At the end, one operation log lists the activated ids and resultMap is sent back
 * as custom data, so the data holds only failures. A stop request returns early and sends neither.
 */
package kd.bos.workflow.management.plugin.delegatesetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.workflow.engine.RepositoryService;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.task.TaskDelegateUtil;
import kd.bos.workflow.management.plugin.util.DelegateSettingUtil;
import kd.bos.workflow.service.WorkflowService;
import kd.bos.workflow.service.impl.ServiceFactory;

public class EnableDelegateSettingTask extends AbstractTask{

	private static final Log log=LogFactory.getLog(EnableDelegateSettingTask.class);
	
	@Override
	public void execute(RequestContext context, Map<String, Object> params) throws KDException {
		feedbackProgress(0, ResManager.loadKDString("开始执行启动委托设置任务", "EnableDelegateSettingTask_1", "bos-wf-formplugin", new Object[0]), null);
		Integer time = (Integer) params.get("time");
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> rows = (List<Map<String, Object>>) params.get("rows");
		// The loop runs once per row, whatever value "time" carried in the parameters.
		time = rows.size();
		if (time == null || time == 0) {
			time = 100;
		}
		// The row count here only sets the initial capacity of the map and list.
		Map<String, Object> resultMap = new HashMap<>(time);
		List<Long> delegateIdList = new ArrayList<>(time);
		try {
			int progress = 0;

			WorkflowService wfService = ServiceFactory.getService(WorkflowService.class);
			RepositoryService repositoryService = wfService.getRepositoryService();

			for (int i = 0; i < time; i++) {
				String desc = String.format(ResManager.loadKDString("开始进行第  %1$s / %2$s 次循环", "EnableDelegateSettingTask_2", "bos-wf-formplugin", new Object[0]), i + 1, time);
				// Progress is reported before each row; with 4 rows it goes 0, 25, 50, 75, so it
				// never reaches 100 inside the loop.
				progress = 100 * i / time;
				feedbackProgress(progress, desc, null);
				
				// Checked before each row; the early return skips the log and feedbackCustomdata,
				// so no result data is sent.
				if (isStop()) {
					resultMap.put("stop", "stop");
					stop();
					return;
				}
				Map<String, Object> row = rows.get(i);
				Long delegateId = (Long)row.get("pkv");
				try {
					// The duplicate check runs first; a duplicate never reaches the ring check or
					// activation.
					if (TaskDelegateUtil.existSameDelegateSetting(delegateId)) {
						String message = ResManager.loadKDString("启用失败，已经存在相同配置的委托设置。", "WorkflowDelegateSettingListPlugin_8","bos-wf-formplugin", new Object[0]);
						resultMap.put(String.valueOf(delegateId), message);
					} else {
						// The returned map carries a Boolean flag and a "message" text that
						// becomes the row's failure reason.
						Map<String, Object> existDelegateRingMap = DelegateSettingUtil.existDelegateRing(delegateId, null, null,true);
						if ((Boolean) existDelegateRingMap.get("reslut")) {
							String message = (String) existDelegateRingMap.get("message");
							resultMap.put(String.valueOf(delegateId), message);
						} else {
							repositoryService.activateDelegationSettings(delegateId);
							// The id is recorded only after activation returns without throwing.
							delegateIdList.add(delegateId);
						}
					}
				} catch (Exception e) {
					// A row that fails is listed with its error, and the remaining rows go on.
					log.error(WfUtils.getExceptionStacktrace(e));
					// The failure text includes the exception's message.
					resultMap.put(String.valueOf(delegateId), String.format(ResManager.loadKDString("启用失败：%s", "EnableDelegateSettingTask_3", "bos-wf-formplugin", new Object[0]), e.getMessage()));
				}
			}

		} catch (Exception e) {
			// An exception outside a row's own checks ends the loop, but the rows handled so far
			// are still logged and reported below.
			log.error(WfUtils.getExceptionStacktrace(e));
			
		}
		// Runs even after the outer catch and even when no id was activated, in which case the
		// list is empty.
		WfUtils.addLog("wf_delegatesetting",
				ResManager.loadKDString("委托启用", "WorkflowDelegateSettingListPlugin_18", "bos-wf-formplugin",new Object[0]),
				String.format(ResManager.loadKDString("成功启用id为%s的委托",
						"WorkflowDelegateSettingListPlugin_19", "bos-wf-formplugin",new Object[0]), delegateIdList));

		// Only failures are in this map; the click handler takes its size as the failed count.
		feedbackCustomdata(resultMap);
		
	}

}
