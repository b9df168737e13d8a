package kd.bos.workflow.nocode.converter;

/**
 * Passed along every conversion call.
 */
public class NoCodeJsonConvertContext {

}
