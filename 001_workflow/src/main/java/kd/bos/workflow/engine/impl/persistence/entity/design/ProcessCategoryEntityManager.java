package kd.bos.workflow.engine.impl.persistence.entity.design;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.devportal.BizAppServiceHelp;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/** Process categories (wf_processcategory): one per app and process type. */
public class ProcessCategoryEntityManager {
	private static final String ENTITY = "wf_processcategory";

	/** The category of the app for the process type, created under name (the app's name when null) if missing. */
	public Long getOrCreateCategory(String name, String appId, String processType) {
		DynamicObjectCollection rows = QueryServiceHelper.query(ENTITY, "id",
				new QFilter[] { new QFilter("appid", "=", appId), new QFilter("processtype", "=", processType) });
		if (!rows.isEmpty()) {
			return rows.get(0).getLong("id");
		}
		DynamicObject category = BusinessDataServiceHelper.newDynamicObject(ENTITY);
		category.set("appid", appId);
		category.set("processtype", processType);
		category.set("name", name != null ? name : BizAppServiceHelp.getBizAppByID(appId).getString("name"));
		return (Long) SaveServiceHelper.save(new DynamicObject[] { category })[0].getPkValue();
	}
}
