/*
 * Tests the task centre end to end on the host: batch approve and reject on the batch page, the
 * digital-signature round trip through signCallback, the mobile approver list, and
 * WorkflowTCDataPluginUtil opening approval, draw, push and circulation-log pages. The Store,
 * Metadata and Host state is static and shared. reset clears all three and sets the current user
 * to 1001, and each test then seeds rows through task or taskCentreList. TaskCentreRulesTest
 * reuses map, task, result, BATCH, taskCentreList and pluginOn, so changes to their seeds affect
 * both classes.
 */
package kd.bos.workflow.taskcenter.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.form.ClientMethodResult;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.SignCallbackEvent;
import kd.bos.form.control.Label;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.host.Host;
import kd.bos.host.HostView;
import kd.bos.host.Metadata;
import kd.bos.host.Store;
import kd.bos.orm.query.QFilter;
import kd.bos.workflow.taskcenter.plugin.util.WorkflowTCDataPluginUtil;

class TaskCentreJobsTest {
	/**
	 * Form id of the batch approval page that both test classes open.
	 */
	static final String BATCH = "wf_approvalpage_batch";

	/**
	 * Builds an insertion-ordered map from alternating keys and values. Keys must be Strings. An
	 * odd count of arguments throws on the missing value, and a repeated key keeps its first
	 * position but takes the later value.
	 */
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	// A pending task on bill <bill> of entity; control asks for signatures.
	static void task(long id, String entity, long bill, String billno, String control) {
		// The task finds its bill only through businesskey, which holds the bill id as a string,
		// and entitynumber. The bill row carries billno, which failure messages quote as "[B1]".
		Store.put(entity, map("id", bill, "billno", billno));
		Store.put("wf_task", map("id", id, "businesskey", String.valueOf(bill), "entitynumber", entity, "billno", billno, "control", control));
	}

	/**
	 * Fails the test if the page is still open. A closed page's returnedData is the summary JSON
	 * string of successCount, failedCount and failList.
	 */
	static JSONObject result(HostView view) {
		assertTrue(view.closed);
		return JSON.parseObject((String) view.returnedData);
	}

	@BeforeEach
	void reset() {
		// Clears state before setting the user. RequestContext is one static instance, so the user
		// would otherwise carry over from the last test. Registering er_bill gives it the name 报销单
		// that page captions use.
		Store.clear();
		Metadata.clear();
		Host.reset();
		RequestContext.get().setCurrUserId(1001L);
		Metadata.register("er_bill", "报销单", false);
	}

	@Test
	void batchApprovalCompletesTheTasksAndReturnsTheSummary() {
		// A null control and an empty JSON control both mean that no signature is needed, so both
		// tasks are submitted at once.
		task(11, "er_bill", 501, "B1", null);
		task(12, "er_bill", 502, "B2", "{}");
		HostView view = Host.showForm(BATCH, map("taskids", "11,12", "batchoptype", "approve"));
		assertEquals("同意", ((ILocaleString) view.getModel().getValue("msg_approval")).getLocaleValue());

		// Approval removes the tasks from wf_task and writes one wf_hitaskinst row each, in task
		// order. The default opinion 同意 is stored with them.
		view.click("btnok");

		assertTrue(Store.rows("wf_task").isEmpty());
		assertEquals("approve", Store.rows("wf_hitaskinst").get(0).getString("decision"));
		assertEquals("同意", Store.rows("wf_hitaskinst").get(1).getString("opinion"));
		assertEquals(JSON.parseObject("{successCount:2,failedCount:0,failList:[]}"), result(view));

		task(13, "er_bill", 503, "B3", null);
		HostView reject = Host.showForm(BATCH, map("taskids", "13", "batchoptype", "reject"));
		assertEquals("驳回", ((ILocaleString) reject.getModel().getValue("msg_approval")).getLocaleValue());
		// Cancel closes the page without touching the model or the task, so task 13 is still
		// pending afterwards.
		reject.click("btncancel");
		assertTrue(reject.closed);
		assertFalse(reject.getModel().isDataChanged());
		assertEquals(1, Store.rows("wf_task").size());
		// A fresh page is needed for the real reject. Its history row is at index 2 because the
		// two approvals above come first.
		Host.showForm(BATCH, map("taskids", "13", "batchoptype", "reject")).click("btnok");
		assertEquals("reject", Store.rows("wf_hitaskinst").get(2).getString("decision"));
		assertEquals("驳回", Store.rows("wf_hitaskinst").get(2).getString("opinion"));
	}

