package kd.bos.workflow.engine.impl.persistence.entity.runtime;

import kd.bos.dataentity.entity.DynamicObject;

/** A user tied to a task (type "participant", ...): one wf_identitylink row. */
public class IdentityLinkEntity {
	private final DynamicObject row;

	public IdentityLinkEntity(DynamicObject row) {
		this.row = row;
	}

	public String getType() {
		return row.getString("type");
	}

	public Long getUserId() {
		return row.getLong("userid");
	}
}
