/*
 * Tests the refusal and edge cases of the task centre: signing tasks that the batch page cannot
 * handle, the or-sign mobile list with the mobile integration off, and approval or push requests
 * for frozen tasks, deleted bills, missing tasks and handled convert tasks. It reuses
 * TaskCentreJobsTest's reset and seed helpers, so the static store starts empty with user 1001
 * current. Each test seeds its own rows, then reads the batch summary, the stored tasks, the
 * view's tips or the opened page's parameters.
 */
package kd.bos.workflow.taskcenter.plugin;

import static kd.bos.workflow.taskcenter.plugin.TaskCentreJobsTest.BATCH;
import static kd.bos.workflow.taskcenter.plugin.TaskCentreJobsTest.map;
import static kd.bos.workflow.taskcenter.plugin.TaskCentreJobsTest.result;
import static kd.bos.workflow.taskcenter.plugin.TaskCentreJobsTest.task;
import static kd.bos.workflow.taskcenter.plugin.TaskCentreJobsTest.taskCentreList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Label;
import kd.bos.host.Host;
import kd.bos.host.HostView;
import kd.bos.host.Store;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.workflow.taskcenter.plugin.util.WorkflowTCDataPluginUtil;

class TaskCentreRulesTest {

	@BeforeEach
	void reset() {
		// reset seeds no mobile-office setting, which is why row taps in the or-sign test send no
		// command.
		new TaskCentreJobsTest().reset();
	}

	/**
	 * Opens the batch page for approval and presses OK. Callers pass the view to result, which
	 * asserts that the page closed.
	 */
	static HostView approve(String taskIds) {
		HostView view = Host.showForm(BATCH, map("taskids", taskIds, "batchoptype", "approve"));
		view.click("btnok");
		return view;
	}

	@Test
	void signingTasksOfSeveralEntitiesAreLeftToTheirOwnMenus() {
		// Signing tasks on two entities, er_bill and ap_bill, are all refused with the menu
		// message, even though er_bill has a sign scheme. Only task 33, which needs no signature,
		// is submitted, leaving two tasks.
		Store.put("sign_scheme", map("formnumber", "er_bill"));
		task(31, "er_bill", 501, "B1", "{\"dataSignedAdd\":true}");
		task(32, "ap_bill", 601, "C1", "{\"dataSignedVerify\":true}");
		task(33, "er_bill", 502, "B2", null);

		assertEquals(JSON.parseObject("{successCount:1,failedCount:2,failList:["
				+ "'[B1]该任务需要添加或验证数字签名，请在左侧导航栏中点击进入该单据的子菜单完成审批。',"
				+ "'[C1]该任务需要添加或验证数字签名，请在左侧导航栏中点击进入该单据的子菜单完成审批。']}"), sorted(result(approve("31,32,33"))));
		assertEquals(2, Store.rows("wf_task").size());
	}

	// failList in a fixed order (the bill mapping is a hash map).
	static JSONObject sorted(JSONObject result) {
		result.getJSONArray("failList").sort(null);
		return result;
	}

	@Test
	void signingWithoutASignSchemeSubmitsOnlyTheOtherTasks() {
		// Without any sign scheme, task 41, which must add a signature, fails. Task 42, with
		// dataSignedAdd false, counts as unsigned and is submitted, leaving 41 as the only task.
		task(41, "er_bill", 501, "B1", "{\"dataSignedAdd\":true}");
		task(42, "er_bill", 502, "B2", "{\"dataSignedAdd\":false}");

		assertEquals(JSON.parseObject("{successCount:1,failedCount:1,failList:['[B1]没有签名方案，不能验证或添加数字签名。']}"), result(approve("41,42")));
		assertEquals(41L, Store.rows("wf_task").get(0).getLong("id"));
	}

	@Test
	void failedVerificationDropsOnlyThatBill() {
		// Bill 501 has no bos_signature row, so task 51 fails verification. Bill 503 is verified,
		// so task 52 is submitted and 51 stays.
		Store.put("sign_scheme", map("formnumber", "er_bill"));
		task(51, "er_bill", 501, "B1", "{\"dataSignedVerify\":true}");
		task(52, "er_bill", 503, "B3", "{\"dataSignedVerify\":true}");
		Store.put("bos_signature", map("entitynumber", "er_bill", "pkid", 503L, "verified", true));

		assertEquals(JSON.parseObject("{successCount:1,failedCount:1,failList:['[B1]单据没有数字签名。']}"), result(approve("51,52")));
		assertEquals(51L, Store.rows("wf_task").get(0).getLong("id"));
	}

