/*
 * Maps the judge node to the TEMPLATE_NOCODEJUDGETASK stencil and puts TEMPLATEID_NOCODEJUDGETASK
 * into its properties.
 */
package kd.bos.workflow.nocode.converter;

/**
 * Judge node.
 */
public class NoCodeJudgeTaskJsonConverter extends NoCodeNodeJsonConverter {

	@Override
	protected String getStencilType(String type) {
		return NoCodeConverterConstants.TEMPLATE_NOCODEJUDGETASK;
	}

	@Override
	protected Long getTemplateId() {
		return NoCodeConverterConstants.TEMPLATEID_NOCODEJUDGETASK;
	}

}
