/*
 * Holds an index field name and the value to match it against; both are set at construction.
 */
package kd.bos.workflow.engine.msg;

public class ArchiveRouteIndexCondition {
	private final String indexField;
	private final Object value;

	public ArchiveRouteIndexCondition(String indexField, Object value) {
		this.indexField = indexField;
		this.value = value;
	}
}
