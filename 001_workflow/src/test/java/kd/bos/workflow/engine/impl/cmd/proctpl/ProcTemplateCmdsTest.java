/*
 * Tests the process-template commands against an in-memory store seeded with two entity objects
 * (E1 is number n1 with name N1; E2 is n2 with N2), one app, model 41, template 31 and two graph
 * resources. Every processor maps entity E1 to E2 and role R1 to R2, and the tests check which
 * quoted JSON values are rewritten. Creating processes from template 31 must add one model with a
 * mapped copy of the template's resource. Saving model 41 as a template must store mapped entity
 * fields and a mapped copy of the model's resource.
 */
package kd.bos.workflow.engine.impl.cmd.proctpl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.Metadata;
import kd.bos.host.Store;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

/** EntityProcessor, CreateProcessesByTemplatesCmd and SaveAsTemplateAndReplaceEntityInfoCmd. */
class ProcTemplateCmdsTest {
	/**
	 * Source-to-target entity ids; the number and name of each side come from the bos_entityobject
	 * rows loaded in setUp.
	 */
	private final Map<String, String> entities = Collections.singletonMap("E1", "E2");
	private final Map<String, String> roles = Collections.singletonMap("R1", "R2");
	private final CommandContext ctx = new CommandContext();

	@BeforeEach
	void setUp() {
		// Both stores are cleared first, because the create and save tests add rows that would
		// otherwise change the wf_model count checked later.
		Store.clear();
		Metadata.clear();
		Store.loadJson("{bos_entityobject:[{id:'n1',number:'n1',name:'N1',dentityid:'E1'},{id:'n2',number:'n2',name:'N2',dentityid:'E2'}],"
				+ "bos_bizapp:[{id:'app1',name:'App'}],wf_model:[{id:41,bpmnxmlid:902}],"
				+ "wf_proctemplate:[{id:31,name:'T',processtype:'BizFlow',entityid:'E1',entity:'n1',resourceid:901}],"
				+ "wf_resource:[{id:901,data:'{\"e\":\"E1\",\"n\":\"n1\",\"t\":\"31\",\"r\":\"R1\"}'},"
				+ "{id:902,data:'{\"m\":\"41\",\"e\":\"E1\",\"n\":\"N1\",\"r\":\"R1\"}'}]}");
	}

	/**
	 * Reads back the first row of the entity whose id equals the given value, as the commands
	 * wrote it.
	 */
	private static DynamicObject row(String entity, Object id) {
		return Store.find(entity, new QFilter[] { new QFilter("id", "=", id) }).get(0);
	}

	@Test
	void entityProcessorReplacesQuotedValuesOnly() {
		EntityProcessor ep = new EntityProcessor(entities, roles);
		// Only whole quoted values are rewritten. "E1x 5" stays, while n1 between escaped quotes
		// inside "f" becomes n2. The quoted "5" becomes "9" because 5 and 9 are passed as the old
		// and new ids.
		String data = "{\"a\":\"E1\",\"b\":\"N1\",\"c\":\"n1\",\"f\":\"form\\\"n1\\\"\",\"id\":\"5\",\"r\":\"R1\",\"x\":\"E1x 5\"}";
		assertEquals("{\"a\":\"E2\",\"b\":\"N2\",\"c\":\"n2\",\"f\":\"form\\\"n2\\\"\",\"id\":\"9\",\"r\":\"R2\",\"x\":\"E1x 5\"}",
				ep.getReplacedData(data, 5L, 9L));
		// The new id of E1 is E2, the number of E2 is n2, the name of E1 is N1, and the relation
		// string prints the map as {E1=E2}.
		assertEquals("E2|n2|N1|{E1=E2}", ep.getNewEntityId("E1") + "|" + ep.getEntityNumber("E2") + "|" + ep.getEntityName("E1")
				+ "|" + ep.getEntityIdRelationString());

		// Numbers and names holding +, (, ) or $ must be replaced as literal text. A null role map
		// and null ids are accepted, so nothing is done for roles or ids.
		Store.loadJson("{bos_entityobject:[{number:'n+3',name:'报销(旧)',dentityid:'E3'},{number:'n$4',name:'A$1',dentityid:'E4'}]}");
		assertEquals("{\"b\":\"A$1\",\"c\":\"n$4\",\"f\":\"form\\\"n$4\\\"\"}", new EntityProcessor(Collections.singletonMap("E3", "E4"), null)
				.getReplacedData("{\"b\":\"报销(旧)\",\"c\":\"n+3\",\"f\":\"form\\\"n+3\\\"\"}", null, null));
	}

