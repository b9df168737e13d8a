// Stand-in for the platform: a reference to a basedata row; its id property is named <name>_id.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicComplexProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;

public class BasedataProp extends DynamicComplexProperty {
	public void setBaseEntityId(String baseEntityId) {
	}

	public void setAlias(String alias) {
	}

	public void setRefIdPropName(String refIdPropName) {
	}

	public DynamicSimpleProperty createRefIDProp() {
		return new DynamicSimpleProperty(getName() + "_id");
	}

	public void setRefIdProp(DynamicSimpleProperty refIdProp) {
	}
}
