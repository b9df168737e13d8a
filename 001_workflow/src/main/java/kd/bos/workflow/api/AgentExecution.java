/*
 * Exposes a workflow event's name and the bill it concerns.
 */
package kd.bos.workflow.api;

public interface AgentExecution {

	String getEventName();

	String getEntityNumber();

	String getBusinessKey();
}
