package kd.bos.workflow.engine.impl.cmd.proctpl;

import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.design.ModelEntity;
import kd.bos.workflow.engine.impl.persistence.entity.proctpl.ProcTemplateEntity;

/** Saves the prefilled model, made from the template, with an unchanged copy of its graph; returns the model id. */
public class CreateModelByTemplateCmd implements Command<Long> {
	private final Long templateId;
	private final ModelEntity model;

	public CreateModelByTemplateCmd(Long templateId, ModelEntity model) {
		this.templateId = templateId;
		this.model = model;
	}

	@Override
	public Long execute(CommandContext commandContext) {
		ProcTemplateEntity template = commandContext.getProcTemplateEntityManager()
				.findByQueryFilters(new QFilter[] { new QFilter("id", "=", templateId) }).get(0);
		String data = commandContext.getResourceEntityManager().findById(template.getResourceId()).getData();
		model.setResourceId(commandContext.getResourceEntityManager().insert(data));
		// The template stays referenced by the model made from it.
		model.getDynamicObject().set("templateid", templateId);
		commandContext.getModelEntityManager().save(model);
		return model.getId();
	}
}
