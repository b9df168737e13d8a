/*
 * Typed view of a process model record. Most fields are written through setters. The id and the
 * graph resource id can be read back. getDynamicObject exposes the underlying row, so fields with
 * no setter can be set on it directly.
 */
package kd.bos.workflow.engine.impl.persistence.entity.design;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;

/** A process model (wf_model). */
public interface ModelEntity {

	Long getId();

	void setKey(String key);

	void setBusinessId(String businessId);

	void setCategory(Long category);

	void setType(String type);

	void setCreatorId(Long creatorId);

	void setModifierId(Long modifierId);

	void setOrgUnitId(Long orgUnitId);

	void setEntraBillId(String entraBillId);

	void setEntraBill(String entraBill);

	void setName(ILocaleString name);

	void setApplicationId(String applicationId);

	void setCreateDate(Date createDate);

	/** The id of the model's graph resource (bpmnxmlid). */
	Long getResourceId();

	void setResourceId(Long resourceId);

	/**
	 * Same value as getResourceId in ModelEntityImpl.
	 */
	Long getBPMNXMLID();

	/**
	 * Raw row access, used for fields with no setter, such as templateid.
	 */
	DynamicObject getDynamicObject();
}
