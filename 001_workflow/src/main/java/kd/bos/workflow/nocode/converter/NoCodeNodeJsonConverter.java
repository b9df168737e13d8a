/*
 * Converts a no-code node to a designer shape and back. The id becomes the resourceId and the
 * properties' itemId, the type becomes the stencil id, and position plus size become bounds. Every
 * other node key goes into the properties through setNoCodePropertyValue and comes back through
 * getNoCodePropertyValue. Subclasses change the result only through the getStencilType,
 * getTemplateId and isMappedKey hooks, and the two conversions run on top of them. getNoCodeType
 * recovers the type from a shape, so the process converter can choose the right converter for each
 * child.
 */
package kd.bos.workflow.nocode.converter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/**
 * Generic converter between a no-code node and a shape of the designer graph. Every key it does
 * not map itself travels in the shape's properties, so a node converts back to itself.
 */
public class NoCodeNodeJsonConverter implements INoCodeJsonConverter {

	/**
	 * Package-visible because the edge and process converters read and write these shape keys too.
	 */
	static final String PROPERTIES = "properties";

	static final String RESOURCEID = "resourceId";

	static final String OUTGOING = "outgoing";

	private static final String STENCIL = "stencil";

	private static final String TEMPLATEID = "templateId";

	private static final String BOUNDS = "bounds";

	private static final String UPPERLEFT = "upperLeft";

	private static final String LOWERRIGHT = "lowerRight";

	/**
	 * Node keys that are mapped explicitly and so never copied into the properties.
	 */
	private static final List<String> NODE_KEYS = Arrays.asList(NoCodeConverterConstants.PROPERTY_ID,
			NoCodeConverterConstants.PROPERTY_TYPE, NoCodeConverterConstants.PROPERTY_NAME,
			NoCodeConverterConstants.PROPERTY_POSITION, NoCodeConverterConstants.PROPERTY_SIZE);

	/**
	 * Property keys produced by the shape side and not copied back into the node; the name is
	 * restored on its own. A node key named itemId or templateId is overwritten on the way out and
	 * dropped on the way back.
	 */
	private static final List<String> SHAPE_KEYS = Arrays.asList(NoCodeConverterConstants.PROPERTY_ITEMID,
			NoCodeConverterConstants.PROPERTY_NAME, TEMPLATEID);

	// The auto tasks share one stencil, so their template id names their type.
	private static final Map<Long, String> AUTO_TASK_TYPES = new HashMap<>();

	static {
		// The four auto tasks share the AutoMicroServiceTask stencil, so only these template ids
		// can restore their types.
		AUTO_TASK_TYPES.put(NoCodeConverterConstants.TEMPLATEID_QUERYDATAAUTOTASK, NoCodeConverterConstants.TEMPLATE_QUERYDATAAUTOTASK);
		AUTO_TASK_TYPES.put(NoCodeConverterConstants.TEMPLATEID_CALCULATEAUTOTASK, NoCodeConverterConstants.TEMPLATE_CALCULATEAUTOTASK);
		AUTO_TASK_TYPES.put(NoCodeConverterConstants.TEMPLATEID_NEWBILLAUTOTASK, NoCodeConverterConstants.TEMPLATE_NEWBILLAUTOTASK);
		AUTO_TASK_TYPES.put(NoCodeConverterConstants.TEMPLATEID_UPDATEBILLAUTOTASK, NoCodeConverterConstants.TEMPLATE_UPDATEBILLAUTOTASK);
	}

	@Override
	public JSONObject convertToWorkflowJson(NoCodeJsonConvertContext context, JSONObject noCodeJson) {
		JSONObject properties = new JSONObject();
		// Carries every unmapped key over unchanged, so custom node keys survive a round trip.
		for (Map.Entry<String, Object> entry : noCodeJson.entrySet()) {
			if (!isMappedKey(entry.getKey())) {
				setNoCodePropertyValue(properties, entry.getKey(), entry.getValue());
			}
		}
		// The node id is stored twice: here as itemId and below as the shape's resourceId.
		properties.put(NoCodeConverterConstants.PROPERTY_ITEMID, noCodeJson.get(NoCodeConverterConstants.PROPERTY_ID));
		properties.put(NoCodeConverterConstants.PROPERTY_NAME, noCodeJson.get(NoCodeConverterConstants.PROPERTY_NAME));
		// A null template id, the default, means no templateId property is written at all.
		if (getTemplateId() != null) {
			properties.put(TEMPLATEID, getTemplateId());
		}

		JSONObject stencil = new JSONObject();
		// The stencil id comes from the subclass hook; the base keeps the no-code type as it is.
		stencil.put(NoCodeConverterConstants.PROPERTY_ID, getStencilType(noCodeJson.getString(NoCodeConverterConstants.PROPERTY_TYPE)));
		JSONObject workflowJson = new JSONObject();
		workflowJson.put(RESOURCEID, noCodeJson.get(NoCodeConverterConstants.PROPERTY_ID));
		workflowJson.put(STENCIL, stencil);
		workflowJson.put(PROPERTIES, properties);

		// Bounds are written only when a position exists, and size is then read without a check,
		// so a positioned node must also have a size. Missing coordinates read as 0. For example,
		// position (100, 40) with size 80 by 30 gives upperLeft (100, 40) and lowerRight (180,
		// 70).
		JSONObject position = noCodeJson.getJSONObject(NoCodeConverterConstants.PROPERTY_POSITION);
		if (position != null) {
			JSONObject size = noCodeJson.getJSONObject(NoCodeConverterConstants.PROPERTY_SIZE);
			int x = position.getIntValue(NoCodeConverterConstants.POSITION_X);
			int y = position.getIntValue(NoCodeConverterConstants.POSITION_Y);
			JSONObject bounds = new JSONObject();
			bounds.put(UPPERLEFT, point(x, y));
			bounds.put(LOWERRIGHT, point(x + size.getIntValue(NoCodeConverterConstants.SIZE_WIDTH),
					y + size.getIntValue(NoCodeConverterConstants.SIZE_HEIGHT)));
			workflowJson.put(BOUNDS, bounds);
		}
		return workflowJson;
	}

