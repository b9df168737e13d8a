/*
 * Maps the fork/join node to the TEMPLATE_NOCODEGATEWAY stencil and puts TEMPLATEID_NOCODEGATEWAY
 * into its properties.
 */
package kd.bos.workflow.nocode.converter;

/**
 * Fork/join node.
 */
public class NoCodeGatewayJsonConverter extends NoCodeNodeJsonConverter {

	@Override
	protected String getStencilType(String type) {
		return NoCodeConverterConstants.TEMPLATE_NOCODEGATEWAY;
	}

	@Override
	protected Long getTemplateId() {
		return NoCodeConverterConstants.TEMPLATEID_NOCODEGATEWAY;
	}

}
