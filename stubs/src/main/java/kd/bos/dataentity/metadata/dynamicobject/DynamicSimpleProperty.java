// Stand-in for the platform: a runtime property holding a plain value.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.metadata.ISimpleProperty;

public class DynamicSimpleProperty extends DynamicProperty implements ISimpleProperty {
	public DynamicSimpleProperty() {
	}

	public DynamicSimpleProperty(String name) {
		setName(name);
	}
}
