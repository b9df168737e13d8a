package kd.bos.workflow.bpmn.model;

/** The diagram position of a node; only its presence is read. */
public class GraphicInfo {
}
