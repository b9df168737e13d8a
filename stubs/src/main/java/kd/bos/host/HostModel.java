// Stand-in for the platform: the model of an open form, a map of fields plus entry rows with a focus row per entry.
package kd.bos.host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;

public class HostModel implements IDataModel {
	private final Map<String, Object> values = new HashMap<>();
	private final Map<String, List<Map<String, Object>>> entries = new LinkedHashMap<>();
	private final Map<String, Integer> focusRows = new HashMap<>();
	final Set<String> localeFields = new HashSet<>();
	MainEntityType entityType;
	private String lastEntry;
	private boolean dataChanged;

	void addEntry(String entryKey) {
		entries.put(entryKey, new ArrayList<>());
		lastEntry = entryKey;
	}

	// The entry a field lives in: the one whose rows hold it, else the entry last worked on.
	private List<Map<String, Object>> rowsOf(String prop) {
		// The entry is chosen by which stored rows already hold the field, else by the entry last
		// created or worked on, unlike the platform, which finds a field's entry from its entity
		// metadata.
		for (List<Map<String, Object>> rows : entries.values()) {
			for (Map<String, Object> row : rows) {
				if (row.containsKey(prop)) {
					return rows;
				}
			}
		}
		return entries.get(lastEntry);
	}

	private List<Map<String, Object>> rows(String entryKey) {
		lastEntry = entryKey;
		return entries.computeIfAbsent(entryKey, k -> new ArrayList<>());
	}

	private Object convert(String prop, Object value) {
		return localeFields.contains(prop) && value instanceof String ? new LocaleString((String) value) : value;
	}

	@Override
	public Object getValue(String prop) {
		return values.get(prop);
	}

	@Override
	public Object getValue(String prop, int row) {
		return rowsOf(prop).get(row).get(prop);
	}

	@Override
	public void setValue(String prop, Object value) {
		values.put(prop, convert(prop, value));
		dataChanged = true;
	}

	@Override
	public void setValue(String prop, Object value, int row) {
		rowsOf(prop).get(row).put(prop, convert(prop, value));
		dataChanged = true;
	}

	@Override
	public int createNewEntryRow(String entryKey) {
		List<Map<String, Object>> rows = rows(entryKey);
		rows.add(new HashMap<>());
		return rows.size() - 1;
	}

	@Override
	public int[] batchCreateNewEntryRow(String entryKey, int count) {
		int[] indexes = new int[count];
		for (int i = 0; i < count; i++) {
			indexes[i] = createNewEntryRow(entryKey);
		}
		return indexes;
	}

	@Override
	public void deleteEntryData(String entryKey) {
		rows(entryKey).clear();
		focusRows.remove(entryKey);
	}

	@Override
	public void setDataChanged(boolean changed) {
		dataChanged = changed;
	}

	public Map<String, Object> getValues() {
		return values;
	}

	public Map<String, List<Map<String, Object>>> getEntries() {
		return entries;
	}

	public boolean isDataChanged() {
		return dataChanged;
	}

	public int getFocusRow(String entryKey) {
		Integer row = focusRows.get(entryKey);
		return row == null ? -1 : row;
	}

	public void setFocusRow(String entryKey, int row) {
		focusRows.put(entryKey, row);
	}

	// The property of a field: from the entity type a plug-in set, else a plain one named after it.
	IDataEntityProperty property(String prop) {
		IDataEntityProperty p = entityType == null ? null : entityType.getProperty(prop);
		return p != null ? p : new DynamicSimpleProperty(prop);
	}
}
