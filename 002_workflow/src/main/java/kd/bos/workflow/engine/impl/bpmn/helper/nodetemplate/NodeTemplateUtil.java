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

	private static DynamicObject find(String number, String field) {
		return QueryServiceHelper.queryOne(ENTITY, field, new QFilter[] { new QFilter("number", "=", number) });
	}

	// The extension attribute groups of the template numbered stencilType, in stored order, group numbers lowercase (callers pass a null templateId).
	public static NodeTemplateExtAttrEntity getExtAttrDatas(String stencilType, Long templateId) {
		NodeTemplateExtAttrEntity entity = new NodeTemplateExtAttrEntity();
		DynamicObject template = find(stencilType, "extattrs");
		JSONArray groups = template == null ? null : JSON.parseArray(template.getString("extattrs"));
		if (groups != null) {
			for (Object item : groups) {
				JSONObject group = (JSONObject) item;
				String number = group.getString("number").toLowerCase();
				entity.getExtAttrMap().put(number, group.getJSONArray("attributes"));
				entity.getExtNameMap().put(number, group.getString("name"));
			}
		}
		return entity;
	}

	// Plug-in descriptors ({"implementation": class name}) of the given type that the template numbered category (a scalable node) declares.
	public static List<JSONObject> getExtPluginsByType(FlowElement node, String category, String type) {
		JSONObject plugins = JSON.parseObject(find(category, "plugins").getString("plugins"));
		JSONArray list = plugins == null ? null : plugins.getJSONArray(type);
		return list == null ? new ArrayList<>() : list.toJavaList(JSONObject.class);
	}
}
