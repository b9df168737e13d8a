/*
 * Maps the handling node to the TEMPLATE_NOCODEUSERTASK stencil and puts TEMPLATEID_NOCODEUSERTASK
 * into its properties.
 */
package kd.bos.workflow.nocode.converter;

/**
 * Handling node.
 */
public class NoCodeUserTaskJsonConverter extends NoCodeNodeJsonConverter {

	@Override
	protected String getStencilType(String type) {
		return NoCodeConverterConstants.TEMPLATE_NOCODEUSERTASK;
	}

	@Override
	protected Long getTemplateId() {
		return NoCodeConverterConstants.TEMPLATEID_NOCODEUSERTASK;
	}

}
