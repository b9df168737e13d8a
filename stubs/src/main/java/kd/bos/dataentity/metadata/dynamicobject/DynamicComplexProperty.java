// Stand-in for the platform: a runtime property holding a row of another type.
package kd.bos.dataentity.metadata.dynamicobject;

public class DynamicComplexProperty extends DynamicProperty {
	public void setComplexType(DynamicObjectType complexType) {
	}
}
