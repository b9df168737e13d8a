/*
 * Stores and moves process templates, their graph resources, delegate settings and process
 * definitions through the platform's query, load, save and delete helpers. Templates leave either
 * as a zip of SQL INSERT scripts or as a JSON deploy file, and both are built by values(), which
 * flattens a row's fields into an ordered map. importProcTemplates reads zipped JSON entries of
 * that deploy-file shape back in with fresh ids. The generic finders run rows of known entities
 * through wrap() to get typed classes and leave other rows raw. idIs is package-visible, and
 * HistoryServiceImpl and TaskServiceImpl reuse it for their id filters.
 */
package kd.bos.workflow.engine.impl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.metadata.deploy.DeployFile;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.workflow.bpmn.model.BpmnModel;
import kd.bos.workflow.engine.RepositoryService;
import kd.bos.workflow.engine.impl.persistence.entity.design.ResourceEntity;
import kd.bos.workflow.engine.impl.persistence.entity.design.ResourceEntityImpl;
import kd.bos.workflow.engine.impl.persistence.entity.management.delegatesetting.DelegateSettingEntity;
import kd.bos.workflow.engine.impl.persistence.entity.proctpl.ProcTemplateCategoryEntity;
import kd.bos.workflow.engine.impl.persistence.entity.proctpl.ProcTemplateEntityImpl;
import kd.bos.workflow.exception.WFEngineException;

public class RepositoryServiceImpl implements RepositoryService {
	private static final String TEMPLATE = "wf_proctemplate";
	private static final String RESOURCE = "wf_resource";
	/**
	 * This order fixes the column order of every exported INSERT and every JSON object, because
	 * values() keeps it in a LinkedHashMap.
	 */
	private static final String TEMPLATE_FIELDS = "id,name,number,status,preset,org,processtype,category,entityid,entity,resourceid,modelid";
	private static final String RESOURCE_FIELDS = "id,data";

