/*
 * Implements the model view over one wf_model dynamic object. Every getter and setter reads or
 * writes a named property of that object. Changes stay in memory until ModelEntityManager.save
 * writes the object.
 */
package kd.bos.workflow.engine.impl.persistence.entity.design;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class ModelEntityImpl implements ModelEntity {
	private final DynamicObject dynamicObject;

	public ModelEntityImpl() {
		// Starts from a new wf_model object that is not stored until it is saved.
		this(BusinessDataServiceHelper.newDynamicObject("wf_model"));
	}

	/**
	 * Wraps the given object without copying it, so writes through this view change that object.
	 */
	public ModelEntityImpl(DynamicObject dynamicObject) {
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

	public void setId(Long id) {
		dynamicObject.set("id", id);
	}

	@Override
	public void setKey(String key) {
		dynamicObject.set("key", key);
	}

	/** The process number is the key. */
	public String getNumber() {
		// Reads the same property that setKey writes.
		return dynamicObject.getString("key");
	}

	@Override
	public void setBusinessId(String businessId) {
		dynamicObject.set("businessid", businessId);
	}

	@Override
	public void setCategory(Long category) {
		dynamicObject.set("category", category);
	}

	@Override
	public void setType(String type) {
		dynamicObject.set("type", type);
	}

	@Override
	public void setCreatorId(Long creatorId) {
		dynamicObject.set("creatorid", creatorId);
	}

	@Override
	public void setModifierId(Long modifierId) {
		dynamicObject.set("modifierid", modifierId);
	}

	public Long getOrgUnitId() {
		return dynamicObject.getLong("orgunitid");
	}

	@Override
	public void setOrgUnitId(Long orgUnitId) {
		dynamicObject.set("orgunitid", orgUnitId);
	}

	public String getEntraBillId() {
		return dynamicObject.getString("entrabillid");
	}

	@Override
	public void setEntraBillId(String entraBillId) {
		dynamicObject.set("entrabillid", entraBillId);
	}

	@Override
	public void setEntraBill(String entraBill) {
		dynamicObject.set("entrabill", entraBill);
	}

	@Override
	public void setName(ILocaleString name) {
		// Only getLocaleValue of the text is written, so values for other languages are not kept;
		// a null name clears the property.
		setName(name == null ? null : name.getLocaleValue());
	}

	public void setName(String name) {
		dynamicObject.set("name", name);
	}

	@Override
	public void setApplicationId(String applicationId) {
		dynamicObject.set("applicationid", applicationId);
	}

	@Override
	public void setCreateDate(Date createDate) {
		dynamicObject.set("createdate", createDate);
	}

	@Override
	public Long getResourceId() {
		// The graph resource id lives in the bpmnxmlid property; setResourceId writes it and
		// getBPMNXMLID reads it through here.
		return dynamicObject.getLong("bpmnxmlid");
	}

	@Override
	public void setResourceId(Long resourceId) {
		dynamicObject.set("bpmnxmlid", resourceId);
	}

	@Override
	public Long getBPMNXMLID() {
		return getResourceId();
	}
}
