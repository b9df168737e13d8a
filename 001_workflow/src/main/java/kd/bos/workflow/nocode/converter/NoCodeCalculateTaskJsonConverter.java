/*
 * Calculate task: it uses the shared auto-task stencil, and its template id names its type on the
 * way back.
 */
package kd.bos.workflow.nocode.converter;

/**
 * Calculate auto task node.
 */
public class NoCodeCalculateTaskJsonConverter extends NoCodeAutoMicroServiceJsonConverter {

	@Override
	protected Long getTemplateId() {
		return NoCodeConverterConstants.TEMPLATEID_CALCULATEAUTOTASK;
	}

}
