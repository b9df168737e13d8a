package kd.bos.workflow.engine.pojo;

/** One step of a process scheme path. */
public class SchemePathItem {
}
