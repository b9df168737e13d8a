/*
 * A unit of engine work run against a command context, returning T.
 */
package kd.bos.workflow.engine.impl.interceptor;

public interface Command<T> {

	T execute(CommandContext commandContext);
}
