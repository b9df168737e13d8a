/*
 * Loads wf_model rows as ModelEntityImpl views and saves them back. Callers get the views through
 * the ModelEntity interface, and save writes the wrapped dynamic object.
 */
package kd.bos.workflow.engine.impl.persistence.entity.design;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class ModelEntityManager {
	private static final String ENTITY = "wf_model";

	public ModelEntity findById(Long id) {
		DynamicObject row = BusinessDataServiceHelper.loadSingle(id, ENTITY);
		// When the load gives no row, the result is null instead of a wrapped empty model.
		return row == null ? null : new ModelEntityImpl(row);
	}

	/** The models, filled only with the given fields. */
	public List<ModelEntity> findModelEntitiesByIds(List<Long> ids, String fields) {
		List<ModelEntity> models = new ArrayList<>();
		// Only the listed fields are loaded, so getters for other properties see no stored value.
		// Ids with no row are simply absent from the result.
		for (DynamicObject row : BusinessDataServiceHelper.load(ENTITY, fields, new QFilter[] { new QFilter("id", "in", ids) })) {
			models.add(new ModelEntityImpl(row));
		}
		return models;
	}

	public void save(ModelEntity model) {
		// Writes the wrapped object itself, so every change made through the setters is saved.
		SaveServiceHelper.save(new DynamicObject[] { model.getDynamicObject() });
	}
}
