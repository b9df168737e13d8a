/*
 * Lists the identity links that belong to a task, looked up by task id.
 */
package kd.bos.workflow.engine;

import java.util.List;

import kd.bos.workflow.engine.impl.persistence.entity.runtime.IdentityLinkEntity;

public interface RuntimeService {
	List<IdentityLinkEntity> getIdentityLinksByTaskId(Long taskId);
}
