/*
 * Lists the identity links of a task by reading each wf_identitylink row whose taskid matches and
 * wrapping it as an IdentityLinkEntity. A task with no links gives an empty list.
 */
package kd.bos.workflow.engine.impl;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.engine.RuntimeService;
import kd.bos.workflow.engine.impl.persistence.entity.runtime.IdentityLinkEntity;

public class RuntimeServiceImpl implements RuntimeService {
	@Override
	public List<IdentityLinkEntity> getIdentityLinksByTaskId(Long taskId) {
		List<IdentityLinkEntity> links = new ArrayList<>();
		// No sort is given, so the order is whatever the query returns.
		for (DynamicObject row : QueryServiceHelper.query("wf_identitylink", "id,taskid,userid,type", new QFilter[] { new QFilter("taskid", "=", taskId) })) {
			links.add(new IdentityLinkEntity(row));
		}
		return links;
	}
}
