package kd.bos.workflow.engine.impl.persistence.entity.management;

/** A participant setting of a process node. */
public interface ParticipantModelEntity {

	Long getId();

	/** A JSON expression, "ENTRY_<path>" or a plain field name. */
	String getBusinessOrgField();

	Long getRoleId();

	/** A JSON map whose values are JSON texts with showName and entityNumber. */
	String getDimensionField();

	String getValue();
}
