// Stand-in for the platform: a data row, a map of fields whose names compare without case.
package kd.bos.dataentity.entity;

import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;

public class DynamicObject {
	private final DynamicObjectType type;
	private final Map<String, Object> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public DynamicObject(DynamicObjectType type) {
		this.type = type;
	}

	public DynamicObjectType getDataEntityType() {
		return type;
	}

	public DynamicObjectType getDynamicObjectType() {
		return type;
	}

	// A dotted name ("org.name") walks nested rows unless the row holds that name itself.
	public Object get(String prop) {
		if (values.containsKey(prop)) {
			return values.get(prop);
		}
		int dot = prop.indexOf('.');
		if (dot < 0) {
			return null;
		}
		Object head = values.get(prop.substring(0, dot));
		return head instanceof DynamicObject ? ((DynamicObject) head).get(prop.substring(dot + 1)) : null;
	}

	public void set(String prop, Object value) {
		// Setting a name the row's type lacks adds that property to the type in this stub, whereas
		// the platform's row accepts only properties its type already declares and fails on any
		// other name.
		if (type != null && type.getProperty(prop) == null) {
			type.addProperty(new DynamicSimpleProperty(prop));
		}
		values.put(prop, value);
	}

	public Set<String> keys() {
		return values.keySet();
	}

	public Object getPkValue() {
		return get("id");
	}

	public String getString(String prop) {
		Object v = get(prop);
		if (v instanceof ILocaleString) {
			return ((ILocaleString) v).getLocaleValue();
		}
		return v == null ? null : String.valueOf(v);
	}

	public long getLong(String prop) {
		Object v = get(prop);
		if (v instanceof Number) {
			return ((Number) v).longValue();
		}
		return v == null || "".equals(v) ? 0L : Long.parseLong(String.valueOf(v));
	}

	public boolean getBoolean(String prop) {
		Object v = get(prop);
		return v instanceof Boolean ? (Boolean) v : "true".equalsIgnoreCase(String.valueOf(v)) || "1".equals(String.valueOf(v));
	}

	public Date getDate(String prop) {
		Object v = get(prop);
		return v instanceof Number ? new Date(((Number) v).longValue()) : (Date) v;
	}

	public ILocaleString getLocaleString(String prop) {
		Object v = get(prop);
		if (v == null || v instanceof ILocaleString) {
			return (ILocaleString) v;
		}
		return new LocaleString(String.valueOf(v));
	}

	public DynamicObject getDynamicObject(String prop) {
		Object v = get(prop);
		return v instanceof DynamicObject ? (DynamicObject) v : null;
	}

	// An entry that is not there yet starts empty and is kept on the row.
	public DynamicObjectCollection getDynamicObjectCollection(String prop) {
		Object v = get(prop);
		if (v != null) {
			return (DynamicObjectCollection) v;
		}
		DynamicObjectCollection rows = new DynamicObjectCollection();
		set(prop, rows);
		return rows;
	}
}
