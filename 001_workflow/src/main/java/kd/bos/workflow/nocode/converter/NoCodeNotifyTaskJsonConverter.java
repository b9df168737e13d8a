/*
 * Maps the notify node to the TEMPLATE_NOCODENOTIFYTASK stencil and puts
 * TEMPLATEID_NOCODENOTIFYTASK into its properties.
 */
package kd.bos.workflow.nocode.converter;

/**
 * Notify node.
 */
public class NoCodeNotifyTaskJsonConverter extends NoCodeNodeJsonConverter {

	@Override
	protected String getStencilType(String type) {
		return NoCodeConverterConstants.TEMPLATE_NOCODENOTIFYTASK;
	}

	@Override
	protected Long getTemplateId() {
		return NoCodeConverterConstants.TEMPLATEID_NOCODENOTIFYTASK;
	}

}
