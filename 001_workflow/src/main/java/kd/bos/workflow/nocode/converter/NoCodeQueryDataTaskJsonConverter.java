/*
 * Query-data task: it uses the shared auto-task stencil, and its template id names its type on the
 * way back.
 */
package kd.bos.workflow.nocode.converter;

/**
 * Query-data auto task node.
 */
public class NoCodeQueryDataTaskJsonConverter extends NoCodeAutoMicroServiceJsonConverter {

	@Override
	protected Long getTemplateId() {
		return NoCodeConverterConstants.TEMPLATEID_QUERYDATAAUTOTASK;
	}

}
