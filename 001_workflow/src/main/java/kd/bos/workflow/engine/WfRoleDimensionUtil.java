package kd.bos.workflow.engine;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;

public class WfRoleDimensionUtil {

	/** An empty object of the basedata entity, or null when it has no basedata metadata. */
	public static DynamicObject getObjectType(String entityNumber) {
		MainEntityType type = EntityMetadataCache.getDataEntityType(entityNumber);
		return type instanceof BasedataEntityType ? new DynamicObject(type) : null;
	}
}
