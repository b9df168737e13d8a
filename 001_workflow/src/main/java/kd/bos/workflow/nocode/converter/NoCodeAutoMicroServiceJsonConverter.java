package kd.bos.workflow.nocode.converter;

/**
 * Auto task nodes: all of them use the AutoMicroServiceTask stencil and are told apart by their
 * template id.
 */
public abstract class NoCodeAutoMicroServiceJsonConverter extends NoCodeNodeJsonConverter {

	@Override
	protected String getStencilType(String type) {
		return "AutoMicroServiceTask";
	}

}
