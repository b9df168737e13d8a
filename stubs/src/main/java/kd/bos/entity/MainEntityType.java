// Stand-in for the platform: the runtime type of a main entity (display name, primary key, properties).
package kd.bos.entity;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicComplexProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;

public class MainEntityType extends EntityType {
	private LocaleString displayName;
	private ISimpleProperty primaryKey = new DynamicSimpleProperty("id");

	public MainEntityType(String name) {
		super(name);
		addProperty(primaryKey);
	}

	public LocaleString getDisplayName() {
		return displayName;
	}

	public void setDisplayName(LocaleString displayName) {
		this.displayName = displayName;
	}

	public ISimpleProperty getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(ISimpleProperty primaryKey) {
		this.primaryKey = primaryKey;
		addProperty(primaryKey);
	}

	public void registerSimpleProperty(DynamicSimpleProperty property) {
		addProperty(property);
	}

	public void registerComplexProperty(DynamicComplexProperty property) {
		addProperty(property);
	}
}
