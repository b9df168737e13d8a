package kd.bos.workflow.engine.impl.calculator;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.workflow.engine.WfUtils;

/** Reads bill fields named by participant expressions. */
public class ExpressionCalculatorUtil {
	private static final String ENTRY_PREFIX = "ENTRY_";

	public static String removeFieldPrefix(String field) {
		return field.substring(ENTRY_PREFIX.length());
	}

	/** selectFields is "entry.field alias": one row per entry row of the bill, the field under the alias (an object as its id). */
	public static DynamicObjectCollection getEntryFieldValue(String entityNumber, String selectFields, String businessKey) {
		DynamicObjectCollection result = new DynamicObjectCollection();
		DynamicObject bill = WfUtils.findBusinessObject(businessKey, entityNumber);
		String[] parts = selectFields.trim().split("\\s+");
		int dot = parts[0].indexOf('.');
		if (bill != null) {
			for (DynamicObject row : bill.getDynamicObjectCollection(parts[0].substring(0, dot))) {
				DynamicObject item = BusinessDataServiceHelper.newDynamicObject(entityNumber);
				item.set(parts[1], toValue(row.get(parts[0].substring(dot + 1))));
				result.add(item);
			}
		}
		return result;
	}

	/** A single value, or a list of ids for a multi-valued field; a referenced object gives its id. */
	public static Object getFieldValue(String entityNumber, String businessKey, String field) {
		DynamicObject bill = WfUtils.findBusinessObject(businessKey, entityNumber);
		if (bill == null) {
			return null;
		}
		Object value = bill.get(field);
		if (value instanceof DynamicObjectCollection) {
			List<Object> ids = new ArrayList<>();
			for (DynamicObject row : (DynamicObjectCollection) value) {
				ids.add(row.getPkValue());
			}
			return ids;
		}
		return toValue(value);
	}

	private static Object toValue(Object value) {
		return value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
	}
}
