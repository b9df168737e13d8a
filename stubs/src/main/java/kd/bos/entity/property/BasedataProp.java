// Stand-in for the platform: a reference to a basedata row, with its id property.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicComplexProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;

public class BasedataProp extends DynamicComplexProperty {
	private String baseEntityId;
	private String alias;
	private String refIdPropName;
	private DynamicSimpleProperty refIdProp;

	public void setBaseEntityId(String baseEntityId) {
		this.baseEntityId = baseEntityId;
	}

	public String getBaseEntityId() {
		return baseEntityId;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setRefIdPropName(String refIdPropName) {
		this.refIdPropName = refIdPropName;
	}

	public String getRefIdPropName() {
		return refIdPropName;
	}

	public DynamicSimpleProperty createRefIDProp() {
		return new DynamicSimpleProperty(getName() + "_id");
	}

	public void setRefIdProp(DynamicSimpleProperty refIdProp) {
		this.refIdProp = refIdProp;
	}

	public DynamicSimpleProperty getRefIdProp() {
		return refIdProp;
	}
}
