/*
 * A read-only view over a wf_delegatesetting row. Each getter reads its column from the wrapped
 * row at call time, so values match the row as it was queried or loaded. Ids go through getLong,
 * with no separate null check as TaskEntityImpl makes.
 */
package kd.bos.workflow.engine.impl.persistence.entity.management.delegatesetting;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;

/** A delegate setting: one wf_delegatesetting row. */
public class DelegateSettingEntity {
	private final DynamicObject row;

	public DelegateSettingEntity(DynamicObject row) {
		this.row = row;
	}

	public Long getId() {
		return row.getLong("id");
	}

	public Long getAssignorId() {
		return row.getLong("assignorid");
	}

	public Long getTrusteeId() {
		return row.getLong("trusteeid");
	}

	public Long getProcessDefinitionId() {
		return row.getLong("processdefinitionid");
	}

	public String getDelegateNodeName() {
		return row.getString("delegatenodename");
	}

	public String getEntraBillId() {
		return row.getString("entrabillid");
	}

	public String getDelegateRule() {
		return row.getString("delegaterule");
	}

	public Date getStartTime() {
		return row.getDate("starttime");
	}

	public Date getEndTime() {
		return row.getDate("endtime");
	}
}
