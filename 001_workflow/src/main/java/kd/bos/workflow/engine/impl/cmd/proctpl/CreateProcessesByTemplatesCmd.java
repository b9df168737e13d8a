/*
 * Creates one process model per stored template for an application and returns a map from template
 * id to new model id. Each model gets a generated key, a category shared by the whole batch, the
 * current user and org, and an entity taken from the entity id mapping when one is given, before
 * CreateModelByTemplateCmd builds it. When a mapping is given, a second pass reloads the new
 * models' resource ids and rewrites each resource's data through EntityProcessor. resourceModelMap
 * and modelTemplateMap carry the links resource to model to template between the two passes.
 */
package kd.bos.workflow.engine.impl.cmd.proctpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.devportal.BizAppServiceHelp;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.design.ModelEntity;
import kd.bos.workflow.engine.impl.persistence.entity.design.ModelEntityImpl;
import kd.bos.workflow.engine.impl.persistence.entity.design.ResourceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.design.ResourceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.proctpl.ProcTemplateEntity;
import kd.bos.workflow.engine.impl.persistence.entity.proctpl.ProcTemplateEntityManager;

public class CreateProcessesByTemplatesCmd implements Command<Map<Long, Long>> {

	/**
	 * Stored on every model as its application id; it must resolve to an existing app or nothing
	 * is created.
	 */
	private String appId;
	private List<Long> templateIds;
	private EntityProcessor entityProcessor;
	/**
	 * Maps old entity ids to new ones; never null after construction, because a null map becomes
	 * an empty one.
	 */
	private Map<String, String> entityIdRelation;
	/**保存resourceId-modelId的映射*/
	private Map<Long, Long> resourceModelMap = new HashMap<Long, Long>();
	/**保存modelId-templateId的映射*/
	private Map<Long, Long> modelTemplateMap = new HashMap<Long, Long>();

	private Log log = LogFactory.getLog(getClass());

	/**
	 * Numbering counter for process keys; it starts at the current time in milliseconds and goes
	 * up by one for each key within this command.
	 */
	private long index = System.currentTimeMillis();

	public CreateProcessesByTemplatesCmd(String appId, List<Long> templateIds, Map<String, String> entityMap,
			Map<String, String> roleMap) {
		this.appId = appId;
		this.templateIds = templateIds;
		this.entityIdRelation = entityMap != null ? entityMap : new HashMap<>();
		// The processor is built from the same entity map object as entityIdRelation. Its
		// constructor queries entity names and numbers, so construction does that lookup when the
		// map is non-empty.
		this.entityProcessor = new EntityProcessor(entityIdRelation, roleMap);
	}

