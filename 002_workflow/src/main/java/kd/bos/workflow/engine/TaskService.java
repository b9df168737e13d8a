package kd.bos.workflow.engine;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.entity.botp.runtime.ConvertOpParameter;
import kd.bos.workflow.engine.task.TaskInfo;

public interface TaskService {
	/** Completes the tasks ("11,12") with the decision in variables; returns {"successCount","failedCount","failList"} as JSON. */
	String updateBillAndCompleteForBatch(String taskIds, ILocaleString opinion, Map<String, Object> variables);

	/** The pending task for "to..." types (toHandle, toApply, ...), else the handled one; null if none. */
	TaskInfo findTaskByIdAndType(Long taskId, String type);

	Map<String, Object> getTargetEntityInfoByTaskId(Long taskId);

	ConvertOpParameter buildConvertOpParameter(List<Long> taskIds);
}
