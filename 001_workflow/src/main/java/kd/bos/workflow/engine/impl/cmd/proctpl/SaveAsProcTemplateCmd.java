package kd.bos.workflow.engine.impl.cmd.proctpl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.orm.ORM;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.design.ModelEntity;
import kd.bos.workflow.engine.impl.persistence.entity.proctpl.ProcTemplateEntity;
import kd.bos.workflow.engine.impl.persistence.entity.proctpl.ProcTemplateEntityImpl;

/**
 * Saves a model as a template: procTplDynObj is the new wf_proctemplate row, its "modelid" the
 * model; the template gets its own copy of the model's graph. Returns the template id.
 */
public class SaveAsProcTemplateCmd implements Command<Long> {
	protected Long modelId;
	protected ProcTemplateEntity template;

	public SaveAsProcTemplateCmd(DynamicObject procTplDynObj) {
		this.modelId = procTplDynObj.getLong("modelid");
		if (WfUtils.isEmpty(procTplDynObj.getLong("id"))) {
			procTplDynObj.set("id", ORM.create().genLongId("wf_proctemplate"));
		}
		this.template = new ProcTemplateEntityImpl(procTplDynObj);
	}

	@Override
	public Long execute(CommandContext commandContext) {
		DynamicObject tpl = template.getDynamicObject();
		String entityNumber = template.getEntityNumber();
		tpl.set("entityid", WfUtils.isEmpty(entityNumber) ? null : MetadataDao.getIdByNumber(entityNumber, MetaCategory.Entity));
		tpl.set("resourceid", commandContext.getResourceEntityManager().insert(getCopiedResourceData(commandContext)));
		SaveServiceHelper.save(new DynamicObject[] { tpl });
		return template.getId();
	}

	/** The graph of the model, to be copied for the template. */
	protected String getCopiedResourceData(CommandContext commandContext) {
		ModelEntity model = commandContext.getModelEntityManager().findById(modelId);
		return commandContext.getResourceEntityManager().findById(model.getResourceId()).getData();
	}
}