	// Task 21 needs no signature, 22 one to add on bill 502, 23 one to verify on the signed bill 503.
	static HostView startSigning() {
		// Clears the store but not Metadata, so it can be called twice in one test while er_bill
		// stays registered.
		Store.clear();
		Store.put("sign_scheme", map("formnumber", "er_bill"));
		task(21, "er_bill", 501, "B1", null);
		task(22, "er_bill", 502, "B2", "{\"dataSignedAdd\":true}");
		task(23, "er_bill", 503, "B3", "{\"dataSignedVerify\":true}");
		// A verified signature on bill 503 lets task 23's verification pass. Task 22 still needs
		// one added, which stops the page from closing.
		Store.put("bos_signature", map("entitynumber", "er_bill", "pkid", 503L, "verified", true));
		HostView view = Host.showForm(BATCH, map("taskids", "21,22,23", "batchoptype", "approve"));
		// While a signature is awaited nothing is submitted: all three tasks stay, the page stays
		// open, and the first client action carries visible true.
		view.click("btnok");
		assertFalse(view.closed);
		assertEquals(3, Store.rows("wf_task").size());
		assertEquals(Boolean.TRUE, ((Map<?, ?>) view.actions.get(0).getValue()).get("visible"));
		return view;
	}

	static void signed(HostView view, boolean success) {
		// Signature text keyed by the bill id 502 as a Long. The second argument maps the same id,
		// as a JSON key, to the signed data. success stands for the client's answer.
		Map<Object, Object> signTexts = new HashMap<>();
		signTexts.put(502L, "sig-502");
		view.plugin(ApprovalPageBatchPlugin.class).signCallback(new SignCallbackEvent(new ClientMethodResult(success, signTexts), "{\"502\":\"B2 data\"}"));
	}

	@Test
	void signCallbackSavesTheSignaturesOrDropsTheUnsignedTasks() {
		HostView ok = startSigning();
		// On success all three tasks are submitted, the signature text for 502 is stored, and a
		// second client action resets visible to false.
		signed(ok, true);
		assertEquals(JSON.parseObject("{successCount:3,failedCount:0,failList:[]}"), result(ok));
		assertEquals("sig-502", Store.find("bos_signature", new QFilter[] { new QFilter("pkid", "=", 502L) }).get(0).getString("signtext"));
		assertEquals(Boolean.FALSE, ((Map<?, ?>) ok.actions.get(1).getValue()).get("visible"));

		HostView failed = startSigning();
		// On failure only task 22 is held back. The other two are submitted, giving a 2/1 summary
		// with B2's message, and task 22 is the one row left in wf_task.
		signed(failed, false);
		assertEquals(JSON.parseObject("{successCount:2,failedCount:1,failList:['[B2]添加数字签名失败，该任务未提交。']}"), result(failed));
		assertEquals(22L, Store.rows("wf_task").get(0).getLong("id"));
		assertEquals(1, Store.rows("wf_task").size());
	}

