/*
 * Turns a no-code edge into a SequenceFlow shape that points at its source and target shapes, and
 * back again. The base converter carries the edge's other keys in the properties.
 */
package kd.bos.workflow.nocode.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * An edge becomes a SequenceFlow shape whose source and target refer to the node shapes.
 */
public class NoCodeEdgeJsonConverter extends NoCodeNodeJsonConverter {

	@Override
	public JSONObject convertToWorkflowJson(NoCodeJsonConvertContext context, JSONObject noCodeJson) {
		// The base conversion leaves source and target out of the properties, because isMappedKey
		// below maps them here.
		JSONObject workflowJson = super.convertToWorkflowJson(context, noCodeJson);
		Object target = noCodeJson.get(NoCodeConverterConstants.PROPERTY_TARGET);
		JSONArray outgoing = new JSONArray();
		// The edge's own outgoing list holds just its target, as a resourceId reference.
		outgoing.add(shapeRef(target));
		workflowJson.put(OUTGOING, outgoing);
		workflowJson.put(NoCodeConverterConstants.PROPERTY_SOURCE, shapeRef(noCodeJson.get(NoCodeConverterConstants.PROPERTY_SOURCE)));
		workflowJson.put(NoCodeConverterConstants.PROPERTY_TARGET, shapeRef(target));
		return workflowJson;
	}

	@Override
	public JSONObject convertToNoCodeJson(NoCodeJsonConvertContext context, JSONObject workflowJson) {
		// Reads the node ids back out of the source and target references, so a shape without
		// either object cannot be converted.
		JSONObject noCodeJson = super.convertToNoCodeJson(context, workflowJson);
		noCodeJson.put(NoCodeConverterConstants.PROPERTY_SOURCE,
				workflowJson.getJSONObject(NoCodeConverterConstants.PROPERTY_SOURCE).get(RESOURCEID));
		noCodeJson.put(NoCodeConverterConstants.PROPERTY_TARGET,
				workflowJson.getJSONObject(NoCodeConverterConstants.PROPERTY_TARGET).get(RESOURCEID));
		return noCodeJson;
	}

	@Override
	protected String getStencilType(String type) {
		return "SequenceFlow";
	}

	/**
	 * Adds source and target to the keys handled here, so they are not also copied into the
	 * properties.
	 */
	@Override
	protected boolean isMappedKey(String key) {
		return super.isMappedKey(key) || NoCodeConverterConstants.PROPERTY_SOURCE.equals(key)
				|| NoCodeConverterConstants.PROPERTY_TARGET.equals(key);
	}

}
