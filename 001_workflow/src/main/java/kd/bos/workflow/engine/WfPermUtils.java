package kd.bos.workflow.engine;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class WfPermUtils {
	/** The workflow app, and the to-do task entity whose query permission is checked. */
	private static final String WF_APPID = "a479ec06000000ac";
	private static final String TASK_ENTITY = "wf_task";
	private static final String QUERY_PERM = "query";

	/** On when the wf_configuration row apiPermissionCheck is "true"; one switch for every API version. */
	public static boolean isNeedCheckApiPer(String apiVersion) {
		return QueryServiceHelper.exists("wf_configuration",
				new QFilter[] { new QFilter("key", "=", "apiPermissionCheck"), new QFilter("value", "=", "true") });
	}

	/** The user is a stakeholder: assignee of the runtime or historic task, or in its identity links. */
	public static boolean isTaskRelationship(List<Long> taskIds, long userId) {
		return QueryServiceHelper.exists("wf_task",
				new QFilter[] { new QFilter("id", "in", taskIds), new QFilter("assigneeid", "=", userId) })
				|| QueryServiceHelper.exists("wf_hitaskinst",
						new QFilter[] { new QFilter("id", "in", taskIds), new QFilter("assigneeid", "=", userId) })
				|| QueryServiceHelper.exists("wf_identitylink",
						new QFilter[] { new QFilter("taskid", "in", taskIds), new QFilter("userid", "=", userId) });
	}

	public static boolean hasToHandlerTaskQueryPerm(String apiVersion) {
		return PermissionServiceHelper.hasSpecificPerm(RequestContext.get().getCurrUserId(), WF_APPID, TASK_ENTITY, QUERY_PERM);
	}
}
