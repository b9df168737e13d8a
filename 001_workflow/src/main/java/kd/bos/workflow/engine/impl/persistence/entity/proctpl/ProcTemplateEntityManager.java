/*
 * Loads the wf_proctemplate rows that match the given filters and wraps each one as a
 * ProcTemplateEntityImpl, keeping the order the load returns.
 */
package kd.bos.workflow.engine.impl.persistence.entity.proctpl;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class ProcTemplateEntityManager {
	/**
	 * The columns requested from the load; they include every column that ProcTemplateEntityImpl
	 * reads.
	 */
	private static final String FIELDS = "id,name,number,status,preset,org,processtype,category,entityid,entity,resourceid,modelid";

	public List<ProcTemplateEntity> findByQueryFilters(QFilter[] filters) {
		List<ProcTemplateEntity> templates = new ArrayList<>();
		// Each loaded row gets its own wrapper; if no row matches, an empty list is returned.
		for (DynamicObject row : BusinessDataServiceHelper.load("wf_proctemplate", FIELDS, filters)) {
			templates.add(new ProcTemplateEntityImpl(row));
		}
		return templates;
	}
}
