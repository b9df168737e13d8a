package kd.bos.workflow.engine.impl.persistence.entity.proctpl;

import kd.bos.dataentity.entity.DynamicObject;

/** A process template category: one wf_proctemplatecategory row (id, parent). */
public class ProcTemplateCategoryEntity {
	private final DynamicObject row;

	public ProcTemplateCategoryEntity(DynamicObject row) {
		this.row = row;
	}

	public Long getId() {
		return row.getLong("id");
	}
}
