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

	/**
	 * Each select item is "entry.field alias"; gives one row per entry row of the bill, holding
	 * each field under its alias (a referenced object as its id).
	 */
	public static DynamicObjectCollection getEntryFieldValue(String entityNumber, String selectFields, String businessKey) {
		DynamicObjectCollection result = new DynamicObjectCollection();
		DynamicObject bill = WfUtils.findBusinessObject(businessKey, entityNumber);
		if (bill == null) {
			return result;
		}
		for (String item : selectFields.split(",")) {
			String[] parts = item.trim().split("\\s+");
			String alias = parts[parts.length - 1];
			int dot = parts[0].indexOf('.');
			DynamicObjectCollection rows = bill.getDynamicObjectCollection(parts[0].substring(0, dot));
			for (int i = 0; rows != null && i < rows.size(); i++) {
				if (result.size() <= i) {
					result.add(BusinessDataServiceHelper.newDynamicObject(entityNumber));
				}
				result.get(i).set(alias, toValue(rows.get(i).get(parts[0].substring(dot + 1))));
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
