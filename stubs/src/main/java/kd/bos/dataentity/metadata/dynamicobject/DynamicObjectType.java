// Stand-in for the platform: the type of a data row, its name (the entity number) and properties.
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class DynamicObjectType implements Cloneable {
	private String name;
	private List<IDataEntityProperty> properties = new ArrayList<>();

	public DynamicObjectType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	// Null when absent; names compare without case.
	public IDataEntityProperty getProperty(String name) {
		for (IDataEntityProperty p : properties) {
			if (p.getName() != null && p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}

	// A property of the same name is replaced.
	public void addProperty(IDataEntityProperty property) {
		IDataEntityProperty old = getProperty(property.getName());
		if (old != null) {
			properties.remove(old);
		}
		properties.add(property);
	}

	// The copy has its own property list.
	@Override
	public Object clone() throws CloneNotSupportedException {
		DynamicObjectType copy = (DynamicObjectType) super.clone();
		copy.properties = new ArrayList<>(properties);
		return copy;
	}
}
