/*
 * Returns the comments recorded on one workflow task through an API call that takes a taskId
 * parameter. The id is validated, parsed and checked for existence, and archive routing for the
 * comment table is registered first. A permission check may follow, and the comments are then
 * fetched from the workflow service and wrapped as the result.
 */
package kd.bos.workflow.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.api.ApiResult;
import kd.bos.exception.KDException;
import kd.bos.workflow.engine.ArchiveService;
import kd.bos.workflow.engine.WfPermUtils;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.msg.ArchiveRouteIndexCondition;

/**
 * 获取任务的沟通信息接口
 * request --- { taskId } taskId: 长整型， 非空
 */
public class GetCommentsByTaskIdApiService extends AbstractWorkflowApiService {

    private static final String TASKID = "taskId";

    @Override
    public ApiResult doCustomService(Map<String, Object> param) {
        // An empty taskId fails at once, before any logging or lookup.
        if(WfUtils.isEmptyString(param.get(TASKID)))
            return ApiResult.fail(ResManager.loadKDString("参数错误，请检查！", "GetCommentsByTaskIdApiService_0", "bos-wf-engine"));

        assertInServiceAndLog("getCommentsByTaskId", param);
        // 校验当前任务是否存在
        long taskId;
        // Any exception in this block, including a non-numeric id such as "abc", yields the same
        // format error rather than the not-found message.
        try {
            taskId = Long.parseLong(param.get(TASKID).toString());
            ArchiveRouteIndexCondition condition = new ArchiveRouteIndexCondition("taskid",taskId);
            // Routing for wf_hicomment, keyed by task id, is registered before the existence check
            // and the comment query.
            ArchiveService.create().injectArchiveRouteInfo("wf_hicomment",condition);
            if(!isTaskExist(taskId)) return ApiResult.fail(ResManager.loadKDString("任务不存在，请检查taskId是否正确！",
                    "GetCommentsByTaskIdApiService_1", "bos-wf-engine"));
        } catch (Exception ex) {
            return ApiResult.fail(ResManager.loadKDString("参数格式错误，请检查！", "GetCommentsByTaskIdApiService_2", "bos-wf-engine"));
        }

        try {
            // 校验当前用户是否有权限，工作流权限 & 是不是该任务的处理人
            if (WfPermUtils.isNeedCheckApiPer("api_v1")) {
                List<Long> taskIds = new ArrayList<Long>(1);
                taskIds.add(taskId);
                // Either condition is enough: the current user is related to the task, or holds
                // handler-task query permission.
                if(!(WfPermUtils.isTaskRelationship(taskIds, RequestContext.get().getCurrUserId())
                    || WfPermUtils.hasToHandlerTaskQueryPerm("api_v1"))){
                    return ApiResult.fail(ResManager.loadKDString("您没有待办任务查询权限且不是任务干系人，无权获取任务详细处理结果。", "GetCommentsByTaskIdApiService_3", "bos-wf-engine"));
                }
            }

            Object result = invokeBOSService("IWorkflowService", "getCommentsByTaskId", taskId);
            return ApiResult.success(result);
        } catch (KDException ex) {
            return ApiResult.ex(ex);
        }
    }

}
