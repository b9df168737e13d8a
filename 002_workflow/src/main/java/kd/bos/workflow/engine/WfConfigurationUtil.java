package kd.bos.workflow.engine;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * Workflow switches kept in wf_configuration (key, value); a missing row means off.
 */
public class WfConfigurationUtil {

	public static boolean isYunzhijiaEnable() {
		return QueryServiceHelper.exists("wf_configuration",
				new QFilter[] { new QFilter("key", "=", "mobileOfficeEnable"), new QFilter("value", "=", "true") });
	}
}
