package kd.bos.workflow.nocode.converter;

import com.alibaba.fastjson.JSONObject;

/**
 * Converts one no-code element to the workflow designer graph JSON and back.
 */
public interface INoCodeJsonConverter {

	JSONObject convertToWorkflowJson(NoCodeJsonConvertContext context, JSONObject noCodeJson);

	JSONObject convertToNoCodeJson(NoCodeJsonConvertContext context, JSONObject workflowJson);

}
