/*
 * Static helpers shared by the engine. They test values for emptiness, turn text into JSON checks,
 * joined strings and locale strings, and read the time. Other helpers look up a bill's app, load a
 * bill by key, and write operation-log rows for the current user. Keeps no state between calls.
 */
package kd.bos.workflow.engine;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Date;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.workflow.engine.delegate.VariableScope;

public class WfUtils {

	/**
	 * Emptiness is judged by toString, so any object whose text is empty counts as empty, not just
	 * a String.
	 */
	public static boolean isEmptyString(Object o) {
		return o == null || o.toString().isEmpty();
	}

	public static boolean isNotEmptyString(Object o) {
		return !isEmptyString(o);
	}

	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	/** An unset id is 0. */
	public static boolean isEmpty(Long l) {
		return l == null || l == 0L;
	}

	public static boolean isEmpty(ILocaleString s) {
		// Empty when the text object is null or its getLocaleValue is null or "".
		return s == null || isEmpty(s.getLocaleValue());
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean isNotEmpty(Long l) {
		return !isEmpty(l);
	}

	public static boolean isNotEmpty(ILocaleString s) {
		return !isEmpty(s);
	}

	public static boolean isNotEmptyForCollection(Collection<?> c) {
		return c != null && !c.isEmpty();
	}

	public static boolean isNullObject(Object o) {
		return o == null;
	}

	public static boolean isJSONObject(String s) {
		try {
			// A JSON array such as "[1]" parses but is not a JSONObject, so it gives false. Text
			// that fails to parse also gives false, not an exception.
			return JSON.parse(s) instanceof JSONObject;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public static String listToString(Collection<?> list, String sep) {
		// Null elements become "null" through String.valueOf. For [1, null, 3] with "," the result
		// is "1,null,3".
		return list.stream().map(String::valueOf).collect(Collectors.joining(sep));
	}

	public static String getEntityNumberFromVariableScope(VariableScope scope) {
		return scope.getEntityNumber();
	}

	public static Date now() {
		return new Date();
	}

	public static ILocaleString getMultiLangValue(String text) {
		return new LocaleString(text);
	}

	/** The app of a bill form id, from its bos_entityobject row. */
	public static String getApplicationIdByBillId(String entityId) {
		DynamicObjectCollection rows = QueryServiceHelper.query("bos_entityobject", "bizappid",
				new QFilter[] { new QFilter("dentityid", "=", entityId) });
		// Only the first matching row is used; no row gives null.
		return rows.isEmpty() ? null : rows.get(0).getString("bizappid");
	}

	public static String getExceptionStacktrace(Throwable e) {
		StringWriter writer = new StringWriter();
		// printStackTrace writes the whole trace, including any causes, into the writer.
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	/** The whole bill, or null when it is gone. */
	public static DynamicObject findBusinessObject(String businessKey, String entityNumber) {
		// The business key is passed as the primary key of the load.
		return BusinessDataServiceHelper.loadSingle(businessKey, entityNumber);
	}

	/** Writes one business operation-log entry for the current user. */
	public static void addLog(String entityNumber, String operationName, String description) {
		// The row is filled field by field and saved at once, as a separate entry each call.
		DynamicObject log = BusinessDataServiceHelper.newDynamicObject("bos_operationlog");
		log.set("entitynumber", entityNumber);
		log.set("operationname", operationName);
		log.set("description", description);
		// The user is taken from the request context of the calling thread.
		log.set("userid", RequestContext.get().getCurrUserId());
		log.set("time", now());
		SaveServiceHelper.save(new DynamicObject[] { log });
	}
}