	@Test
	void orSignListShowsABorderAndIgnoresTapsWhileTheIntegrationIsOff() {
		// For huoqian the label reads 或签 with a #f1875d colour and a 1px border on all four sides.
		// With no throughrule the rule label is hidden, and the wait decision reads 待审批.
		HostView view = Host.showForm("wf_approverinfos_mob", map("signtype", "huoqian", "groupdecisiontype", "wait", "approvers",
				Arrays.asList(map("assignee", "王五", "openId", "open-9", "userStr", "-1", "avatar", "a.png", "showUserNameFormat", true,
						"groupDecisionType", "terminate"))));

		assertEquals("或签", ((Label) view.getControl("signtype")).getText());
		assertEquals(JSON.parseObject("{fc:'#f1875d',s:{b:{t:'1px_solid_#f1875d',l:'1px_solid_#f1875d',r:'1px_solid_#f1875d',b:'1px_solid_#f1875d'}}}"),
				JSON.toJSON(view.metadata.get("signtype")));
		assertEquals(Boolean.FALSE, view.visible.get("rule"));
		assertEquals("待审批", ((Label) view.getControl("resultinfo")).getText());
		// For userStr -1 the row shows the default image rather than the given avatar. With
		// showUserNameFormat true and no bracketed number there is no gonghao key.
		assertEquals(map("openid", "open-9", "userid", "-1", "userimg", "http://localhost:8080/icons/pc/other/lcfwy_auto_38_38.png",
				"username", "王五", "userstate", "http://localhost:8080/icons/mobile/other/icon_uhggr.png"),
				view.getModel().getEntries().get("entryentity").get(0));
		// Without the mobile-office setting a tap sends nothing.
		view.rowClick("entryentity", 0);
		assertTrue(view.commands.isEmpty());
	}

	@Test
	void approvalPageRefusesFrozenTasksMissingBillsAndMissingTasks() {
		HostView list = taskCentreList();
		// A frozen task still returns true but only adds a tip. The flag is set back before the
		// next case, so only the deleted bill triggers the second tip.
		Store.rows("wf_task").get(0).set("active", false);
		assertTrue(WorkflowTCDataPluginUtil.showApprovalPage(61L, list, null, "toHandle"));
		assertEquals("这条任务已经冻结，不能处理。", list.tips.get(0));

		Store.rows("wf_task").get(0).set("active", true);
		DeleteServiceHelper.delete("er_bill", new QFilter[] { new QFilter("id", "=", 501L) });
		assertTrue(WorkflowTCDataPluginUtil.showApprovalPage(61L, list, null, "toHandle"));
		assertEquals("单据不存在或已被删除，不能处理。", list.tips.get(1));

		// For an unknown task id the call returns false, adds no tip and opens no page, so the
		// centre keeps only the list.
		assertFalse(WorkflowTCDataPluginUtil.showApprovalPage(62L, list, null, "toHandle"));
		assertEquals(1, ((HostView) list.getParentView()).children.size());
		assertEquals(2, list.tips.size());

		// A push on a missing task adds a tip and opens no push page under the list.
		WorkflowTCDataPluginUtil.manualPush(Arrays.asList(62L), "botp_push", TaskCentreJobsTest.pluginOn(list), "afterpush");
		assertEquals("任务不存在或已处理，不能下推。", list.tips.get(2));
		assertTrue(list.children.isEmpty());
	}

	@Test
	void handledConvertTaskOpensReadOnlyWithItsAssignee() {
		HostView list = taskCentreList();
		// The handled task lives only in wf_hitaskinst. Its convert processing page opens
		// wf_approvalbill read-only, with the subject as caption. The current user is the assignee
		// 1003 as a Long, unlike the "1001," string built for pending tasks.
		Store.put("er_bill", map("id", 502L));
		Store.put("wf_hitaskinst", map("id", 71L, "businesskey", "502", "entitynumber", "er_bill", "processingpage", "botp_convertop",
				"category", "UserTask", "taskdefinitionkey", "UserTask1", "processtype", "NoCodeFlow", "assigneeid", 1003L, "subject", "报销单B2"));

		assertTrue(WorkflowTCDataPluginUtil.showApprovalPage(71L, list, null, "applyed"));
		FormShowParameter p = ((HostView) list.getParentView()).children.get(1).getFormShowParameter();
		assertEquals("wf_approvalbill", p.getFormId());
		assertEquals(true, p.getCustomParam("onlyView"));
		assertEquals("报销单B2", p.getCustomParam("pCaption"));
		assertEquals(1003L, p.getCustomParam("userTaskCurrentUserId"));
	}
}
