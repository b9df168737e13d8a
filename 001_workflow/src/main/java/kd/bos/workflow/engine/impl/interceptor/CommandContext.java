/*
 * Carries what one command run needs. Each instance builds its own set of entity managers, so
 * nothing is shared between instances. It also holds an attribute map that steps of the same
 * command use to pass values, and a list that collects user positions. The context itself does no
 * storage work; the managers load and save rows when a command calls them.
 */
package kd.bos.workflow.engine.impl.interceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.workflow.engine.identity.ParticipantPositionEntity;
import kd.bos.workflow.engine.impl.persistence.entity.design.ModelEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.design.ProcessCategoryEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.design.ResourceEntityManager;
import kd.bos.workflow.engine.impl.persistence.entity.proctpl.ProcTemplateEntityManager;

/** The context of one running command: its entity managers and attributes. */
public class CommandContext {
	private final ModelEntityManager modelEntityManager = new ModelEntityManager();
	private final ResourceEntityManager resourceEntityManager = new ResourceEntityManager();
	private final ProcTemplateEntityManager procTemplateEntityManager = new ProcTemplateEntityManager();
	private final ProcessCategoryEntityManager processCategoryEntityManager = new ProcessCategoryEntityManager();
	/**
	 * A repeated key overwrites the earlier value, and a missing key gives null from getAttribute.
	 */
	private final Map<String, Object> attributes = new HashMap<>();
	/**
	 * Entries are kept in the order added, and duplicates are kept.
	 */
	private final List<ParticipantPositionEntity> userPositionCache = new ArrayList<>();

	public ModelEntityManager getModelEntityManager() {
		return modelEntityManager;
	}

	public ResourceEntityManager getResourceEntityManager() {
		return resourceEntityManager;
	}

	public ProcTemplateEntityManager getProcTemplateEntityManager() {
		return procTemplateEntityManager;
	}

	public ProcessCategoryEntityManager getProcessCategoryEntityManager() {
		return processCategoryEntityManager;
	}

	/**
	 * Appends without checking whether the same user or position is already cached.
	 */
	public void putUserPosoitionCache(ParticipantPositionEntity participantPositionEntity) {
		userPositionCache.add(participantPositionEntity);
	}

	public void addAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}
}
