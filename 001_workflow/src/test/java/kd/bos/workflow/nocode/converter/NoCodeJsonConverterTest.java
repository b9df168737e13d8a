/*
 * Round-trips no-code JSON through the converters picked by NoCodeJsonConverterFactory. Each node
 * or edge is converted to a designer shape, which is serialised, parsed again, checked against the
 * expected keys and converted back; the result must equal the input exactly. The cases cover a
 * generic node, a new-bill auto task, an edge and a whole process. The process case checks the
 * child shapes that nodes and edges become and the outgoing links between them. The last test
 * checks which converter classes the factory returns and when it shares an instance.
 */
package kd.bos.workflow.nocode.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

class NoCodeJsonConverterTest {

	/**
	 * One context is shared by all conversions.
	 */
	private static final NoCodeJsonConvertContext CTX = new NoCodeJsonConvertContext();

	/**
	 * Position (10,20) and size 100 by 40, which the converters turn into bounds from (10,20) to
	 * (110,60), that is x plus width and y plus height.
	 */
	private static final String BOX = "\"position\":{\"_Type_\":\"PositionInfo\",\"x\":10,\"y\":20},"
			+ "\"size\":{\"_Type_\":\"SizeInfo\",\"width\":100,\"height\":40}";

	// Converts to the graph, stores it as text, reads it back and converts back.
	private static JSONObject roundTrip(String type, JSONObject noCode, JSONObject expectedShapePart) {
		INoCodeJsonConverter converter = NoCodeJsonConverterFactory.getConverter(type);
		// The output is parsed again from its JSON text, so the comparison sees what stored text
		// yields rather than live objects.
		JSONObject shape = JSON.parseObject(converter.convertToWorkflowJson(CTX, noCode).toJSONString());
		// Only the keys of the expected part are compared; other keys in the shape are not
		// checked.
		for (String key : expectedShapePart.keySet()) {
			assertEquals(expectedShapePart.get(key), shape.get(key), key);
		}
		// Converting back must rebuild exactly the no-code input, including position and size.
		assertEquals(noCode, converter.convertToNoCodeJson(CTX, shape));
		return shape;
	}

	@Test
	void genericNodeRoundTrip() {
		JSONObject node = JSON.parseObject("{\"id\":\"n1\",\"_Type_\":\"MyTask\",\"name\":\"Task\",\"seq\":3,"
				+ "\"filter\":{\"expression\":\"#NOCODE#a>1\"},\"rejectNodes\":[\"n0\"]," + BOX + "}");
		// The shape's resourceId comes from id, and its stencil id comes from _Type_.
		JSONObject shape = roundTrip("MyTask", node, JSON.parseObject("{\"resourceId\":\"n1\",\"stencil\":{\"id\":\"MyTask\"},"
				+ "\"bounds\":{\"upperLeft\":{\"x\":10,\"y\":20},\"lowerRight\":{\"x\":110,\"y\":60}}}"));
		// In properties, id is copied as itemId and the other plain fields are copied; _Type_,
		// position and size do not appear there.
		assertEquals(JSON.parseObject("{\"itemId\":\"n1\",\"name\":\"Task\",\"seq\":3,"
				+ "\"filter\":{\"expression\":\"#NOCODE#a>1\"},\"rejectNodes\":[\"n0\"]}"), shape.getJSONObject("properties"));
	}

	@Test
	void newBillAutoTaskRoundTrip() {
		JSONObject node = JSON.parseObject("{\"id\":\"b1\",\"_Type_\":\"NewBillAutoTask\",\"name\":\"New bill\","
				+ "\"triggerProcess\":true,\"entityNumber\":\"bill\"," + BOX + "}");
		// A NewBillAutoTask node is drawn with the AutoMicroServiceTask stencil.
		JSONObject shape = roundTrip("NewBillAutoTask", node, JSON.parseObject("{\"stencil\":{\"id\":\"AutoMicroServiceTask\"}}"));
		JSONObject properties = shape.getJSONObject("properties");
		// The stencil alone does not identify the node type, so the fixed template id records it.
		assertEquals(NoCodeConverterConstants.TEMPLATEID_NEWBILLAUTOTASK, properties.getLong("templateId"));
		assertEquals(Boolean.TRUE, properties.get("triggerProcess"));
	}

