// Plain stand-in for the process engine: completing a task records its decision and opinion and takes it off wf_task (the process does not run on and the bill is not updated); the push parameter names the tasks' bills and their node's target, and no conversion runs here.
package kd.bos.workflow.engine.impl;

import static kd.bos.workflow.engine.impl.RepositoryServiceImpl.idIs;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.botp.runtime.ConvertOpParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.workflow.bpmn.model.BpmnModel;
import kd.bos.workflow.bpmn.model.FlowElement;
import kd.bos.workflow.engine.TaskService;
import kd.bos.workflow.engine.impl.persistence.entity.history.HistoricTaskInstanceEntityImpl;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.TaskEntityImpl;
import kd.bos.workflow.engine.task.TaskInfo;
import kd.bos.workflow.exception.WFEngineException;

public class TaskServiceImpl implements TaskService {
	private static final String TASK = "wf_task";
	/**
	 * Completion copies these fields one-to-one into the handled-task row, so each name must exist
	 * in both wf_task and wf_hitaskinst.
	 */
	private static final String TASK_FIELDS = "id,businesskey,control,entitynumber,billno,processinstanceid,processdefinitionid,category,taskdefinitionkey,"
			+ "processingpage,active,assigneeid,subject,entityname,startname,processtype,executionid,handlestate";

	@Override
	public String updateBillAndCompleteForBatch(String taskIds, ILocaleString opinion, Map<String, Object> variables) {
		// The opinion is read once, in the current locale, and stored on every task; a null
		// opinion stores null.
		String message = opinion == null ? null : opinion.getLocaleValue();
		// The decision is auditType from variables. The map itself must not be null, and a missing
		// key records null.
		Object decision = variables.get("auditType");
		JSONArray failList = new JSONArray();
		int successCount = 0;
		// Parts are trimmed before parsing. A blank or non-numeric part makes Long.valueOf throw
		// and ends the batch, after the tasks before it are already completed.
		for (String id : taskIds.split(",")) {
			Long taskId = Long.valueOf(id.trim());
			DynamicObject task = QueryServiceHelper.queryOne(TASK, TASK_FIELDS, idIs(taskId));
			// A missing task counts as failed and the loop goes on. For "11,12" with 12 already
			// handled, the result is {"successCount":1,"failedCount":1,"failList":[...]}.
			if (task == null) {
				failList.add(String.format(ResManager.loadKDString("任务%s不存在或已处理。", "TaskServiceImpl_0", "bos-wf-engine", new Object[0]), taskId));
				continue;
			}
			// The comment time and the handled task's endtime share one timestamp.
			Date now = new Date();
			DynamicObject comment = BusinessDataServiceHelper.newDynamicObject("wf_hicomment");
			comment.set("taskid", taskId);
			comment.set("userid", RequestContext.get().getCurrUserId());
			comment.set("message", message);
			comment.set("decision", decision);
			comment.set("time", now);
			DynamicObject handled = BusinessDataServiceHelper.newDynamicObject("wf_hitaskinst");
			for (String field : TASK_FIELDS.split(",")) {
				handled.set(field, task.get(field));
			}
			handled.set("endtime", now);
			handled.set("decision", decision);
			handled.set("opinion", message);
			// Both history rows are saved before the pending row is deleted, so the history exists
			// by the time the task leaves wf_task.
			SaveServiceHelper.save(new DynamicObject[] { comment, handled });
			DeleteServiceHelper.delete(TASK, idIs(taskId));
			successCount++;
		}
		// JSONObject(true) keeps the keys in the order successCount, failedCount, failList.
		JSONObject result = new JSONObject(true);
		result.put("successCount", successCount);
		result.put("failedCount", failList.size());
		result.put("failList", failList);
		return result.toJSONString();
	}

	@Override
	public TaskInfo findTaskByIdAndType(Long taskId, String type) {
		// Any type starting with "to" reads the pending table; null or any other type reads
		// wf_hitaskinst.
		boolean pending = type != null && type.startsWith("to");
		DynamicObject row = QueryServiceHelper.queryOne(pending ? TASK : "wf_hitaskinst", TASK_FIELDS, idIs(taskId));
		// Handled rows are wrapped as HistoricTaskInstanceEntityImpl, which also exposes the
		// assignee.
		return row == null ? null : pending ? new TaskEntityImpl(row) : new HistoricTaskInstanceEntityImpl(row);
	}

	/** "entityNumber": the push target, the "targetEntityNumber" property of the task's node in its definition's graph. */
	@Override
	public Map<String, Object> getTargetEntityInfoByTaskId(Long taskId) {
		Map<String, Object> info = new HashMap<>();
		// Only pending tasks are looked up. A handled or unknown task gives an empty map, and so
		// does a node that is missing from the graph.
		DynamicObject task = QueryServiceHelper.queryOne(TASK, "processdefinitionid,taskdefinitionkey", idIs(taskId));
		// The graph comes from the definition alone, so a null instance id is enough.
		BpmnModel model = task == null ? null : new RepositoryServiceImpl().getBpmnModel(task.getLong("processdefinitionid"), null);
		FlowElement node = model == null ? null : model.getFlowElement(task.getString("taskdefinitionkey"));
		if (node != null) {
			info.put("entityNumber", node.getProperties().getString("targetEntityNumber"));
		}
		return info;
	}

	@Override
	public ConvertOpParameter buildConvertOpParameter(List<Long> taskIds) {
		DynamicObjectCollection tasks = QueryServiceHelper.query(TASK, "entitynumber,businesskey", new QFilter[] { new QFilter("id", "in", taskIds) });
		// Any id without a pending row makes the sizes differ and stops the push. Duplicated ids
		// do too: [5, 5] returns one row against two ids.
		if (tasks.size() != taskIds.size()) {
			throw new WFEngineException(ResManager.loadKDString("任务不存在或已处理，不能下推。", "TaskServiceImpl_1", "bos-wf-engine", new Object[0]));
		}
		List<String> billIds = new ArrayList<>();
		// Bill ids follow the order of the query rows, which need not be the order of taskIds.
		for (DynamicObject task : tasks) {
			billIds.add(task.getString("businesskey"));
		}
		ConvertOpParameter parameter = new ConvertOpParameter();
		// The source entity and the target come from the first row and the first id only; the
		// other tasks' entities and nodes are not compared.
		parameter.setSourceEntityNumber(tasks.get(0).getString("entitynumber"));
		parameter.setSourceBillIds(billIds);
		// The target is null when that node or its property is missing.
		parameter.setTargetEntityNumber((String) getTargetEntityInfoByTaskId(taskIds.get(0)).get("entityNumber"));
		return parameter;
	}
}
