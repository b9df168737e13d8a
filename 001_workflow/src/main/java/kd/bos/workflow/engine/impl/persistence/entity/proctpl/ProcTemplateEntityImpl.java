/*
 * Wraps a wf_proctemplate row and reads each template attribute from its column on every call.
 * setEntityNumber writes into that same row, so getDynamicObject and later reads see the change.
 */
package kd.bos.workflow.engine.impl.persistence.entity.proctpl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;

public class ProcTemplateEntityImpl implements ProcTemplateEntity {
	/**
	 * The wrapped row is shared, not copied; it is both the source for every getter and the target
	 * of setEntityNumber.
	 */
	private final DynamicObject dynamicObject;

	public ProcTemplateEntityImpl(DynamicObject dynamicObject) {
		this.dynamicObject = dynamicObject;
	}

	@Override
	public DynamicObject getDynamicObject() {
		return dynamicObject;
	}

	@Override
	public Long getId() {
		return dynamicObject.getLong("id");
	}

	@Override
	public ILocaleString getName() {
		return dynamicObject.getLocaleString("name");
	}

	@Override
	public String getNumber() {
		return dynamicObject.getString("number");
	}

	@Override
	public boolean isPreset() {
		return dynamicObject.getBoolean("preset");
	}

	/**
	 * Only the exact status text "enable" counts as enabled; any other status, or a missing one,
	 * gives false.
	 */
	@Override
	public boolean isEnable() {
		return "enable".equals(dynamicObject.getString("status"));
	}

	@Override
	public String getProcessType() {
		return dynamicObject.getString("processtype");
	}

	@Override
	public String getEntityId() {
		return dynamicObject.getString("entityid");
	}

	/**
	 * Reads the entity column, the one setEntityNumber writes, not the entityid column that
	 * getEntityId reads.
	 */
	@Override
	public String getEntityNumber() {
		return dynamicObject.getString("entity");
	}

	@Override
	public void setEntityNumber(String entityNumber) {
		dynamicObject.set("entity", entityNumber);
	}

	@Override
	public Long getResourceId() {
		return dynamicObject.getLong("resourceid");
	}
}
