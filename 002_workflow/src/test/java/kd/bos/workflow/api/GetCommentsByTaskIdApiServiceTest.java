/*
 * Tests the API that returns a task's comments, calling the service with a JSON body that carries
 * taskId. The setup stores task 1, assigned to user 9, and two comments, only one of them on task
 * 1, with user 5 as the current user.
 */
package kd.bos.workflow.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.context.RequestContext;
import kd.bos.entity.api.ApiResult;
import kd.bos.host.Store;

class GetCommentsByTaskIdApiServiceTest {
	@BeforeEach
	void putTaskAndComments() {
		Store.clear();
		RequestContext.get().setCurrUserId(5L);
		Store.loadJson("{wf_task:[{id:1,assigneeid:9}],wf_hicomment:[{id:51,taskid:1,userid:9,message:'同意'},{id:52,taskid:2,message:'其他'}]}");
	}

	private static ApiResult call(String taskId) {
		// taskId is quoted, so the service receives a string and has to parse it itself; the value
		// 12a exercises that parse.
		return new GetCommentsByTaskIdApiService().doCustomService(JSON.parseObject("{taskId:'" + taskId + "'}"));
	}

	@Test
	void returnsTheCommentsOfTheTask() {
		ApiResult result = call("1");
		assertTrue(result.isSuccess());
		List<?> comments = (List<?>) result.getData();
		// Only comment 51 matches task 1; comment 52 belongs to task 2.
		assertEquals(1, comments.size());
		assertEquals("同意", ((Map<?, ?>) comments.get(0)).get("message"));
	}

	@Test
	void refusesBadIdsUnknownTasksAndUsersNeitherRelatedNorPermitted() {
		assertEquals("参数错误，请检查！", call("").getMessage());
		assertEquals("参数格式错误，请检查！", call("12a").getMessage());
		// Task 99 is not in the store.
		assertEquals("任务不存在，请检查taskId是否正确！", call("99").getMessage());
		// With apiPermissionCheck on, user 5, who is not the assignee, is refused. The call
		// succeeds once the caller is assignee 9, or once user 5 holds the query permission on
		// wf_task.
		Store.loadJson("{wf_configuration:[{key:'apiPermissionCheck',value:'true'}]}");
		assertEquals("您没有待办任务查询权限且不是任务干系人，无权获取任务详细处理结果。", call("1").getMessage());
		RequestContext.get().setCurrUserId(9L);
		assertTrue(call("1").isSuccess());
		RequestContext.get().setCurrUserId(5L);
		Store.loadJson("{perm_userperm:[{userid:5,appid:'a479ec06000000ac',entity:'wf_task',permitem:'query'}]}");
		assertTrue(call("1").isSuccess());
	}
}
