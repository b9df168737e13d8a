/*
 * The kinds of process model: audit, business and no-code flows.
 */
package kd.bos.workflow.engine.impl.persistence.entity.design;

public enum ModelType {
	AuditFlow, BizFlow, NoCodeFlow
}
