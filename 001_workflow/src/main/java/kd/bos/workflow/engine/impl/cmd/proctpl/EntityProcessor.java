/*
 * Rewrites process resource data from old entity ids and role ids to new ones by plain text
 * replacement of quoted values. The constructor stores the id maps and, when there is an entity
 * map, preloads names and numbers for both the old and the new entities from bos_entityobject.
 * getReplacedData then uses those lookups to swap ids, names and numbers, an optional id pair and
 * role ids. The remaining getters expose the same lookups to the template commands.
 */
package kd.bos.workflow.engine.impl.cmd.proctpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.engine.WfUtils;

public class EntityProcessor {
	/**
	 * Old entity id to new entity id; it stays an empty map when the constructor gets null or an
	 * empty map.
	 */
	private Map<String, String> entityIdRelation = new HashMap<String, String>();
	/**
	 * Entity id to display name, for both old and new ids; filled only by initEntityInfo.
	 */
	private Map<String, String> entityIdNameMap = new HashMap<String, String>();
	private Map<String, String> entityIdNumberMap = new HashMap<String, String>();
	/**
	 * Old role id to new role id, used only in getReplacedData.
	 */
	private Map<String, String> roleIdRelation = new HashMap<String, String>();

	/**资源文件data中的属性值都用""包围，用于替换*/
	private static final String TPL = "\"%s\"";

	public EntityProcessor(Map<String, String> entityIdRelation, Map<String, String> roleIdRelation) {
		if (entityIdRelation != null && !entityIdRelation.isEmpty()) {
			this.entityIdRelation = entityIdRelation;
			initEntityInfo();
		}
		if (roleIdRelation != null && !roleIdRelation.isEmpty()) {
			this.roleIdRelation = roleIdRelation;
		}
	}

	/**
	 * 预加载实体信息，用于后续模板解析时的替换
	 */
	private void initEntityInfo() {
		// Both keys and values are queried so that the old and the new side of each pair can be
		// looked up.
		Set<String> entityIds = new HashSet<String>(entityIdRelation.keySet());
		entityIds.addAll(entityIdRelation.values());
		QFilter[] filters = { new QFilter("dentityid", "in", entityIds) };
		DynamicObjectCollection entities = QueryServiceHelper.query("bos_entityobject", "name,number,dentityid",
				filters);
		// With no rows the name and number maps stay empty, so only id replacement can happen
		// later.
		if (entities == null || entities.isEmpty()) {
			return;
		}
		int size = entities.size();
		entityIdNameMap = new HashMap<>(size);
		entityIdNumberMap = new HashMap<>(size);
		for (DynamicObject entity : entities) {
			String entityId = entity.getString("dentityid");
			String number = entity.getString("number");
			String name = entity.getString("name");
			entityIdNameMap.put(entityId, name);
			entityIdNumberMap.put(entityId, number);
		}
	}

	/**
	 * Replacements run one after another on the running result, in map iteration order: per entity
	 * pair the id, name and number, then the id pair given as arguments, then roles. A new value
	 * that equals another entry's old value is rewritten again by that entry.
	 */
	public String getReplacedData(String data, Long id, Long newId) {

		for (Map.Entry<String, String> entry : entityIdRelation.entrySet()) {
			// 原表单id
			String entityId = entry.getKey();
			// 替换表单id
			String newEntityId = entry.getValue();
			// 原表单名称
			String entityName = entityIdNameMap.get(entityId);
			// 替表单名称
			String newEntityName = entityIdNameMap.get(newEntityId);

			// 原表单和替换表单number
			String entityNumber = entityIdNumberMap.get(entityId);
			String newEntityNumber = entityIdNumberMap.get(newEntityId);

			// Each replacement runs only when both values are non-empty. A value is matched only
			// in its quoted form, as plain text, e.g. "\"abc\"" becomes "\"xyz\"".
			if (WfUtils.isNotEmpty(entityId) && WfUtils.isNotEmpty(newEntityId)) {
				data = data.replace(String.format(TPL, entityId), String.format(TPL, newEntityId));
			}
			if (WfUtils.isNotEmpty(entityName) && WfUtils.isNotEmpty(newEntityName)) {
				data = data.replace(String.format(TPL, entityName), String.format(TPL, newEntityName));
			}
			if (WfUtils.isNotEmpty(entityNumber) && WfUtils.isNotEmpty(newEntityNumber)) {
				data = data.replace(String.format(TPL, entityNumber), String.format(TPL, newEntityNumber));

				//公式 form\":\"sce_vacbill\\\"中存在双引号，需要替换
				data = data.replace(String.format("\\\"%s\\\"", entityNumber),
						String.format("\\\"%s\\\"", newEntityNumber));
			}
		}

		// Replaces the quoted id with the quoted newId when both are present; the callers pass
		// template and model ids here in either direction.
		if (WfUtils.isNotEmpty(id) && WfUtils.isNotEmpty(newId)) {
			data = data.replace(String.format(TPL, id), String.format(TPL, newId));
		}

		// 替换角色id
		for (Map.Entry<String, String> entry : roleIdRelation.entrySet()) {
			// 原角色id
			String roleId = entry.getKey();
			// 替换角色id
			String newRoleId = entry.getValue();

			if (WfUtils.isNotEmpty(roleId) && WfUtils.isNotEmpty(newRoleId)) {
				data = data.replace(String.format(TPL, roleId), String.format(TPL, newRoleId));
			}
		}
		return data;
	}

	/**
	 * Returns null for ids that are not in the map.
	 */
	public String getNewEntityId(String entityId) {
		return entityIdRelation.get(entityId);
	}

	/**
	 * Returns null when the entity was not found during preloading, or when no entity map was
	 * given.
	 */
	public String getEntityNumber(String entityId) {
		return entityIdNumberMap.get(entityId);
	}

	public String getEntityName(String entityId) {
		return entityIdNameMap.get(entityId);
	}

	/**
	 * Text form of the entity map, used only for logging.
	 */
	public String getEntityIdRelationString() {
		return String.valueOf(entityIdRelation);
	}
}
