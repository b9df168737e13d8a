package kd.bos.workflow.bpmn.model;

import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** A process model read from the designer graph JSON (childShapes with stencil, resourceId, properties, bounds, outgoing). */
public class BpmnModel {
	private final Map<String, FlowElement> flowElements = new LinkedHashMap<>();
	private final Map<String, GraphicInfo> locationMap = new LinkedHashMap<>();

	public static BpmnModel parse(String graphJson) {
		BpmnModel model = new BpmnModel();
		JSONObject root = JSON.parseObject(graphJson);
		JSONArray shapes = root == null ? null : root.getJSONArray("childShapes");
		if (shapes == null) {
			return model;
		}
		for (Object o : shapes) {
			JSONObject shape = (JSONObject) o;
			String id = shape.getString("resourceId");
			String type = shape.getJSONObject("stencil").getString("id");
			JSONObject props = shape.getJSONObject("properties");
			FlowElement element = "SequenceFlow".equals(type) ? new SequenceFlow(id, type, props) : new FlowNode(id, type, props);
			model.flowElements.put(id, element);
			JSONObject bounds = shape.getJSONObject("bounds");
			if (bounds != null && element instanceof FlowNode) {
				JSONObject ul = bounds.getJSONObject("upperLeft");
				JSONObject lr = bounds.getJSONObject("lowerRight");
				double x = ul.getDoubleValue("x");
				double y = ul.getDoubleValue("y");
				model.locationMap.put(id, new GraphicInfo(x, y, lr.getDoubleValue("x") - x, lr.getDoubleValue("y") - y));
			}
		}
		// Wire the flows: a node's "outgoing" names its flows, a flow's "target" (or first "outgoing") names its node.
		for (Object o : shapes) {
			JSONObject shape = (JSONObject) o;
			FlowElement element = model.flowElements.get(shape.getString("resourceId"));
			JSONArray outs = shape.getJSONArray("outgoing");
			JSONObject target = shape.getJSONObject("target");
			if (target == null && outs != null && !outs.isEmpty()) {
				target = outs.getJSONObject(0);
			}
			if (element instanceof SequenceFlow) {
				FlowElement node = target == null ? null : model.flowElements.get(target.getString("resourceId"));
				if (node instanceof FlowNode) {
					((SequenceFlow) element).target = (FlowNode) node;
					((FlowNode) node).incomingFlows.add((SequenceFlow) element);
				}
			} else if (outs != null) {
				for (Object out : outs) {
					FlowElement flow = model.flowElements.get(((JSONObject) out).getString("resourceId"));
					if (flow instanceof SequenceFlow) {
						((SequenceFlow) flow).source = (FlowNode) element;
						((FlowNode) element).outgoingFlows.add((SequenceFlow) flow);
					}
				}
			}
		}
		return model;
	}

	public Map<String, GraphicInfo> getLocationMap() {
		return locationMap;
	}

	public FlowElement getFlowElement(String id) {
		return flowElements.get(id);
	}
}
