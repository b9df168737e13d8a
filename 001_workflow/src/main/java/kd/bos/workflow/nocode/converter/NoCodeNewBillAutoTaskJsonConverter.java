/*
 * Converts new-bill auto task nodes in both directions. It reuses the parent conversion and then
 * carries the triggerProcess value across. That value is a top-level no-code key on one side and
 * sits inside the workflow "properties" object on the other. The stencil type is fixed to
 * "AutoMicroServiceTask" and the template id to TEMPLATEID_NEWBILLAUTOTASK.
 */
package kd.bos.workflow.nocode.converter;

import com.alibaba.fastjson.JSONObject;

public class NoCodeNewBillAutoTaskJsonConverter extends NoCodeAutoMicroServiceJsonConverter {

	@Override
	public JSONObject convertToWorkflowJson(NoCodeJsonConvertContext context, JSONObject noCodeJson) {
		// The parent builds the workflow JSON first, and the "properties" object read next comes
		// from that result.
		JSONObject workflowJson = super.convertToWorkflowJson(context, noCodeJson);
		
		JSONObject properties = workflowJson.getJSONObject("properties");
		Object triggerProcess = noCodeJson.get(NoCodeConverterConstants.PROPERTY_TRIGGERPROCESS);
		setNoCodePropertyValue(properties, NoCodeConverterConstants.PROPERTY_TRIGGERPROCESS, triggerProcess);
		
		return workflowJson;
	}
	
	@Override
	public JSONObject convertToNoCodeJson(NoCodeJsonConvertContext context, JSONObject workflowJson) {
		JSONObject noCodeJson = super.convertToNoCodeJson(context, workflowJson);
		
		JSONObject properties = workflowJson.getJSONObject("properties");
		// This is the inverse of the write in convertToWorkflowJson: the value is read through
		// getNoCodePropertyValue and written back as a top-level no-code key.
		Object triggerProcess = getNoCodePropertyValue(properties, NoCodeConverterConstants.PROPERTY_TRIGGERPROCESS);
		noCodeJson.put(NoCodeConverterConstants.PROPERTY_TRIGGERPROCESS, triggerProcess);
		
		return noCodeJson;
	}

	@Override
	protected String getStencilType(String type) {
		// The type argument is ignored, so every node handled here gets the same stencil type.
		return "AutoMicroServiceTask";
	}
	
	@Override
	protected Long getTemplateId() {
		return NoCodeConverterConstants.TEMPLATEID_NEWBILLAUTOTASK;
	}

}
