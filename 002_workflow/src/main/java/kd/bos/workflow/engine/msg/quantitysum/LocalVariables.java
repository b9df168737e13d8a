// Plain stand-in for the process engine: flags asking the task counter to recount "tohandle" or "handled" (there is no counter here, so nothing is kept).
package kd.bos.workflow.engine.msg.quantitysum;

public class LocalVariables {

	public static void putLocalVariables(boolean flag, String... keys) {
	}
}
