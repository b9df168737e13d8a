package kd.bos.workflow.design.plugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * Base of the node configuration plug-ins. The configured node's properties JSON is kept in the page cache,
 * seeded from the custom parameter "properties" (a JSON text or map) the designer opens the form with.
 */
public abstract class AbstractWorkflowConfigurePlugin extends AbstractWorkflowPlugin {
	private static final String PROPERTIES = "properties";
	protected final Log log = LogFactory.getLog(getClass());
	protected String stencilType;

	protected JSONObject getCellProperties() {
		String json = getPageCache().get(PROPERTIES);
		if (json == null) {
			Object param = getView().getFormShowParameter().getCustomParam(PROPERTIES);
			json = param instanceof String ? (String) param : JSON.toJSONString(param);
		}
		JSONObject properties = JSON.parseObject(json);
		return properties == null ? new JSONObject() : properties;
	}

	/** Replaces one property of the node. */
	protected void setProperties(String key, Object value) {
		JSONObject properties = getCellProperties();
		properties.put(key, value);
		getPageCache().put(PROPERTIES, properties.toJSONString());
	}
}
