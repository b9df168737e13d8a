/*
 * Reads, creates and updates wf_resource rows that hold graph text. Commands use insert to store a
 * new or copied graph and get back the id to put on a model or template. findById and update work
 * on the ResourceEntityImpl wrapper around a loaded row.
 */
package kd.bos.workflow.engine.impl.persistence.entity.design;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class ResourceEntityManager {
	private static final String ENTITY = "wf_resource";

	public ResourceEntity findById(Long id) {
		DynamicObject row = BusinessDataServiceHelper.loadSingle(id, ENTITY);
		// When the load gives no row, the result is null.
		return row == null ? null : new ResourceEntityImpl(row);
	}

	public List<ResourceEntity> findResourcesByIds(Collection<Long> ids) {
		List<ResourceEntity> resources = new ArrayList<>();
		// Only id and data are loaded, and ids with no row are absent from the list.
		for (DynamicObject row : BusinessDataServiceHelper.load(ENTITY, "id,data", new QFilter[] { new QFilter("id", "in", ids) })) {
			resources.add(new ResourceEntityImpl(row));
		}
		return resources;
	}

	/** Stores a new resource with that data and returns its id. */
	public Long insert(String data) {
		DynamicObject row = BusinessDataServiceHelper.newDynamicObject(ENTITY);
		row.set("data", data);
		// The id is read from the object returned by the save, so it is the key assigned when the
		// row is stored.
		return (Long) SaveServiceHelper.save(new DynamicObject[] { row })[0].getPkValue();
	}

	public void update(ResourceEntity resource) {
		// The cast means only ResourceEntityImpl instances can be updated; any other
		// implementation throws ClassCastException.
		SaveServiceHelper.save(new DynamicObject[] { ((ResourceEntityImpl) resource).getDynamicObject() });
	}
}
