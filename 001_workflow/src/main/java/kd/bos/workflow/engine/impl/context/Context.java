package kd.bos.workflow.engine.impl.context;

import kd.bos.workflow.engine.impl.interceptor.CommandContext;

/** Holds the context of the command running on this thread; whoever runs a command sets it. */
public class Context {
	private static final ThreadLocal<CommandContext> COMMAND_CONTEXT = new ThreadLocal<>();

	public static CommandContext getCommandContext() {
		return COMMAND_CONTEXT.get();
	}

	public static void setCommandContext(CommandContext commandContext) {
		COMMAND_CONTEXT.set(commandContext);
	}
}
