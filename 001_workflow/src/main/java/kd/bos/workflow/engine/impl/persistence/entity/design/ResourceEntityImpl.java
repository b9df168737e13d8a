/*
 * Wraps one wf_resource row. The id and graph text are read and written directly on it. setData
 * changes nothing stored until ResourceEntityManager.update saves the row.
 */
package kd.bos.workflow.engine.impl.persistence.entity.design;

import kd.bos.dataentity.entity.DynamicObject;

public class ResourceEntityImpl implements ResourceEntity {
	private final DynamicObject dynamicObject;

	public ResourceEntityImpl(DynamicObject dynamicObject) {
		this.dynamicObject = dynamicObject;
	}

	/**
	 * Not part of the interface; the manager casts to this class to reach the row when updating.
	 */
	public DynamicObject getDynamicObject() {
		return dynamicObject;
	}

	@Override
	public Long getId() {
		return dynamicObject.getLong("id");
	}

	@Override
	public String getData() {
		return dynamicObject.getString("data");
	}

	@Override
	public void setData(String data) {
		dynamicObject.set("data", data);
	}
}