	@Test
	void approverListShowsTheStateAndOpensTheApproverProfile() {
		// Turning on the mobile-office setting is what makes a row click send a command. User
		// 1002's stored open id stands in for the blank open id that 李四's row brings.
		Store.put("wf_configuration", map("key", "mobileOfficeEnable", "value", "true"));
		Store.put("bos_user", map("id", 1002L, "useropenid", "open-1002"));
		// The third approver has an empty assignee and is left out of the entry. The count label
		// still reports all three.
		List<Map<String, Object>> approvers = Arrays.asList(
				map("assignee", "张三（1001）", "openId", "open-1001", "userStr", "1001", "avatar", "a.png", "showUserNameFormat", false, "groupDecisionType", "approve"),
				map("assignee", "李四(1002)", "openId", " ", "userStr", "1002", "avatar", "b.png", "showUserNameFormat", false, "groupDecisionType", "wait"),
				map("assignee", "", "openId", "x", "userStr", "1003", "avatar", "c.png", "showUserNameFormat", true, "groupDecisionType", "wait"));
		HostView view = Host.showForm("wf_approverinfos_mob", map("signtype", "huiqian", "throughrule", "全部同意",
				"groupdecisiontype", "reject", "approvers", approvers));

		// The huiqian sign type shows as 会签 in #6096d8, and the reject group decision shows as 已驳回
		// in #EA5E56.
		assertEquals("会签", ((Label) view.getControl("signtype")).getText());
		assertEquals("#6096d8", view.metadata.get("signtype").get("fc"));
		assertEquals("全部同意", ((Label) view.getControl("rule")).getText());
		assertEquals("已驳回", ((Label) view.getControl("resultinfo")).getText());
		assertEquals("#EA5E56", view.metadata.get("resultinfo").get("fc"));
		assertEquals("(3 人)", ((Label) view.getControl("labelap3")).getText());
		List<Map<String, Object>> rows = view.getModel().getEntries().get("entryentity");
		assertEquals(2, rows.size());
		// "张三（1001）" with full-width brackets splits into the name 张三 and the job number "(1001)"
		// in ASCII brackets. The approve and wait decisions pick different state icons.
		assertEquals(map("openid", "open-1001", "userid", "1001", "userimg", "a.png", "username", "张三", "gonghao", "(1001)",
				"userstate", "http://localhost:8080/icons/mobile/other/icon_sdfs.png"), rows.get(0));
		assertEquals("李四", rows.get(1).get("username"));
		assertEquals("http://localhost:8080/icons/mobile/other/icon_ufdss.png", rows.get(1).get("userstate"));

		// The click on row 1 goes out with open id open-1002 taken from bos_user, because the
		// row's own open id is blank.
		view.rowClick("entryentity", 1);
		assertEquals("callYZJApi", view.commands.get(0).getKey());
		assertEquals(JSON.parseObject("{method:'personInfo',args:{openId:'open-1002'}}"), JSON.toJSON(view.commands.get(0).getValue()[0]));
		view.click("closeflex");
		assertTrue(view.closed);
	}

	// A NoCodeFlow user task 61 on bill 501, its node pushing to er_paybill; its process runs on bill 700 of er_apply.
	static HostView taskCentreList() {
		// Seeds a NoCodeFlow user task 61 on bill 501. Its definition 300 points to resource 301,
		// whose UserTask1 shape names er_paybill as the target. Its process instance 400 runs on
		// er_apply bill 700. User 1001 is a participant and 1002 only a candidate. The store is
		// not cleared here, so callers rely on reset.
		Store.put("er_bill", map("id", 501L));
		Store.put("wf_hiprocinst", map("id", 400L, "entitynumber", "er_apply", "businesskey", "700"));
		Store.put("wf_resource", map("id", 301L, "data", "{childShapes:[{resourceId:'UserTask1',stencil:{id:'UserTask'},properties:{targetEntityNumber:'er_paybill'}}]}"));
		Store.put("wf_processdefinition", map("id", 300L, "resourceid", 301L));
		Store.put("wf_task", map("id", 61L, "businesskey", "501", "entitynumber", "er_bill", "processdefinitionid", 300L, "processinstanceid", 400L,
				"category", "UserTask", "taskdefinitionkey", "UserTask1", "processtype", "NoCodeFlow", "startname", "张三", "entityname", "报销单",
				"executionid", 401L, "handlestate", "pending"));
		Store.put("wf_identitylink", map("taskid", 61L, "userid", 1001L, "type", "participant"));
		Store.put("wf_identitylink", map("taskid", 61L, "userid", 1002L, "type", "candidate"));
		// The list is opened from the task centre, so callers get the centre back through
		// getParentView.
		HostView centre = Host.showForm("wf_taskcenter", new HashMap<>());
		FormShowParameter list = new FormShowParameter();
		list.setFormId("wf_tasklist");
		centre.showForm(list);
		return centre.children.get(0);
	}

	/**
	 * Binds a bare plugin to a view so that the util methods open their forms from that view.
	 */
	static AbstractFormPlugin pluginOn(HostView view) {
		AbstractFormPlugin plugin = new AbstractFormPlugin();
		plugin.setView(view);
		return plugin;
	}

