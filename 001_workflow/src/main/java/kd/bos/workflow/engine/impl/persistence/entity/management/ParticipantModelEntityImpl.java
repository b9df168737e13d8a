/*
 * Gives the participant settings of a process node: its id, bill-org field, role id, dimension
 * field and value. Each getter reads its column from the wrapped row at call time and keeps no
 * copy.
 */
package kd.bos.workflow.engine.impl.persistence.entity.management;

import kd.bos.dataentity.entity.DynamicObject;

/** A participant setting of a process node, over its row. */
public class ParticipantModelEntityImpl implements ParticipantModelEntity {
	/**
	 * Every getter reads this row anew, so later changes to the row show up in later calls.
	 */
	private final DynamicObject dynamicObject;

	public ParticipantModelEntityImpl(DynamicObject dynamicObject) {
		this.dynamicObject = dynamicObject;
	}

	@Override
	public Long getId() {
		return dynamicObject.getLong("id");
	}

	@Override
	public String getBusinessOrgField() {
		return dynamicObject.getString("businessorgfield");
	}

	@Override
	public Long getRoleId() {
		return dynamicObject.getLong("roleid");
	}

	@Override
	public String getDimensionField() {
		return dynamicObject.getString("dimensionfield");
	}

	@Override
	public String getValue() {
		return dynamicObject.getString("value");
	}
}
