package kd.bos.workflow.bpmn.model;

import com.alibaba.fastjson.JSONObject;

/** An edge of the graph from one node to another. */
public class SequenceFlow extends FlowElement {
	FlowNode source;
	FlowNode target;

	public SequenceFlow(String id, String type, JSONObject properties) {
		super(id, type, properties);
	}

	public FlowNode getSourceFlowElement() {
		return source;
	}

	public FlowNode getTargetFlowElement() {
		return target;
	}
}
