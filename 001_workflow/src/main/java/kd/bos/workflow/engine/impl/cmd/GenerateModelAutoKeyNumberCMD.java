// Plain stand-in for the process engine: the number is counted from the bill's models in the store.
package kd.bos.workflow.engine.impl.cmd;

import java.util.Map;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;

/** The next sequence number for a model key of a bill: one more than the bill's models. */
public class GenerateModelAutoKeyNumberCMD implements Command<Integer> {
	private final Map<String, String> info;

	public GenerateModelAutoKeyNumberCMD(Map<String, String> info) {
		this.info = info;
	}

	@Override
	public Integer execute(CommandContext commandContext) {
		return QueryServiceHelper.query("wf_model", "id",
				new QFilter[] { new QFilter("entrabill", "=", info.get("billNumber")) }).size() + 1;
	}
}