	@Override
	public Map<Long, Long> execute(CommandContext commandContext) {
		Map<Long, Long> ret = new HashMap<Long, Long>(16);
		DynamicObject app = BizAppServiceHelp.getBizAppByID(appId);
		// An unknown app, an empty template list or ids of no stored template return an empty map
		// and create nothing.
		if (app == null) {
			log.error(String.format("invalid appId: %s", appId));
			return ret;
		}
		if (templateIds == null || templateIds.isEmpty()) {
			log.error("templateIds is null.");
			return ret;
		}
		log.info(String.format("CreateProcessesByTemplates: appId:%s templateIds:%s entityMap:%s", appId, templateIds,
				entityIdRelation));
		ret = new HashMap<Long, Long>(templateIds.size());
		Date now = WfUtils.now();
		RequestContext requestContext = RequestContext.get();
		long orgId = requestContext.getOrgId();
		long userId = requestContext.getCurrUserId();

		ProcTemplateEntityManager tplManager = commandContext.getProcTemplateEntityManager();
		QFilter[] filters = { new QFilter("id", "in", templateIds) };
		// Ids that match no template are dropped silently, so the result can hold fewer entries
		// than templateIds.
		List<ProcTemplateEntity> templates = tplManager.findByQueryFilters(filters);
		if (templates.isEmpty()) {
			return ret;
		}

		// The category comes from the first template's process type and is used for every model in
		// the batch, even when other templates have a different type.
		String processType = templates.get(0).getProcessType();
		Long procCategoryId = commandContext.getProcessCategoryEntityManager().getOrCreateCategory(null, appId,
				processType);

		ModelEntity modelEntity = null;
		List<Long> modelIds = new ArrayList<Long>(templates.size());
		for (ProcTemplateEntity template : templates) {
			String procNumber = generateProcNumber(template.getProcessType(), template.getEntityNumber());
			modelEntity = new ModelEntityImpl();
			modelEntity.setKey(procNumber);
			modelEntity.setBusinessId(procNumber);
			modelEntity.setCategory(procCategoryId);
			modelEntity.setType(template.getProcessType());
			modelEntity.setCreatorId(userId);
			modelEntity.setModifierId(userId);
			modelEntity.setOrgUnitId(orgId);
			String entityId = template.getEntityId();
			String entityNumber = template.getEntityNumber();
			// A template with no entity id, or one missing from the mapping, keeps its own entity
			// id and number.
			String newEntityId = entityId != null ? entityIdRelation.get(entityId) : null;
			if (newEntityId != null) {
				modelEntity.setEntraBillId(newEntityId);
				// The number comes from EntityProcessor's preloaded lookup, so it is null when the
				// new entity was not found there.
				String newEntityNumber = entityProcessor.getEntityNumber(newEntityId);
				modelEntity.setEntraBill(newEntityNumber);
			} else {
				modelEntity.setEntraBillId(entityId);
				modelEntity.setEntraBill(entityNumber);
			}
			modelEntity.setName(template.getName());
			modelEntity.setApplicationId(appId);
			modelEntity.setCreateDate(now);

			Long templateId = template.getId();
			Long modelId = new CreateModelByTemplateCmd(templateId, modelEntity).execute(commandContext);
			modelIds.add(modelId);
			ret.put(templateId, modelId);
			// Filled for the second pass, where a resource is traced back to its template.
			modelTemplateMap.put(modelId, templateId);
		}
		// Without an entity mapping the data rewrite is skipped entirely, including the role id
		// replacement.
		if (entityIdRelation.isEmpty()) {
			return ret;
		}
		String fields = String.format("%s,%s", "id", "bpmnxmlid");
		// Only id and bpmnxmlid are loaded; bpmnxmlid is the model's resource id and is used as
		// the key of resourceModelMap.
		List<ModelEntity> models = commandContext.getModelEntityManager().findModelEntitiesByIds(modelIds, fields);
		for (ModelEntity model : models) {
			resourceModelMap.put(model.getBPMNXMLID(), model.getId());
		}
		ResourceEntityManager resourceManager = commandContext.getResourceEntityManager();
		List<ResourceEntity> resources = resourceManager.findResourcesByIds(resourceModelMap.keySet());
		for (ResourceEntity resource : resources) {
			replaceEntityInfo(resourceManager, resource);
		}
		return ret;
	}

	/**
	 * The data is rewritten with the template id and the new model id, so the quoted template id
	 * in the copied data becomes the quoted model id, and then saved through the resource manager.
	 */
	private void replaceEntityInfo(ResourceEntityManager resourceManager, ResourceEntity resource) {
		String data = resource.getData();
		Long modelId = resourceModelMap.get(resource.getId());
		Long templateId = modelTemplateMap.get(modelId);
		resource.setData(entityProcessor.getReplacedData(data, templateId, modelId));
		resourceManager.update(resource);
	}

	/**
	 * Example: NoCodeFlow, entity bill and index 1000 give Proc_bill_nocode_1000, and index
	 * becomes 1001. Any type other than NoCodeFlow or BizFlow uses audit.
	 */
	private String generateProcNumber(String processType, String entityNumber) {
		String type = null;

		switch (processType) {
		case "NoCodeFlow":
			type = "nocode";
			break;
		case "BizFlow":
			type = "bizflow";
			break;
		default:
			type = "audit";
		}

		return String.format("Proc_%s_%s_%s", entityNumber, type, index++);
	}

}
