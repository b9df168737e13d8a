package kd.bos.workflow.bpmn.model;

import com.alibaba.fastjson.JSONObject;

/** An edge of the graph, leaving its source node. */
public class SequenceFlow extends FlowElement {
	FlowNode source;

	public SequenceFlow(String id, String type, JSONObject properties) {
		super(id, type, properties);
	}

	public FlowNode getSourceFlowElement() {
		return source;
	}
}