	@Test
	void edgeRoundTrip() {
		JSONObject edge = JSON.parseObject("{\"id\":\"e1\",\"_Type_\":\"SequenceFlow\",\"name\":\"\",\"source\":\"s\",\"target\":\"t\"}");
		// Source and target become resourceId references, and an edge's outgoing lists its target
		// node.
		JSONObject shape = roundTrip("SequenceFlow", edge, JSON.parseObject("{\"resourceId\":\"e1\",\"stencil\":{\"id\":\"SequenceFlow\"},"
				+ "\"source\":{\"resourceId\":\"s\"},\"target\":{\"resourceId\":\"t\"},\"outgoing\":[{\"resourceId\":\"t\"}]}"));
		// An empty name is kept rather than dropped.
		assertEquals(JSON.parseObject("{\"itemId\":\"e1\",\"name\":\"\"}"), shape.getJSONObject("properties"));
	}

	@Test
	void processRoundTrip() {
		JSONObject process = JSON.parseObject("{\"id\":\"p1\",\"_Type_\":\"BPMNDiagram\",\"name\":\"Flow\",\"entityNumber\":\"bill\",\"nodes\":["
				+ "{\"id\":\"s\",\"_Type_\":\"StartSignalEvent\",\"name\":\"Start\"," + BOX + "},"
				+ "{\"id\":\"a\",\"_Type_\":\"NoCodeAuditTask\",\"name\":\"Audit\",\"participant\":[]," + BOX + "},"
				+ "{\"id\":\"c\",\"_Type_\":\"CalculateAutoTask\",\"name\":\"Calc\"," + BOX + "},"
				+ "{\"id\":\"e\",\"_Type_\":\"EndNoneEvent\",\"name\":\"End\"," + BOX + "}],\"edges\":["
				+ "{\"id\":\"f1\",\"_Type_\":\"SequenceFlow\",\"name\":\"\",\"source\":\"s\",\"target\":\"a\"},"
				+ "{\"id\":\"f2\",\"_Type_\":\"SequenceFlow\",\"name\":\"\",\"source\":\"a\",\"target\":\"c\"},"
				+ "{\"id\":\"f3\",\"_Type_\":\"SequenceFlow\",\"name\":\"\",\"source\":\"c\",\"target\":\"e\"}]}");
		// The diagram's own fields go into the root shape's properties.
		JSONObject root = roundTrip("BPMNDiagram", process, JSON.parseObject("{\"resourceId\":\"p1\",\"stencil\":{\"id\":\"BPMNDiagram\"},"
				+ "\"properties\":{\"itemId\":\"p1\",\"name\":\"Flow\",\"entityNumber\":\"bill\"}}"));
		// Seven child shapes: four nodes and three edges.
		assertEquals(7, root.getJSONArray("childShapes").size());
		// Child shapes follow the input order, so index 0 is the start node and index 2 is the
		// calculate task.
		JSONObject start = root.getJSONArray("childShapes").getJSONObject(0);
		// A node's outgoing names its edges (f1), whereas an edge's outgoing names its target
		// node.
		assertEquals(JSON.parseArray("[{\"resourceId\":\"f1\"}]"), start.getJSONArray("outgoing"));
		// CalculateAutoTask is also drawn as AutoMicroServiceTask.
		assertEquals("AutoMicroServiceTask", root.getJSONArray("childShapes").getJSONObject(2).getJSONObject("stencil").getString("id"));
	}

	@Test
	void factoryGivesSharedOrNewGenericConverters() {
		// NewBillAutoTask gets the same instance on every call.
		assertSame(NoCodeJsonConverterFactory.getConverter("NewBillAutoTask"), NoCodeJsonConverterFactory.getConverter("NewBillAutoTask"));
		assertEquals(NoCodeNewBillAutoTaskJsonConverter.class, NoCodeJsonConverterFactory.getConverter("NewBillAutoTask").getClass());
		assertEquals(NoCodeGatewayJsonConverter.class, NoCodeJsonConverterFactory.getConverter("NoCodeGateway").getClass());
		// Unknown types fall back to a generic node converter, which is new on each call; null
		// does the same.
		INoCodeJsonConverter generic = NoCodeJsonConverterFactory.getConverter("Unknown");
		assertEquals(NoCodeNodeJsonConverter.class, generic.getClass());
		assertNotSame(generic, NoCodeJsonConverterFactory.getConverter("Unknown"));
		assertEquals(NoCodeNodeJsonConverter.class, NoCodeJsonConverterFactory.getConverter(null).getClass());
	}

}
