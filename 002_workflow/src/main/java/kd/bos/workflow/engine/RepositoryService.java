package kd.bos.workflow.engine;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import kd.bos.metadata.deploy.DeployFile;
import kd.bos.orm.query.QFilter;
import kd.bos.workflow.bpmn.model.BpmnModel;
import kd.bos.workflow.engine.impl.persistence.entity.design.ResourceEntity;

public interface RepositoryService {
	/** Writes a zip of the preset-data SQL of the templates and returns it. */
	File exportProcTemplatePresetSQL(String appId, String zipFileName, List<Long> templateIds);

	/** Entities of the rows found, filled only with the selected fields. */
	@SuppressWarnings("rawtypes")
	List findEntitiesByFilters(String entityNumber, QFilter[] filters, String selectFields, String orderBy);

	/** Entities of the rows found, with all their fields. */
	@SuppressWarnings("rawtypes")
	List findEntitiesByFilters(String entityNumber, QFilter[] filters);

	Object findEntityById(Long id, String entityNumber, String selectFields);

	/** Those of the given templates that models made from them still refer to. */
	List<Long> getReferencedProcTplIds(List<Long> templateIds);

	void deleteProcTemplates(List<Long> templateIds);

	DeployFile getProcTemplateExportFile(Long templateId);

	/** Imports a zip of export files as new templates, skipping numbers already there; the numbers imported. */
	List<String> importProcTemplates(InputStream zip);

	void activateDelegationSettings(Long delegateId);

	BpmnModel getBpmnModel(Long procDefId, Long procInstId);

	ResourceEntity getResourceByProcDefId(Long procDefId);
}