	/** One "<number>.sql" per template: the INSERT of its row and of its graph resource. */
	@Override
	public File exportProcTemplatePresetSQL(String appId, String zipFileName, List<Long> templateIds) {
		// The zip is written to the JVM temp directory under the caller's name, and an existing
		// file of that name is overwritten. The returned file is not deleted here.
		File zip = new File(System.getProperty("java.io.tmpdir"), zipFileName);
		// Closing the stream at the end of the try writes the zip directory, so the file is
		// complete only after this block.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// All ids are read in one query, and an id with no row produces no entry.
			for (DynamicObject template : QueryServiceHelper.query(TEMPLATE, TEMPLATE_FIELDS, idIn(templateIds))) {
				StringBuilder sql = new StringBuilder(insert(TEMPLATE, values(TEMPLATE_FIELDS, template)));
				// A template without a resource row gets only its own INSERT.
				DynamicObject resource = findResource(template.getLong("resourceid"));
				if (resource != null) {
					sql.append(insert(RESOURCE, values(RESOURCE_FIELDS, resource)));
				}
				// Entry names come from the template number. A second template with the same
				// number makes ZipOutputStream throw a ZipException, which surfaces as the
				// WFEngineException below.
				out.putNextEntry(new ZipEntry(template.getString("number") + ".sql"));
				out.write(sql.toString().getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		} catch (IOException e) {
			throw new WFEngineException(e.getMessage());
		}
		return zip;
	}

	/**
	 * Builds one INSERT ending in a semicolon and the platform line separator, with columns in key
	 * order and values in the same order. Example: {id=5, name=it's, preset=true, org=null} gives
	 * INSERT INTO t (id, name, preset, org) VALUES (5, 'it''s', '1', NULL);
	 */
	private static String insert(String table, Map<String, Object> values) {
		StringBuilder text = new StringBuilder();
		for (Object value : values.values()) {
			// A separator goes before every value except the first, found by the buffer still
			// being empty.
			text.append(text.length() == 0 ? "" : ", ");
			if (value == null) {
				text.append("NULL");
			} else if (value instanceof Number) {
				// Numbers go in unquoted, in their toString form.
				text.append(value);
			} else if (value instanceof Boolean) {
				text.append((Boolean) value ? "'1'" : "'0'");
			} else {
				// Everything else, dates and locale strings included, goes through String.valueOf
				// with each single quote doubled, the SQL escape inside a literal.
				text.append('\'').append(String.valueOf(value).replace("'", "''")).append('\'');
			}
		}
		return String.format("INSERT INTO %s (%s) VALUES (%s);%n", table, String.join(", ", values.keySet()), text);
	}

	/** The named fields of a row; a referenced row gives its id. */
	private static Map<String, Object> values(String fields, DynamicObject row) {
		// The LinkedHashMap keeps the field-list order for both the INSERT columns and the JSON
		// keys.
		Map<String, Object> values = new LinkedHashMap<>();
		// Names are split on bare commas, so the field lists must not contain spaces.
		for (String field : fields.split(",")) {
			Object value = row.get(field);
			// A reference field is reduced to the primary key of the referenced row, so exports
			// hold ids rather than nested objects.
			values.put(field, value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
		}
		return values;
	}

	private static QFilter[] idIn(List<Long> ids) {
		return new QFilter[] { new QFilter("id", "in", ids) };
	}

	/**
	 * Package-visible so that HistoryServiceImpl and TaskServiceImpl build their id filters with
	 * it.
	 */
	static QFilter[] idIs(Long id) {
		return new QFilter[] { new QFilter("id", "=", id) };
	}

	/**
	 * Returns null when no resource row has the id, and both exports then leave the resource out.
	 */
	private static DynamicObject findResource(Long resourceId) {
		return QueryServiceHelper.queryOne(RESOURCE, RESOURCE_FIELDS, idIs(resourceId));
	}

	/**
	 * Any entity not listed comes back as the raw DynamicObject, so callers of the finders must
	 * know which type to expect.
	 */
	private static Object wrap(String entityNumber, DynamicObject row) {
		switch (entityNumber) {
			case TEMPLATE:
				return new ProcTemplateEntityImpl(row);
			case "wf_proctemplatecategory":
				return new ProcTemplateCategoryEntity(row);
			case "wf_delegatesetting":
				return new DelegateSettingEntity(row);
			default:
				return row;
		}
	}

	/** The store has no ordering; every caller passes a null orderBy. */
	@SuppressWarnings("rawtypes")
	@Override
	public List findEntitiesByFilters(String entityNumber, QFilter[] filters, String selectFields, String orderBy) {
		List<Object> entities = new ArrayList<>();
		// The plain query returns rows holding only selectFields, so the wrappers see only those
		// fields.
		for (DynamicObject row : QueryServiceHelper.query(entityNumber, selectFields, filters)) {
			entities.add(wrap(entityNumber, row));
		}
		return entities;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List findEntitiesByFilters(String entityNumber, QFilter[] filters) {
		List<Object> entities = new ArrayList<>();
		// This overload loads through BusinessDataServiceHelper.load with no field list, unlike
		// the query-based one above.
		for (DynamicObject row : BusinessDataServiceHelper.load(entityNumber, null, filters)) {
			entities.add(wrap(entityNumber, row));
		}
		return entities;
	}

	@Override
	public Object findEntityById(Long id, String entityNumber, String selectFields) {
		// Returns null when no row has the id; otherwise the row is wrapped the same way as in the
		// list finders.
		DynamicObject row = QueryServiceHelper.queryOne(entityNumber, selectFields, idIs(id));
		return row == null ? null : wrap(entityNumber, row);
	}

	/** A template is referenced when a wf_model row (made from it) names it in its "templateid". */
	@Override
	public List<Long> getReferencedProcTplIds(List<Long> templateIds) {
		// The set holds each referenced id once, however many models name it.
		Set<Long> referenced = new HashSet<>();
		for (DynamicObject row : QueryServiceHelper.query("wf_model", "templateid", new QFilter[] { new QFilter("templateid", "in", templateIds) })) {
			referenced.add(row.getLong("templateid"));
		}
		// Copying the input and retaining the referenced ids keeps the caller's order. Example:
		// [3, 7, 9] with models on 7 and 9 gives [7, 9].
		List<Long> ids = new ArrayList<>(templateIds);
		ids.retainAll(referenced);
		return ids;
	}

	/** Deletes the templates and their graph resources. */
	@Override
	public void deleteProcTemplates(List<Long> templateIds) {
		// Resource ids are read before the templates are deleted, because once the rows are gone
		// nothing names them.
		List<Long> resourceIds = new ArrayList<>();
		for (DynamicObject row : QueryServiceHelper.query(TEMPLATE, "resourceid", idIn(templateIds))) {
			resourceIds.add(row.getLong("resourceid"));
		}
		DeleteServiceHelper.delete(TEMPLATE, idIn(templateIds));
		DeleteServiceHelper.delete(RESOURCE, idIn(resourceIds));
	}

	/** "<number>.json": the template row and its resource in the store's load format {"entity": [rows]}. */
	@Override
	public DeployFile getProcTemplateExportFile(Long templateId) {
		DynamicObject template = QueryServiceHelper.queryOne(TEMPLATE, TEMPLATE_FIELDS, idIs(templateId));
		// JSONObject(true) keeps insertion order, so the template key comes before the resource
		// key in the file.
		JSONObject content = new JSONObject(true);
		// Each entity maps to a one-row array, the shape importProcTemplates reads with
		// getJSONObject(0).
		content.put(TEMPLATE, Collections.singletonList(values(TEMPLATE_FIELDS, template)));
		DynamicObject resource = findResource(template.getLong("resourceid"));
		if (resource != null) {
			content.put(RESOURCE, Collections.singletonList(values(RESOURCE_FIELDS, resource)));
		}
		DeployFile file = new DeployFile();
		file.setFileName(template.getString("number") + ".json");
		file.setFileContent(content.toJSONString());
		return file;
	}

	/** The inverse of getProcTemplateExportFile: new ids, the resource copied and the template pointed at the copy. */
	@Override
	public List<String> importProcTemplates(InputStream zip) {
		List<String> numbers = new ArrayList<>();
		try (ZipInputStream in = new ZipInputStream(zip)) {
			// Each zip entry is one exported JSON file; the entry name is ignored and the number
			// is read from the content.
			while (in.getNextEntry() != null) {
				// IOUtils.toString stops at the end of the current entry, because ZipInputStream
				// reports end of stream there.
				JSONObject content = JSON.parseObject(IOUtils.toString(in, StandardCharsets.UTF_8));
				DynamicObject template = newRow(TEMPLATE, content.getJSONArray(TEMPLATE).getJSONObject(0));
				String number = template.getString("number");
				// A template whose number already exists is skipped without being reported, so
				// importing the same zip twice adds nothing the second time.
				if (QueryServiceHelper.exists(TEMPLATE, new QFilter[] { new QFilter("number", "=", number) })) {
					continue;
				}
				JSONArray resources = content.getJSONArray(RESOURCE);
				if (resources != null) {
					// The resource is saved first so that its new primary key can replace the
					// exported resourceid that newRow copied.
					template.set("resourceid", SaveServiceHelper.save(new DynamicObject[] { newRow(RESOURCE, resources.getJSONObject(0)) })[0].getPkValue());
				}
				SaveServiceHelper.save(new DynamicObject[] { template });
				// Only numbers that were actually saved are returned.
				numbers.add(number);
			}
		} catch (IOException e) {
			throw new WFEngineException(e.getMessage());
		}
		return numbers;
	}

	/**
	 * Fields are set by the JSON keys as they stand, so the keys must be property names of the
	 * entity. The id is set last so that the exported id is not kept.
	 */
	private static DynamicObject newRow(String entity, JSONObject values) {
		DynamicObject row = BusinessDataServiceHelper.newDynamicObject(entity);
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			row.set(entry.getKey(), entry.getValue());
		}
		row.set("id", 0L);
		return row;
	}

	@Override
	public void activateDelegationSettings(Long delegateId) {
		// The whole setting is loaded and saved back with only enable changed.
		DynamicObject setting = BusinessDataServiceHelper.loadSingle(delegateId, "wf_delegatesetting");
		setting.set("enable", Boolean.TRUE);
		SaveServiceHelper.save(new DynamicObject[] { setting });
	}

	/** The definition's graph; an instance runs the graph of its definition, so procInstId is not needed. */
	@Override
	public BpmnModel getBpmnModel(Long procDefId, Long procInstId) {
		// Returns null when the definition or its resource is missing; otherwise the stored data
		// is parsed again on every call.
		ResourceEntity resource = getResourceByProcDefId(procDefId);
		return resource == null ? null : BpmnModel.parse(resource.getData());
	}

	@Override
	public ResourceEntity getResourceByProcDefId(Long procDefId) {
		DynamicObject definition = QueryServiceHelper.queryOne("wf_processdefinition", "resourceid", idIs(procDefId));
		// The lookup follows definition → resourceid → wf_resource, and a missing definition
		// short-circuits to null.
		DynamicObject resource = definition == null ? null : findResource(definition.getLong("resourceid"));
		return resource == null ? null : new ResourceEntityImpl(resource);
	}
}
