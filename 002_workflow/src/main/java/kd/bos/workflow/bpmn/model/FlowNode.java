package kd.bos.workflow.bpmn.model;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/** A node of the graph (event, task, gateway) with the sequence flows entering it. */
public class FlowNode extends FlowElement {
	final List<SequenceFlow> incomingFlows = new ArrayList<>();

	public FlowNode(String id, String type, JSONObject properties) {
		super(id, type, properties);
	}

	public List<SequenceFlow> getIncomingFlows() {
		return incomingFlows;
	}
}
