// Stand-in for the platform: which documents a sign command sent for signing, and its outcome.
package kd.bos.servicehelper.ca;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.operate.result.OperationResult;

public class SignCommandResult {
	private final List<Object> needPkIds = new ArrayList<>();
	private final List<Object> notNeedPkIds = new ArrayList<>();
	private final OperationResult operationResult = new OperationResult();

	public List<Object> getNeedPkIds() {
		return needPkIds;
	}

	public List<Object> getNotNeedPkIds() {
		return notNeedPkIds;
	}

	public OperationResult getOperationResult() {
		return operationResult;
	}
}