	@Override
	public JSONObject convertToNoCodeJson(NoCodeJsonConvertContext context, JSONObject workflowJson) {
		// The shape must have a properties object; every key in it except SHAPE_KEYS becomes a
		// node key again.
		JSONObject properties = workflowJson.getJSONObject(PROPERTIES);
		JSONObject noCodeJson = new JSONObject();
		for (String key : properties.keySet()) {
			if (!SHAPE_KEYS.contains(key)) {
				noCodeJson.put(key, getNoCodePropertyValue(properties, key));
			}
		}
		noCodeJson.put(NoCodeConverterConstants.PROPERTY_ID, workflowJson.get(RESOURCEID));
		// For an auto task the template id decides the type, not the shared stencil id.
		noCodeJson.put(NoCodeConverterConstants.PROPERTY_TYPE, getNoCodeType(workflowJson));
		noCodeJson.put(NoCodeConverterConstants.PROPERTY_NAME, properties.get(NoCodeConverterConstants.PROPERTY_NAME));

		// Reverses the bounds. For example, upperLeft (100, 40) and lowerRight (180, 70) give
		// position (100, 40) and size 80 by 30, each tagged with its info type.
		JSONObject bounds = workflowJson.getJSONObject(BOUNDS);
		if (bounds != null) {
			JSONObject upperLeft = bounds.getJSONObject(UPPERLEFT);
			JSONObject lowerRight = bounds.getJSONObject(LOWERRIGHT);
			int x = upperLeft.getIntValue(NoCodeConverterConstants.POSITION_X);
			int y = upperLeft.getIntValue(NoCodeConverterConstants.POSITION_Y);
			JSONObject position = new JSONObject();
			position.put(NoCodeConverterConstants.PROPERTY_TYPE, NoCodeConverterConstants.TYPE_POSITIONINFO);
			position.put(NoCodeConverterConstants.POSITION_X, x);
			position.put(NoCodeConverterConstants.POSITION_Y, y);
			JSONObject size = new JSONObject();
			size.put(NoCodeConverterConstants.PROPERTY_TYPE, NoCodeConverterConstants.TYPE_SIZEINFO);
			size.put(NoCodeConverterConstants.SIZE_WIDTH, lowerRight.getIntValue(NoCodeConverterConstants.POSITION_X) - x);
			size.put(NoCodeConverterConstants.SIZE_HEIGHT, lowerRight.getIntValue(NoCodeConverterConstants.POSITION_Y) - y);
			noCodeJson.put(NoCodeConverterConstants.PROPERTY_POSITION, position);
			noCodeJson.put(NoCodeConverterConstants.PROPERTY_SIZE, size);
		}
		return noCodeJson;
	}

	/**
	 * Hook for how a carried key is stored; the base puts the value in unchanged.
	 */
	protected void setNoCodePropertyValue(JSONObject properties, String key, Object value) {
		properties.put(key, value);
	}

	/**
	 * Counterpart of setNoCodePropertyValue; the two must agree so that a value comes back as it
	 * went in.
	 */
	protected Object getNoCodePropertyValue(JSONObject properties, String key) {
		return properties.get(key);
	}

	/**
	 * The stencil id of a no-code type; the generic node keeps the type as it is.
	 */
	protected String getStencilType(String type) {
		return type;
	}

	/**
	 * Subclasses that return an id get it written as the templateId property.
	 */
	protected Long getTemplateId() {
		return null;
	}

	/**
	 * Keys of the no-code node that the converter maps itself instead of carrying them.
	 */
	protected boolean isMappedKey(String key) {
		return NODE_KEYS.contains(key);
	}

	/**
	 * The no-code type of a shape: the auto task its template id names, else its stencil id.
	 */
	static String getNoCodeType(JSONObject workflowJson) {
		// A shape without templateId gives a null key, which finds no entry and falls back to the
		// stencil id. For example, a calculate task's template id gives TEMPLATE_CALCULATEAUTOTASK
		// even though its stencil is AutoMicroServiceTask.
		String type = AUTO_TASK_TYPES.get(workflowJson.getJSONObject(PROPERTIES).getLong(TEMPLATEID));
		return type != null ? type : workflowJson.getJSONObject(STENCIL).getString(NoCodeConverterConstants.PROPERTY_ID);
	}

	/**
	 * The {resourceId: id} reference form used for edge sources, targets and outgoing entries.
	 */
	static JSONObject shapeRef(Object resourceId) {
		JSONObject ref = new JSONObject();
		ref.put(RESOURCEID, resourceId);
		return ref;
	}

	private static JSONObject point(int x, int y) {
		JSONObject point = new JSONObject();
		point.put(NoCodeConverterConstants.POSITION_X, x);
		point.put(NoCodeConverterConstants.POSITION_Y, y);
		return point;
	}

}
