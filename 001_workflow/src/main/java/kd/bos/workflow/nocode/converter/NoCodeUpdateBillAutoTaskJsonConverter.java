/*
 * Update-bill task: it uses the shared auto-task stencil, and its template id names its type on
 * the way back.
 */
package kd.bos.workflow.nocode.converter;

/**
 * Update-bill auto task node.
 */
public class NoCodeUpdateBillAutoTaskJsonConverter extends NoCodeAutoMicroServiceJsonConverter {

	@Override
	protected Long getTemplateId() {
		return NoCodeConverterConstants.TEMPLATEID_UPDATEBILLAUTOTASK;
	}

}
