// Stand-in for the platform: the data of an open form (header fields and entry rows).
package kd.bos.entity.datamodel;

public interface IDataModel {
	Object getValue(String prop);

	Object getValue(String prop, int row);

	void setValue(String prop, Object value);

	void setValue(String prop, Object value, int row);

	int createNewEntryRow(String entryKey);

	int[] batchCreateNewEntryRow(String entryKey, int count);

	void deleteEntryData(String entryKey);

	void setDataChanged(boolean changed);
}
