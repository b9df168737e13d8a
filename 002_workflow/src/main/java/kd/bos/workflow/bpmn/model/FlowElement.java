package kd.bos.workflow.bpmn.model;

import com.alibaba.fastjson.JSONObject;

/** One shape of the designer graph: its resource id, stencil type and properties. */
public abstract class FlowElement {
	private final String id;
	private final String type;
	private final JSONObject properties;

	protected FlowElement(String id, String type, JSONObject properties) {
		this.id = id;
		this.type = type;
		this.properties = properties == null ? new JSONObject() : properties;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return properties.getString("name");
	}

	public JSONObject getProperties() {
		return properties;
	}
}
