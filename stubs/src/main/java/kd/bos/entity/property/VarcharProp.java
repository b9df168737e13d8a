// Stand-in for the platform: a varchar (string key) property.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;

public class VarcharProp extends DynamicSimpleProperty {
}
