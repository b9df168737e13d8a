/*
 * Creates a new audit-flow model for one entity by copying the graph of a fixed stored model and
 * retargeting it at that entity. execute loads that source model and its resource JSON, fills a
 * new ModelEntityImpl from the entity metadata and the request context, and rewrites the graph's
 * properties and its start, end and sequence-flow shapes to use ids built from a generated process
 * key. The model and the rewritten graph go to SaveModelCmd in the same command context.
 * getAutoProcessNumber builds that key and calls exists until it finds a key that no wf_model row
 * uses.
 */
package kd.bos.workflow.engine.impl.cmd.model.generate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataReader;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.cmd.GenerateModelAutoKeyNumberCMD;
import kd.bos.workflow.engine.impl.cmd.model.SaveModelCmd;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.design.ModelEntity;
import kd.bos.workflow.engine.impl.persistence.entity.design.ModelEntityImpl;
import kd.bos.workflow.engine.impl.persistence.entity.design.ModelType;
import kd.bos.workflow.engine.impl.persistence.entity.design.ResourceEntity;

public class CreateEmptyModel implements Command<Long> {
	protected Log logger = LogFactory.getLog(this.getClass());

	private final String entityNumber;

	public CreateEmptyModel(final String entityNumber) {
		this.entityNumber = entityNumber;
	}

	@Override
	public Long execute(final CommandContext commandContext) {
		// Fixed id of the stored model whose graph is copied; when no such model exists nothing is
		// created and the command returns null.
		final Long DEFAULTMODEL = 1716752139562276864L;
		ModelEntity src = commandContext.getModelEntityManager().findById(DEFAULTMODEL);
		if (src == null) {
			return null;
		}
		final MainEntityType entityType = EntityMetadataCache.getDataEntityType(this.entityNumber);
		final MetadataReader reader = new MetadataReader();
		// The entity's metadata id, which is stored as entraBillId on the model and in the graph.
		final String entityId = reader.loadIdByNumber(this.entityNumber, MetaCategory.Entity);
		// Key generation runs before the model is built because the key is also the prefix of
		// every shape id rewritten below.
		final String processNumber = this.getAutoProcessNumber(commandContext, this.entityNumber, entityId);
		// The business id is the entity number followed by a fixed suffix, so repeated calls for
		// the same entity produce the same business id.
		final String businessId = String.format("%s%s", this.entityNumber, "gpt");
		// The model name is the entity's display name in the current locale followed by the
		// localized suffix loaded from the resource bundle.
		final String name = String.format("%s%s", entityType.getDisplayName().getLocaleValue(),
				ResManager.loadKDString("审批流程", "WorkflowModelWizardBaseInfoPlugin_1", "bos-wf-formplugin", new Object[0]));

		final ModelEntityImpl model = new ModelEntityImpl();
		// The new id comes from the wf_model sequence and is the value this command returns.
		model.setId(ORM.create().genLongId("wf_model"));
		model.setCreatorId(RequestContext.get().getCurrUserId());
		model.setCreateDate(WfUtils.now());
		model.setBusinessId(businessId);
		model.setName(name);
		model.setKey(processNumber);

		model.setType(ModelType.AuditFlow.name());

		model.setOrgUnitId(RequestContext.get().getOrgId());
		model.setEntraBill(entityNumber);
		model.setEntraBillId(entityId);
		// The application id is looked up from entraBillId, so setEntraBillId must run first.
		model.setApplicationId(WfUtils.getApplicationIdByBillId(model.getEntraBillId()));

		// Holds only graph_json; when the source data does not parse to an object it stays empty
		// and the model is saved without a graph.
		final Map<String, Object> res = new HashMap();
		ResourceEntity resSrc = commandContext.getResourceEntityManager().findById(src.getResourceId());
		String data = resSrc.getData();
		JSONObject root = JSON.parseObject(data);
		if (root != null) {
			JSONObject props = root.getJSONObject("properties");
			if (props == null) {
				props = new JSONObject();
			}

			// 替换properties中name、businessId、entityBill、entityBillId等等
			props.put("name", name);
			props.put("businessId", businessId);
			props.put("entraBillName", entityType.getDisplayName().getLocaleValue());
			props.put("entraBill", entityNumber);
			props.put("entraBillId", entityId);
			props.put("orgUnitId", model.getOrgUnitId());
			props.put("process_id", model.getNumber());

			// 替换startEvent endEvent的number和incoming/outgoing
			try {
				JSONArray arr = root.getJSONArray("childShapes");
				if (arr != null && arr.size() > 0) {
					for (int i = 0; i < arr.size(); i++) {
						// Each shape is cast straight to JSONObject and its stencil is read
						// without a null check; any failure here lands in the catch below.
						JSONObject o = (JSONObject) arr.get(i);
						JSONObject oi = o.getJSONObject("stencil");
						String id = (String) oi.get("id");
						// Stencil ids are compared ignoring case; shapes of any other type are
						// left as they are.
						if ("StartSignalEvent".equalsIgnoreCase(id)) {
							props = (JSONObject) o.get("properties");
							props.put("number", "StartSignalEvent1");
							// With key Proc_abc_audit_3, the start event gets itemId
							// Proc_abc_audit_3_StartSignalEvent1, and that becomes its resourceId
							// too.
							props.put("itemId", processNumber + "_" + props.get("number"));
							
							o.put("resourceId", props.get("itemId"));
							JSONArray outs = o.getJSONArray("outgoing");
							if (outs != null && outs.size() > 0) {
								JSONObject out = (JSONObject) outs.get(0);
								// Only the first outgoing reference is changed, and it points at
								// the sequence flow id set below, Proc_abc_audit_3_SequenceFlow2.
								out.put("resourceId", processNumber + "_" + "SequenceFlow2");
							}
						} else if ("EndNoneEvent".equalsIgnoreCase(id)) {
							props = (JSONObject) o.get("properties");
							props.put("number", "EndNoneEvent2");
							props.put("itemId", processNumber + "_" + props.get("number"));
							o.put("resourceId", props.get("itemId"));
						} else if ("SequenceFlow".equalsIgnoreCase(id)) {
							props = (JSONObject) o.get("properties");
							// Uses the same id the start event's outgoing reference was given, so
							// the two stay linked.
							props.put("itemId", processNumber + "_" + "SequenceFlow2");
							o.put("resourceId", props.get("itemId"));
							
							JSONArray outs = o.getJSONArray("outgoing");
							if (outs != null && outs.size() > 0) {
								JSONObject out = (JSONObject) outs.get(0);
								// The outgoing reference and the target both name the end event id
								// set in the EndNoneEvent branch, completing a start-to-end chain.
								out.put("resourceId", processNumber + "_" + "EndNoneEvent2");
							}
							
							JSONObject target = o.getJSONObject("target");
							if (target != null) {
								target.put("resourceId", processNumber + "_" + "EndNoneEvent2");
							}
						}
					}
				}
			} catch (Exception e) {
				// A rewriting error is only logged; the edits made up to that point are still
				// saved as graph_json.
				logger.error(WfUtils.getExceptionStacktrace(e));
			}
			res.put("graph_json", root.toJSONString());
		}

		// Runs inside the caller's command context rather than as a separately dispatched command.
		new SaveModelCmd(model, res).execute(commandContext);

		return model.getId();
	}

