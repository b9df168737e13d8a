/*
 * Copies a process template when the form creates new data. It loads the template named by the
 * custom parameter "id" and picks a number that is not taken yet. It clears the id, marks the copy
 * disabled and not preset, and gives the copy its own saved duplicate of the graph resource before
 * saving the template row.
 */
package kd.bos.workflow.design.proctpl.plugin;

import java.util.EventObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.workflow.design.plugin.AbstractWorkflowPlugin;

/**
 * Copy form of a process template: saves a disabled, non-preset copy of template "id" (with its
 * own copy of the graph resource).
 */
public class WorkflowCopyProcTemplatePlugin extends AbstractWorkflowPlugin {

	private static final String ENTITY = "wf_proctemplate";

	@Override
	public void afterCreateNewData(EventObject e) {
		Object sourceId = getView().getFormShowParameter().getCustomParam("id");
		DynamicObject copy = BusinessDataServiceHelper.loadSingle(sourceId, ENTITY);
		String number = copy.getString("number") + "_copy";
		// Suffixes are tried until one is free. For number T with T_copy already taken, T_copy2 is
		// checked next, then T_copy3, and so on.
		for (int i = 2; QueryServiceHelper.exists(ENTITY, new QFilter[] { new QFilter("number", "=", number) }); i++) {
			number = copy.getString("number") + "_copy" + i;
		}
		// The id is zeroed so that the loaded row is saved as a new template.
		copy.set("id", 0L);
		copy.set("number", number);
		copy.set("status", "disable");
		copy.set("preset", Boolean.FALSE);
		long resourceId = copy.getLong("resourceid");
		// A resourceid of 0 means no graph, and the copy is saved without one.
		if (resourceId != 0L) {
			DynamicObject resource = BusinessDataServiceHelper.loadSingle(resourceId, "wf_resource");
			resource.set("id", 0L);
			// The resource is saved first, so its new key can be put on the copy before the copy
			// itself is saved.
			copy.set("resourceid", SaveServiceHelper.save(new DynamicObject[] { resource })[0].getPkValue());
		}
		SaveServiceHelper.save(new DynamicObject[] { copy });
	}
}
