// Stand-in for the platform: an entity's runtime type.
package kd.bos.entity;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class EntityType extends DynamicObjectType {
	public EntityType(String name) {
		super(name);
	}
}
