// Stand-in for the platform: the common part of runtime properties.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class DynamicProperty implements IDataEntityProperty {
	private String name;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// The in-memory store has no database columns to leave out.
	public void setDbIgnore(boolean dbIgnore) {
	}
}
