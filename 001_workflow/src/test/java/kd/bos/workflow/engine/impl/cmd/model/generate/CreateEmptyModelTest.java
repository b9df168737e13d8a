/*
 * Checks that CreateEmptyModel returns null for an unknown entity. Otherwise it should store a new
 * wf_model with a fresh key, a derived name and ids, and a copy of the source graph with its
 * process id and shape ids rewritten to that key.
 */
package kd.bos.workflow.engine.impl.cmd.model.generate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.Metadata;
import kd.bos.host.Store;
import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

class CreateEmptyModelTest {

	@Test
	void copiesTheSourceGraphUnderTheFirstFreeKey() {
		Store.clear();
		Metadata.clear();
		CommandContext ctx = new CommandContext();
		// Nothing is loaded yet, so no bos_entityobject row exists for bx and no model is created.
		assertNull(new CreateEmptyModel("bx").execute(ctx));
		// An existing model already holds key Proc_bx_audit_2 for bx, and resource 900 holds a
		// three-shape graph of start, flow and end.
		Store.loadJson("{bos_entityobject:[{id:'bx',number:'bx',name:'报销单',dentityid:'DX',bizappid:'app1'}],"
				+ "wf_model:[{id:1716752139562276864,bpmnxmlid:900},{key:'Proc_bx_audit_2',entrabill:'bx'}],"
				+ "wf_resource:[{id:900,data:'{\"properties\":{},\"childShapes\":["
				+ "{\"stencil\":{\"id\":\"StartSignalEvent\"},\"properties\":{},\"outgoing\":[{}]},"
				+ "{\"stencil\":{\"id\":\"SequenceFlow\"},\"properties\":{},\"outgoing\":[{}],\"target\":{}},"
				+ "{\"stencil\":{\"id\":\"EndNoneEvent\"},\"properties\":{}}]}'}]}");
		Long id = new CreateEmptyModel("bx").execute(ctx);
		DynamicObject model = Store.find("wf_model", new QFilter[] { new QFilter("id", "=", id) }).get(0);
		// With Proc_bx_audit_2 already taken, the new model is expected to get the _3 key.
		String key = "Proc_bx_audit_3";
		assertEquals(key, model.getString("key"));
		// The name is the entity's name plus a fixed suffix, and entrabillid and applicationid
		// come from the entity's dentityid and bizappid.
		assertEquals("报销单审批流程|bxgpt|AuditFlow|DX|app1", model.getString("name") + "|"
				+ model.getString("businessid") + "|" + model.getString("type") + "|" + model.getString("entrabillid") + "|"
				+ model.getString("applicationid"));
		JSONObject graph = JSON.parseObject(Store.find("wf_resource", new QFilter[] { new QFilter("id", "=", model.get("bpmnxmlid")) })
				.get(0).getString("data"));
		assertEquals(key, graph.getJSONObject("properties").getString("process_id"));
		// Each copied shape's resourceId is expected to be the key, its stencil id and a counter,
		// as the three checks below assert.
		assertEquals(key + "_StartSignalEvent1", graph.getJSONArray("childShapes").getJSONObject(0).getString("resourceId"));
		assertEquals(key + "_SequenceFlow2", graph.getJSONArray("childShapes").getJSONObject(1).getString("resourceId"));
		assertEquals(key + "_EndNoneEvent2", graph.getJSONArray("childShapes").getJSONObject(2).getString("resourceId"));
	}
}
