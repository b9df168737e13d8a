// Stand-in for the platform: business apps, read from bos_bizapp rows.
package kd.bos.servicehelper.devportal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class BizAppServiceHelp {
	// Null for an unknown app.
	public static DynamicObject getBizAppByID(String appId) {
		return BusinessDataServiceHelper.loadSingle(appId, "bos_bizapp");
	}
}
