// Plain stand-in for the process engine: no expression engine; an option or org expression names one bill field under "value".
package kd.bos.workflow.engine.impl.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.alibaba.fastjson.JSON;

import kd.bos.workflow.engine.delegate.VariableScope;
import kd.bos.workflow.engine.impl.calculator.ExpressionCalculatorUtil;

/** Evaluates participant expressions ({"showName":…, "value":"<bill field>"}) against a bill. */
public class FilterDimemsionsUtils {

	/** The values of the option's bill field: one value, or each of a multi-valued field. */
	public static List<Object> parseOptionObjectData(String optionJson, String businessKey, String entityNumber, VariableScope scope) {
		List<Object> values = new ArrayList<>();
		String field = JSON.parseObject(optionJson).getString("value");
		Object value = ExpressionCalculatorUtil.getFieldValue(entityNumber, businessKey, field);
		if (value instanceof Collection) {
			values.addAll((Collection<?>) value);
		} else if (value != null) {
			values.add(value);
		}
		return values;
	}

	/** The org ids the expression gives for the bill. */
	public static List<Long> parseOptionData(String orgExprJson, String businessKey, String entityNumber, VariableScope scope) {
		List<Long> ids = new ArrayList<>();
		for (Object value : parseOptionObjectData(orgExprJson, businessKey, entityNumber, scope)) {
			if (value instanceof Long) {
				ids.add((Long) value);
			}
		}
		return ids;
	}
}
