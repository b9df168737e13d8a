package kd.bos.workflow.engine.impl.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.workflow.bpmn.model.FlowNode;
import kd.bos.workflow.bpmn.model.SequenceFlow;
import kd.bos.workflow.engine.WfMultiLangUtils;
import kd.bos.workflow.engine.impl.persistence.entity.design.ResourceEntity;

/**
 * Helpers over process models and their graph resources.
 */
public class BpmnModelUtil {

	// True for the node right after the start event: the submitter's node.
	public static boolean isFirstNodeByModel(FlowNode node) {
		for (SequenceFlow flow : node.getIncomingFlows()) {
			FlowNode source = flow.getSourceFlowElement();
			if (source != null && source.getType().startsWith("Start")) {
				return true;
			}
		}
		return false;
	}

	// "<activity id>.name": the name property of that shape in the graph resource.
	public static String getActivityNameMultiKey(String activityId) {
		return activityId + ".name";
	}

	/**
	 * The multi-language value ({locale: text}) stored under key ("<shape id>.<property>") in the
	 * resource graph; defaultValue when the shape has no such map.
	 */
	public static ILocaleString getMultiLangFieldValueFromResource(ResourceEntity resource, String key, String defaultValue) {
		int dot = key.lastIndexOf('.');
		JSONObject root = resource == null ? null : JSON.parseObject(resource.getData());
		JSONArray shapes = root == null ? null : root.getJSONArray("childShapes");
		if (shapes != null) {
			for (Object item : shapes) {
				JSONObject shape = (JSONObject) item;
				JSONObject props = shape.getJSONObject("properties");
				if (key.substring(0, dot).equals(shape.getString("resourceId")) && props != null
						&& props.get(key.substring(dot + 1)) instanceof JSONObject) {
					return WfMultiLangUtils.getMultiLangValue(props.getJSONObject(key.substring(dot + 1)));
				}
			}
		}
		return new LocaleString(defaultValue);
	}
}
