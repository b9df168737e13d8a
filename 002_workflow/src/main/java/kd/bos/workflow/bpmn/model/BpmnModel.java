/*
 * Builds a process model from designer graph JSON in two passes over childShapes. The first pass
 * creates a SequenceFlow for the stencil "SequenceFlow" and a FlowNode for any other stencil,
 * keyed by resourceId. It also records a GraphicInfo for each node that has bounds. The second
 * pass links the elements: a flow's target gets that flow in its incoming list, and each entry of
 * a node's outgoing sets the named flow's source to the node. Linking waits for the second pass
 * because a shape can name shapes that come later in the array.
 */
package kd.bos.workflow.bpmn.model;

import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** A process model read from the designer graph JSON (childShapes with stencil, resourceId, properties, bounds, outgoing, target). */
public class BpmnModel {
	/**
	 * Insertion order follows childShapes; a repeated resourceId replaces the earlier element.
	 */
	private final Map<String, FlowElement> flowElements = new LinkedHashMap<>();
	/**
	 * Only nodes with a "bounds" key get an entry, which marks that they are drawn.
	 */
	private final Map<String, GraphicInfo> locationMap = new LinkedHashMap<>();

	public static BpmnModel parse(String graphJson) {
		BpmnModel model = new BpmnModel();
		JSONArray shapes = JSON.parseObject(graphJson).getJSONArray("childShapes");
		for (Object o : shapes) {
			JSONObject shape = (JSONObject) o;
			String id = shape.getString("resourceId");
			String type = shape.getJSONObject("stencil").getString("id");
			JSONObject props = shape.getJSONObject("properties");
			// The stencil id alone decides between edge and node.
			FlowElement element = "SequenceFlow".equals(type) ? new SequenceFlow(id, type, props) : new FlowNode(id, type, props);
			model.flowElements.put(id, element);
			if (element instanceof FlowNode && shape.containsKey("bounds")) {
				model.locationMap.put(id, new GraphicInfo());
			}
		}
		// A node's "outgoing" names its flows, a flow's "target" its node.
		for (Object o : shapes) {
			JSONObject shape = (JSONObject) o;
			FlowElement element = model.flowElements.get(shape.getString("resourceId"));
			JSONObject target = shape.getJSONObject("target");
			JSONArray outs = shape.getJSONArray("outgoing");
			// The target must name a node shape and each outgoing entry a flow shape, or the cast
			// fails. A flow's own outgoing list is never read.
			if (element instanceof SequenceFlow && target != null) {
				((FlowNode) model.flowElements.get(target.getString("resourceId"))).incomingFlows.add((SequenceFlow) element);
			} else if (element instanceof FlowNode && outs != null) {
				for (Object out : outs) {
					((SequenceFlow) model.flowElements.get(((JSONObject) out).getString("resourceId"))).source = (FlowNode) element;
				}
			}
		}
		return model;
	}

	/**
	 * The live map is returned, not a copy.
	 */
	public Map<String, GraphicInfo> getLocationMap() {
		return locationMap;
	}

	/**
	 * Null for an id that no shape had.
	 */
	public FlowElement getFlowElement(String id) {
		return flowElements.get(id);
	}
}
