package kd.bos.workflow.engine.impl.bpmn.helper.nodetemplate;

import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;

/**
 * Extension attributes of a node template: group number → attributes, and group number → name.
 */
public class NodeTemplateExtAttrEntity {

	private final Map<String, JSONArray> extAttrMap = new LinkedHashMap<>();
	private final Map<String, String> extNameMap = new LinkedHashMap<>();

	public Map<String, JSONArray> getExtAttrMap() {
		return extAttrMap;
	}

	public Map<String, String> getExtNameMap() {
		return extNameMap;
	}
}
