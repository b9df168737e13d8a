/*
 * Implements the workflow service by holding one instance of each engine service. Each instance is
 * built with the object and handed out unchanged by its getter, so every caller of one
 * WorkflowServiceImpl shares the same four objects. It also reads a task's comments by querying
 * wf_hicomment, filtered on taskid, for the fields in COMMENT_FIELDS. Each row becomes a map keyed
 * by those same field names.
 */
package kd.bos.workflow.service.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.engine.HistoryService;
import kd.bos.workflow.engine.RepositoryService;
import kd.bos.workflow.engine.RuntimeService;
import kd.bos.workflow.engine.TaskService;
import kd.bos.workflow.engine.impl.HistoryServiceImpl;
import kd.bos.workflow.engine.impl.RepositoryServiceImpl;
import kd.bos.workflow.engine.impl.RuntimeServiceImpl;
import kd.bos.workflow.engine.impl.TaskServiceImpl;
import kd.bos.workflow.service.WorkflowService;

/** The workflow service over the store; created by ServiceFactory by reflection. */
public class WorkflowServiceImpl implements WorkflowService {
	/**
	 * This one string is both the select list of the query and the list of map keys, so a field
	 * added here is queried and copied in one step. Names must be separated by bare commas,
	 * because the split keeps any space inside the key passed to row.get.
	 */
	private static final String COMMENT_FIELDS = "id,taskid,userid,message,decision,time";
	private final RepositoryService repositoryService = new RepositoryServiceImpl();
	private final TaskService taskService = new TaskServiceImpl();
	private final RuntimeService runtimeService = new RuntimeServiceImpl();
	private final HistoryService historyService = new HistoryServiceImpl();

	@Override
	public RepositoryService getRepositoryService() {
		return repositoryService;
	}

	@Override
	public TaskService getTaskService() {
		return taskService;
	}

	@Override
	public RuntimeService getRuntimeService() {
		return runtimeService;
	}

	@Override
	public HistoryService getHistoryService() {
		return historyService;
	}

	/** The comments (wf_hicomment rows) of one task. */
	public List<Map<String, Object>> getCommentsByTaskId(Long taskId) {
		List<Map<String, Object>> comments = new ArrayList<>();
		// A task with no comments yields an empty list, never null.
		for (DynamicObject row : QueryServiceHelper.query("wf_hicomment", COMMENT_FIELDS, new QFilter[] { new QFilter("taskid", "=", taskId) })) {
			Map<String, Object> comment = new LinkedHashMap<>();
			// The LinkedHashMap and this loop keep the keys in COMMENT_FIELDS order, so id comes
			// first and time last in every map.
			for (String field : COMMENT_FIELDS.split(",")) {
				comment.put(field, row.get(field));
			}
			comments.add(comment);
		}
		return comments;
	}
}
