package kd.bos.workflow.engine.impl.cmd.startup;

/** The variables a start condition was parsed with. */
public class BusinessModelVariableScope {
}
