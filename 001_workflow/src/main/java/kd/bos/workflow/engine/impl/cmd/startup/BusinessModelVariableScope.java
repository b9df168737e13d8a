package kd.bos.workflow.engine.impl.cmd.startup;

import kd.bos.workflow.engine.delegate.VariableScope;

/** The variables a start condition was parsed with: those of the bill's business model. */
public class BusinessModelVariableScope implements VariableScope {
	private final String entityNumber;

	public BusinessModelVariableScope(String entityNumber) {
		this.entityNumber = entityNumber;
	}

	@Override
	public String getEntityNumber() {
		return entityNumber;
	}
}
