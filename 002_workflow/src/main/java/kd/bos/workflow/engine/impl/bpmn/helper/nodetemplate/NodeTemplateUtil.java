package kd.bos.workflow.engine.impl.bpmn.helper.nodetemplate;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.bpmn.model.FlowElement;

/**
 * Reads node templates (wf_nodetemplate: number = stencil type; extattrs = JSON text
 * [{number, name, attributes: [...]}, ...]; plugins = JSON text {"<type>": [{implementation}, ...]}).
 */
public class NodeTemplateUtil {

	public static final String ENTITY = "wf_nodetemplate";

	/**
	 * The template's extension attribute groups in stored order, group numbers lowercase. The
	 * template is the row with that id when templateId is given, else the one numbered stencilType.
	 */
	public static NodeTemplateExtAttrEntity getExtAttrDatas(String stencilType, Long templateId) {
		NodeTemplateExtAttrEntity entity = new NodeTemplateExtAttrEntity();
		QFilter filter = templateId != null ? new QFilter("id", "=", templateId) : new QFilter("number", "=", stencilType);
		DynamicObject template = QueryServiceHelper.queryOne(ENTITY, "extattrs", new QFilter[] { filter });
		String extAttrs = template == null ? null : template.getString("extattrs");
		if (extAttrs == null || extAttrs.trim().isEmpty()) {
			return entity;
		}
		for (Object item : JSON.parseArray(extAttrs)) {
			JSONObject group = (JSONObject) item;
			String number = group.getString("number").toLowerCase();
			entity.getExtAttrMap().put(number, group.getJSONArray("attributes"));
			entity.getExtNameMap().put(number, group.getString("name"));
		}
		return entity;
	}

	/**
	 * Plug-in descriptors ({"implementation": class name}) of the given type that the node's
	 * template (numbered category) declares.
	 */
	public static List<JSONObject> getExtPluginsByType(FlowElement node, String category, String type) {
		List<JSONObject> plugins = new ArrayList<>();
		DynamicObject template = QueryServiceHelper.queryOne(ENTITY, "plugins", new QFilter[] { new QFilter("number", "=", category) });
		String text = template == null ? null : template.getString("plugins");
		JSONArray list = text == null || text.trim().isEmpty() ? null : JSON.parseObject(text).getJSONArray(type);
		if (list != null) {
			for (Object plugin : list) {
				plugins.add((JSONObject) plugin);
			}
		}
		return plugins;
	}
}
