package kd.bos.workflow.bpmn.model;

/** Position and size of a shape in the diagram. */
public class GraphicInfo {
	private final double x;
	private final double y;
	private final double width;
	private final double height;

	public GraphicInfo(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
