package kd.bos.workflow.engine.task;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * Checks on delegate settings (wf_delegatesetting).
 */
public class TaskDelegateUtil {

	private static final String ENTITY = "wf_delegatesetting";
	// Two settings are the same when they delegate the same work of the same assignor.
	private static final String[] SAME_FIELDS = { "assignorid", "processdefinitionid", "delegatenodeid", "entrabillid" };

	/** True when another enabled setting delegates the same work of the same assignor in an overlapping period. */
	public static boolean existSameDelegateSetting(Long delegateId) {
		DynamicObject setting = QueryServiceHelper.queryOne(ENTITY, String.join(",", SAME_FIELDS) + ",starttime,endtime",
				new QFilter[] { new QFilter("id", "=", delegateId) });
		List<QFilter> filters = new ArrayList<>();
		filters.add(new QFilter("id", "!=", delegateId));
		filters.add(new QFilter("enable", "=", Boolean.TRUE));
		for (String field : SAME_FIELDS) {
			Object value = setting.get(field);
			filters.add(value == null ? new QFilter(field, "is null", null) : new QFilter(field, "=", value));
		}
		for (DynamicObject other : QueryServiceHelper.query(ENTITY, "id,starttime,endtime", filters.toArray(new QFilter[0]))) {
			if (!setting.getDate("starttime").after(other.getDate("endtime"))
					&& !other.getDate("starttime").after(setting.getDate("endtime"))) {
				return true;
			}
		}
		return false;
	}
}