	@Test
	void createsOneMappedModelPerTemplate() {
		// An unknown app id or an empty template list yields an empty result map, and the next
		// assertion shows no model was written.
		assertTrue(new CreateProcessesByTemplatesCmd("nope", Collections.singletonList(31L), entities, roles).execute(ctx).isEmpty());
		assertTrue(new CreateProcessesByTemplatesCmd("app1", Collections.emptyList(), entities, roles).execute(ctx).isEmpty());
		assertEquals(1, Store.rows("wf_model").size());
		// The result maps each template id to the id of the model created from it.
		Long modelId = new CreateProcessesByTemplatesCmd("app1", Collections.singletonList(31L), entities, roles).execute(ctx).get(31L);
		DynamicObject model = row("wf_model", modelId);
		// The key is built from the template's source entity number n1 and its process type in
		// lower case.
		assertTrue(model.getString("key").startsWith("Proc_n1_bizflow_"));
		assertEquals("n2|E2|T|app1|BizFlow", model.getString("entrabill") + "|" + model.getString("entrabillid") + "|"
				+ model.getString("name") + "|" + model.getString("applicationid") + "|" + model.getString("type"));
		assertEquals("app1", row("wf_processcategory", model.get("category")).getString("appid"));
		// The new model's resource has e, n and r mapped, and the template id 31 in "t" is
		// replaced by the new model id.
		assertEquals("{\"e\":\"E2\",\"n\":\"n2\",\"t\":\"" + modelId + "\",\"r\":\"R2\"}", row("wf_resource", model.get("bpmnxmlid")).getString("data"));
		// The template's own resource is left as it was, so the command writes a separate copy.
		assertEquals("{\"e\":\"E1\",\"n\":\"n1\",\"t\":\"31\",\"r\":\"R1\"}", row("wf_resource", 901L).getString("data"));
	}

	@Test
	void savesTheModelAsAMappedTemplate() {
		DynamicObject tpl = BusinessDataServiceHelper.newDynamicObject("wf_proctemplate");
		tpl.set("name", "T2");
		tpl.set("entity", "n1");
		tpl.set("modelid", 41L);
		Long tplId = new SaveAsTemplateAndReplaceEntityInfoCmd(tpl, new EntityProcessor(entities, roles)).execute(ctx);
		DynamicObject saved = row("wf_proctemplate", tplId);
		assertEquals("n2|E2", saved.getString("entity") + "|" + saved.getString("entityid"));
		// The source model id 41 in "m" becomes the new template id, and the name N1 becomes N2.
		assertEquals("{\"m\":\"" + tplId + "\",\"e\":\"E2\",\"n\":\"N2\",\"r\":\"R2\"}", row("wf_resource", saved.get("resourceid")).getString("data"));

		tpl = BusinessDataServiceHelper.newDynamicObject("wf_proctemplate");
		tpl.set("entity", "n1");
		tpl.set("modelid", 41L);
		// With null maps nothing is mapped, so the template keeps n1 and E1.
		saved = row("wf_proctemplate", new SaveAsTemplateAndReplaceEntityInfoCmd(tpl, new EntityProcessor(null, null)).execute(ctx));
		assertEquals("n1|E1", saved.getString("entity") + "|" + saved.getString("entityid"));
	}
}
