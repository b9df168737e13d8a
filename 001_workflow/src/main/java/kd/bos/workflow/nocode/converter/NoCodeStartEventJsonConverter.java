/*
 * Maps the start node to the StartSignalEvent stencil and adds no template id.
 */
package kd.bos.workflow.nocode.converter;

/**
 * Start node.
 */
public class NoCodeStartEventJsonConverter extends NoCodeNodeJsonConverter {

	@Override
	protected String getStencilType(String type) {
		return "StartSignalEvent";
	}

}
