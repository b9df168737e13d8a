package kd.bos.workflow.engine.impl.calculator;

/** One dimension of a wf_role: the roleentry property holding it, and its basedata entity. */
public class RoleDimension {
	private String index;
	private String entityNumber;

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getEntityNumber() {
		return entityNumber;
	}

	public void setEntityNumber(String entityNumber) {
		this.entityNumber = entityNumber;
	}
}
