package kd.bos.workflow.engine.delegate;

/** The variables of a running execution; here only the bill's entity number. */
public interface VariableScope {

	String getEntityNumber();
}