	/**
	 * Starts from the number returned by GenerateModelAutoKeyNumberCMD for this entity, entity id
	 * and org, then counts upward while the key is taken. Example: entity abc and start number 3
	 * try Proc_abc_audit_3, then Proc_abc_audit_4 if 3 is used. Each attempt is one query, and the
	 * check and the later save are separate steps.
	 */
	private String getAutoProcessNumber(final CommandContext commandContext, final String entityNumber,
			final String entityId) {
		final Map<String, String> modelInfoMap = new HashMap();
		modelInfoMap.put("billNumber", entityNumber);
		modelInfoMap.put("entraBillId", entityId);
		modelInfoMap.put("orgUnitId", String.valueOf(RequestContext.get().getOrgId()));
		GenerateModelAutoKeyNumberCMD generateModelAutoKeyNumberCMD = new GenerateModelAutoKeyNumberCMD(modelInfoMap);
		int autoKeyNumber = generateModelAutoKeyNumberCMD.execute(commandContext);
		final String prefix = "Proc_" + entityNumber + "_audit_";
		String newNumber = prefix + autoKeyNumber;
		boolean exists = exists(newNumber);
		while (exists) {
			autoKeyNumber++;
			newNumber = prefix + autoKeyNumber;
			exists = exists(newNumber);
		}
		return newNumber;
	}

	/**
	 * True when any wf_model row has exactly this key.
	 */
	private boolean exists(final String number) {
		final QFilter[] filters = { new QFilter("key", "=", number) };
		return QueryServiceHelper.exists("wf_model", filters);
	}

}
