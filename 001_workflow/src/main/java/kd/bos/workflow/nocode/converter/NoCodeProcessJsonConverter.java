/*
 * Turns a whole no-code process into the BPMNDiagram root shape and back. Nodes and edges become
 * child shapes, each converted by the factory converter for its type. Going out, every node is
 * converted first and indexed by resourceId, so each edge can then add a reference to itself to
 * the outgoing list of its source shape. Coming back, getNoCodeType sorts the children into edges
 * and nodes.
 */
package kd.bos.workflow.nocode.converter;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The whole no-code process becomes the BPMNDiagram root; its nodes and edges become the root's
 * child shapes, each converted by the converter of its type.
 */
public class NoCodeProcessJsonConverter extends NoCodeNodeJsonConverter {

	private static final String CHILDSHAPES = "childShapes";

	private static final String SEQUENCEFLOW = "SequenceFlow";

	@Override
	public JSONObject convertToWorkflowJson(NoCodeJsonConvertContext context, JSONObject noCodeJson) {
		// The base conversion covers the process-level keys only; nodes and edges are left out by
		// isMappedKey below.
		JSONObject workflowJson = super.convertToWorkflowJson(context, noCodeJson);
		JSONArray childShapes = new JSONArray();
		// Indexes the node shapes by resourceId so each edge can find its source; the whole node
		// loop runs before any edge is converted.
		Map<Object, JSONObject> shapes = new HashMap<>();
		// Picks each node's converter by its no-code type, so every type present needs a
		// registered converter.
		for (Object item : noCodeJson.getJSONArray(NoCodeConverterConstants.NODES)) {
			JSONObject node = (JSONObject) item;
			JSONObject shape = NoCodeJsonConverterFactory.getConverter(node.getString(NoCodeConverterConstants.PROPERTY_TYPE))
					.convertToWorkflowJson(context, node);
			shapes.put(shape.get(RESOURCEID), shape);
			childShapes.add(shape);
		}
		// The edge converter is looked up once, because every edge uses the SequenceFlow
		// converter.
		INoCodeJsonConverter edgeConverter = NoCodeJsonConverterFactory.getConverter(SEQUENCEFLOW);
		for (Object item : noCodeJson.getJSONArray(NoCodeConverterConstants.EDGES)) {
			JSONObject edge = (JSONObject) item;
			// An edge whose source is not one of the listed node ids finds no shape in the map at
			// the lookup that follows.
			JSONObject shape = edgeConverter.convertToWorkflowJson(context, edge);
			// The source shape lists the edge among its outgoing.
			JSONObject source = shapes.get(edge.get(NoCodeConverterConstants.PROPERTY_SOURCE));
			((JSONArray) source.computeIfAbsent(OUTGOING, k -> new JSONArray())).add(shapeRef(shape.get(RESOURCEID)));
			childShapes.add(shape);
		}
		workflowJson.put(CHILDSHAPES, childShapes);
		return workflowJson;
	}

	@Override
	public JSONObject convertToNoCodeJson(NoCodeJsonConvertContext context, JSONObject workflowJson) {
		JSONObject noCodeJson = super.convertToNoCodeJson(context, workflowJson);
		JSONArray nodes = new JSONArray();
		JSONArray edges = new JSONArray();
		// The outgoing arrays live outside the properties, so this reverse conversion drops them;
		// only the edges' source and target keep the links.
		for (Object item : workflowJson.getJSONArray(CHILDSHAPES)) {
			JSONObject shape = (JSONObject) item;
			String type = getNoCodeType(shape);
			(SEQUENCEFLOW.equals(type) ? edges : nodes).add(NoCodeJsonConverterFactory.getConverter(type).convertToNoCodeJson(context, shape));
		}
		noCodeJson.put(NoCodeConverterConstants.NODES, nodes);
		noCodeJson.put(NoCodeConverterConstants.EDGES, edges);
		return noCodeJson;
	}

	@Override
	protected String getStencilType(String type) {
		return "BPMNDiagram";
	}

	@Override
	protected boolean isMappedKey(String key) {
		return super.isMappedKey(key) || NoCodeConverterConstants.NODES.equals(key)
				|| NoCodeConverterConstants.EDGES.equals(key);
	}

}
