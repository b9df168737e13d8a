/*
 * Maps the end node to the EndNoneEvent stencil and adds no template id.
 */
package kd.bos.workflow.nocode.converter;

/**
 * End node.
 */
public class NoCodeEndEventJsonConverter extends NoCodeNodeJsonConverter {

	@Override
	protected String getStencilType(String type) {
		return "EndNoneEvent";
	}

}
