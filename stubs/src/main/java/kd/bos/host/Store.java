// Stand-in for the platform: the in-memory data store behind the query, load, save and delete helpers (host plumbing).
package kd.bos.host;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;

public final class Store {
	private static final Map<String, List<DynamicObject>> ROWS = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private static final Map<String, byte[]> FILES = new HashMap<>();
	private static final AtomicLong IDS = new AtomicLong(1000000L);

	private Store() {
	}

	// Nested maps become rows, lists of maps entry rows, integral numbers Long; a missing id gets one; a row with the same id is replaced.
	public static DynamicObject put(String entity, Map<String, Object> values) {
		DynamicObject row = new DynamicObject(Metadata.type(entity));
		for (Map.Entry<String, Object> e : values.entrySet()) {
			row.set(e.getKey(), convert(e.getKey(), e.getValue()));
		}
		if (noId(row.getPkValue())) {
			row.set("id", nextId());
		}
		rows(entity).removeAll(find(entity, byId(row.getPkValue())));
		rows(entity).add(row);
		return row;
	}

	// {"<entity>": [ {row}, ... ], ...}
	@SuppressWarnings("unchecked")
	public static void loadJson(String json) {
		JSONObject data = JSON.parseObject(json);
		for (Map.Entry<String, Object> e : data.entrySet()) {
			for (Object row : (List<Object>) e.getValue()) {
				put(e.getKey(), (Map<String, Object>) row);
			}
		}
	}

	// The live rows of an entity.
	public static List<DynamicObject> rows(String entity) {
		return ROWS.computeIfAbsent(entity, k -> new ArrayList<>());
	}

	// Drops every row and temp file.
	public static void clear() {
		ROWS.clear();
		FILES.clear();
	}

	public static long nextId() {
		return IDS.incrementAndGet();
	}

	// The live rows matching all filters.
	public static List<DynamicObject> find(String entity, QFilter[] filters) {
		List<DynamicObject> result = new ArrayList<>();
		next: for (DynamicObject row : rows(entity)) {
			for (QFilter f : filters == null ? new QFilter[0] : filters) {
				if (f != null && !matches(row, f)) {
					continue next;
				}
			}
			result.add(row);
		}
		return result;
	}

	// A copy of the row: all fields (deep) when select is empty, else the fields the select names (a dotted name copies its first part).
	public static DynamicObject copy(DynamicObject row, String select) {
		DynamicObject copy = new DynamicObject(row.getDataEntityType());
		Collection<String> names = new LinkedHashSet<>();
		if (isBlank(select)) {
			names.addAll(row.keys());
		} else {
			for (String name : names(select)) {
				names.add(name.split("\\.")[0]);
			}
		}
		for (String name : names) {
			copy.set(name, copyValue(row.get(name)));
		}
		return copy;
	}

	// A query row: exactly the selected names as keys (a dotted name keeps its dots).
	public static DynamicObject pick(DynamicObject row, String entity, String select) {
		DynamicObject picked = new DynamicObject(new DynamicObjectType(entity));
		for (String name : isBlank(select) ? new ArrayList<>(row.keys()) : names(select)) {
			picked.set(name, copyValue(row.get(name)));
		}
		return picked;
	}

	// Upsert by id into the entity named by the object's type; a missing or 0 id gets a new one.
	public static DynamicObject save(DynamicObject obj) {
		String entity = obj.getDataEntityType().getName();
		if (noId(obj.getPkValue())) {
			obj.set("id", nextId());
		}
		List<DynamicObject> found = find(entity, byId(obj.getPkValue()));
		DynamicObject target = found.isEmpty() ? new DynamicObject(Metadata.type(entity)) : found.get(0);
		for (String name : obj.keys()) {
			target.set(name, convert(name, copyValue(obj.get(name))));
		}
		if (found.isEmpty()) {
			rows(entity).add(target);
		}
		return obj;
	}

	public static int delete(String entity, QFilter[] filters) {
		List<DynamicObject> found = find(entity, filters);
		rows(entity).removeAll(found);
		return found.size();
	}

	// Keeps the bytes; the url reads them back through bytes(url).
	public static String saveFile(String name, byte[] data) {
		String url = "tempfile://" + nextId() + "/" + name;
		FILES.put(url, data);
		return url;
	}

	public static byte[] bytes(String url) {
		return FILES.get(url);
	}

	// Numbers compare as numbers, everything else by its text; a row compares by its id.
	private static boolean same(Object a, Object b) {
		if (a instanceof DynamicObject) {
			a = ((DynamicObject) a).getPkValue();
		}
		if (a == null || b == null) {
			return a == b;
		}
		if (a instanceof Number && b instanceof Number) {
			return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
		}
		return String.valueOf(a).equals(String.valueOf(b));
	}

	private static boolean matches(DynamicObject row, QFilter f) {
		Object v = row.get(f.getProperty().trim());
		String cp = f.getCP().trim().toLowerCase();
		switch (cp) {
		case "=":
			return same(v, f.getValue());
		case "!=":
			return !same(v, f.getValue());
		case "in":
			for (Object item : items(f.getValue())) {
				if (same(v, item)) {
					return true;
				}
			}
			return false;
		case "is null":
			return v == null;
		default:
			throw new IllegalArgumentException("QFilter operator not supported: " + cp);
		}
	}

	private static Collection<?> items(Object value) {
		if (value instanceof Collection) {
			return (Collection<?>) value;
		}
		if (value instanceof Object[]) {
			return Arrays.asList((Object[]) value);
		}
		return Collections.singletonList(value);
	}

	@SuppressWarnings("unchecked")
	private static Object convert(String key, Object v) {
		if (v instanceof Integer || v instanceof Short || v instanceof Byte || v instanceof BigInteger) {
			return ((Number) v).longValue();
		}
		if (v instanceof Map) {
			DynamicObject row = new DynamicObject(new DynamicObjectType(key));
			for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
				row.set(e.getKey(), convert(e.getKey(), e.getValue()));
			}
			return row;
		}
		if (v instanceof List && !(v instanceof DynamicObjectCollection)) {
			List<Object> list = (List<Object>) v;
			if (list.isEmpty() || list.get(0) instanceof Map) {
				DynamicObjectCollection rows = new DynamicObjectCollection();
				for (Object item : list) {
					rows.add((DynamicObject) convert(key, item));
				}
				return rows;
			}
			List<Object> out = new ArrayList<>();
			for (Object item : list) {
				out.add(convert(key, item));
			}
			return out;
		}
		return v;
	}

	private static Object copyValue(Object v) {
		if (v instanceof DynamicObject) {
			return copy((DynamicObject) v, null);
		}
		if (v instanceof DynamicObjectCollection) {
			DynamicObjectCollection out = new DynamicObjectCollection();
			for (DynamicObject row : (DynamicObjectCollection) v) {
				out.add(copy(row, null));
			}
			return out;
		}
		return v;
	}

	private static List<String> names(String select) {
		List<String> names = new ArrayList<>();
		for (String name : select.split(",")) {
			if (!name.trim().isEmpty()) {
				names.add(name.trim());
			}
		}
		return names;
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static boolean noId(Object id) {
		return id == null || "".equals(id) || (id instanceof Number && ((Number) id).longValue() == 0);
	}

	private static QFilter[] byId(Object id) {
		return new QFilter[] { new QFilter("id", "=", id) };
	}
}
