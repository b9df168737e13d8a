/*
 * Saves a process as a template, like SaveAsProcTemplateCmd, but moves it to other entities
 * through an EntityProcessor. The constructor sets the template's entity number to the mapped one,
 * and getCopiedResourceData rewrites the copied resource data. That call replaces the quoted model
 * id with the template id, which is the reverse of the creation path.
 */
package kd.bos.workflow.engine.impl.cmd.proctpl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

public class SaveAsTemplateAndReplaceEntityInfoCmd extends SaveAsProcTemplateCmd {
	private EntityProcessor entityProcessor;
	private Log log = LogFactory.getLog(getClass());

	public SaveAsTemplateAndReplaceEntityInfoCmd(DynamicObject procTplDynObj, EntityProcessor entityProcessor) {
		super(procTplDynObj);
		this.entityProcessor = entityProcessor;
		// Runs after super(...) because it reads the inherited template and modelId.
		updateTemplateEntity();
		log.info(String.format("SaveAsTemplateAndReplaceEntityInfo. modelId: %s, entityMap: %s", modelId,
				entityProcessor.getEntityIdRelationString()));
	}

	/**
	 * 将模板的实体编码替换为映射后的实体编码
	 */
	private void updateTemplateEntity() {
		String entityNumber = template.getDynamicObject().getString("entity");
		if (WfUtils.isEmpty(entityNumber)) {
			log.info(String.format("entityNumber is empty. modelId: %s", modelId));
			return;
		}
		// The template's entity number is turned into an id, mapped to the new id, then turned
		// back into a number through the preloaded lookups.
		String entityId = MetadataDao.getIdByNumber(entityNumber, MetaCategory.Entity);
		String newEntityId = entityProcessor.getNewEntityId(entityId);
		String newEntityNumber = entityProcessor.getEntityNumber(newEntityId);
		// An entity that is not in the map keeps the template's own entity.
		if (WfUtils.isNotEmpty(newEntityNumber)) {
			template.setEntityNumber(newEntityNumber);
		}
	}

	@Override
	protected String getCopiedResourceData(CommandContext commandContext) {
		String data = super.getCopiedResourceData(commandContext);
		// The arguments run from model id to template id, so references to the source model become
		// references to the template.
		return entityProcessor.getReplacedData(data, modelId, template.getId());
	}
}