	@Test
	void taskCentreOpensApprovalDrawPushAndCirculationPages() {
		HostView list = taskCentreList();
		HostView centre = (HostView) list.getParentView();
		// The audit listener named in the UserTask node template becomes the approval page's only
		// custom plugin.
		Store.put("wf_nodetemplate", map("number", "UserTask", "plugins", "{auditListeners:[{implementation:'kd.bos.form.plugin.AbstractFormPlugin'}]}"));

		assertTrue(WorkflowTCDataPluginUtil.showApprovalPage(61L, list, null, "toHandle"));
		// The approval page opens as a tab on the centre, next to the list, not as a child of the
		// list.
		HostView page = centre.children.get(1);
		FormShowParameter p = page.getFormShowParameter();
		assertEquals("wf_approvalpage_bac", p.getFormId());
		assertEquals(ShowType.NewTabPage, p.getOpenStyle().getShowType());
		assertEquals(Arrays.asList("kd.bos.form.plugin.AbstractFormPlugin"), p.getCustPlugins());
		assertEquals("张三提交的报销单", p.getCustomParam("pCaption"));
		// entityNumber and businessKey come from the process instance (er_apply, 700), while the
		// userTask keys carry the task's own bill (er_bill, 501). The current-user list holds only
		// participant 1001, with a trailing comma.
		assertEquals(map("taskId", 61L, "type", "toHandle", "billExist", true, "entityNumber", "er_apply", "businessKey", "700",
				"procInstId", 400L, "processDefinitionId", 300L, "processInstanceId", 400L, "category", "UserTask",
				"taskDefinitionKey", "UserTask1", "userTaskActivityId", "UserTask1", "userTaskCurrentUserId", "1001,",
				"userTaskEntityNumber", "er_bill", "userTaskBusinessKey", "501", "handleState", "pending"), pick(p.getCustomParams(), "taskId", "type", "billExist",
						"entityNumber", "businessKey", "procInstId", "processDefinitionId", "processInstanceId", "category", "taskDefinitionKey",
						"userTaskActivityId", "userTaskCurrentUserId", "userTaskEntityNumber", "userTaskBusinessKey", "handleState"));
		assertFalse(p.getCustomParams().containsKey("onlyView"));
		// Opening the same task again activates the existing page instead of adding a third child.
		assertTrue(list.formActions.contains(centre));
		assertTrue(WorkflowTCDataPluginUtil.showApprovalPage(61L, list, null, "toHandle"));
		assertEquals(2, centre.children.size());
		assertEquals(1, page.activated);

		// Drawing from the list opens an ADDNEW er_paybill bill on the centre as child 2. Drawing
		// from the centre itself opens it as child 3, shown non-modally.
		WorkflowTCDataPluginUtil.manualDraw(61L, pluginOn(list), "afterdraw");
		BillShowParameter draw = (BillShowParameter) centre.children.get(2).getFormShowParameter();
		assertEquals("er_paybill", draw.getFormId());
		assertEquals(BillOperationStatus.ADDNEW, draw.getBillStatus());
		assertEquals(Arrays.asList("kd.bos.workflow.runtime.plugin.BillConvertControlPlugin"), draw.getCustPlugins());
		assertEquals(map("entityNumber", "er_paybill", "isIgnoreLicense", true, "taskid", 61L), new LinkedHashMap<>(draw.getCustomParams()));
		WorkflowTCDataPluginUtil.manualDraw(61L, pluginOn(centre), "afterdraw");
		FormShowParameter drawHere = centre.children.get(3).getFormShowParameter();
		assertEquals("er_paybill", drawHere.getFormId());
		assertEquals(ShowType.NonModal, drawHere.getOpenStyle().getShowType());

		// Task 62 shares task 61's definition and node, so both bills push to the same er_paybill
		// target. The push page opens under the list, with the source ids as strings in opparam.
		Store.put("wf_task", map("id", 62L, "businesskey", "502", "entitynumber", "er_bill", "processdefinitionid", 300L, "taskdefinitionkey", "UserTask1"));
		WorkflowTCDataPluginUtil.manualPush(Arrays.asList(61L, 62L), "botp_push", pluginOn(list), "afterpush");
		FormShowParameter push = list.children.get(0).getFormShowParameter();
		assertEquals("botp_push", push.getFormId());
		assertEquals("下推", push.getCaption());
		assertEquals(JSON.parseObject("{sourceEntityNumber:'er_bill',sourceBillIds:['501','502'],targetEntityNumber:'er_paybill'}"),
				JSON.parseObject((String) push.getCustomParam("opparam")));

		FormShowParameter log = WorkflowTCDataPluginUtil.getCirculateLogParameter(61L);
		assertEquals("wf_taskcirculationlog", log.getFormId());
		assertEquals(61L, log.getCustomParam("taskid"));
	}

	/**
	 * Copies only the asked keys, in the asked order. A missing key maps to null, so an absent
	 * parameter fails the equality check rather than being skipped.
	 */
	static Map<String, Object> pick(Map<String, Object> from, String... keys) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String key : keys) {
			m.put(key, from.get(key));
		}
		return m;
	}
}
