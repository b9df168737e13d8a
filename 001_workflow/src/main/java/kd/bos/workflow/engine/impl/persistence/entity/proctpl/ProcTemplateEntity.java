/*
 * Sets out what a process-template record offers: read accessors for its attributes, one setter
 * for the entity number, and access to the row behind it.
 */
package kd.bos.workflow.engine.impl.persistence.entity.proctpl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;

/** A process template (wf_proctemplate). */
public interface ProcTemplateEntity {

	Long getId();

	ILocaleString getName();

	String getNumber();

	boolean isPreset();

	boolean isEnable();

	String getProcessType();

	/** The entity (form) id. */
	String getEntityId();

	String getEntityNumber();

	void setEntityNumber(String entityNumber);

	Long getResourceId();

	DynamicObject getDynamicObject();
}
