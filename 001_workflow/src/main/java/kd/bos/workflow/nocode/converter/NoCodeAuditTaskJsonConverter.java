/*
 * Maps the approval node to the TEMPLATE_NOCODEAUDITTASK stencil and puts
 * TEMPLATEID_NOCODEAUDITTASK into its properties.
 */
package kd.bos.workflow.nocode.converter;

/**
 * Approval node.
 */
public class NoCodeAuditTaskJsonConverter extends NoCodeNodeJsonConverter {

	@Override
	protected String getStencilType(String type) {
		return NoCodeConverterConstants.TEMPLATE_NOCODEAUDITTASK;
	}

	@Override
	protected Long getTemplateId() {
		return NoCodeConverterConstants.TEMPLATEID_NOCODEAUDITTASK;
	}

}
