/*
 * Tests the delegation-setting jobs and forms. These are the background task that enables
 * settings, the click handler that shows its result or progress, the summary tips form, the
 * failure details form and the node picker. Each test runs on an in-memory store seeded with users
 * 1, 2 and 3.
 */
package kd.bos.workflow.management.plugin.delegatesetting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.form.control.Label;
import kd.bos.host.Host;
import kd.bos.host.HostView;
import kd.bos.host.Metadata;
import kd.bos.host.Store;
import kd.bos.host.TaskRunner;
import kd.bos.list.ListShowParameter;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

class DelegateSettingJobsTest {
	static final String SETTING = "wf_delegatesetting";

	/**
	 * Builds an ordered map from alternating keys and values. An odd argument count throws
	 * ArrayIndexOutOfBoundsException at the last key, and a non-String key throws
	 * ClassCastException.
	 */
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	// A setting assignor → trustee on process, node and bill.
	static void setting(long id, long assignor, long trustee, long proc, String node, boolean enable) {
		// Every setting uses bill eid1 and the same 0 to 9000 ms window, so settings differ only
		// in people, process, node and enable.
		Store.put(SETTING, map("id", id, "assignorid", assignor, "trusteeid", trustee, "processdefinitionid", proc,
				"delegatenodeid", node, "entrabillid", "eid1", "enable", enable, "starttime", new Date(0L), "endtime", new Date(9000L)));
	}

	/**
	 * Builds the task parameter: a rows list with one pkv entry per setting id.
	 */
	static Map<String, Object> rows(long... ids) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (long id : ids) {
			rows.add(map("pkv", id));
		}
		return map("rows", rows);
	}

	static boolean enabled(long id) {
		return QueryServiceHelper.queryOne(SETTING, "enable", new QFilter[] { new QFilter("id", "=", id) }).getBoolean("enable");
	}

	@BeforeEach
	void reset() {
		Store.clear();
		Metadata.clear();
		Host.reset();
		Store.put("bos_user", map("id", 1L, "name", "甲"));
		Store.put("bos_user", map("id", 2L, "name", "乙"));
		Store.put("bos_user", map("id", 3L, "name", "丙"));
	}

	@Test
	void enableTaskActivatesTheRestAndReportsSameAndRingRefusals() {
		// Setting 10 (1→2 on process 100, node n1) is already enabled. 11 is 3→1 on the same node,
		// 12 repeats 10's assignor, process and node, and 13 is 2→1 on process 200.
		setting(10, 1, 2, 100, "n1", true);
		setting(11, 3, 1, 100, "n1", false);
		setting(12, 1, 3, 100, "n1", false);
		setting(13, 2, 1, 200, "n2", false);

		// 99 is gone by the time the task runs; the rows after it are still handled.
		TaskInfo info = TaskRunner.run(new EnableDelegateSettingTask(), rows(11, 99, 12, 13));

		// Only 11 is enabled. 12 matches enabled 10's configuration, and 13 forms the ring 2→1→2
		// with 10 even though its process and node differ.
		assertTrue(enabled(11));
		assertFalse(enabled(12));
		assertFalse(enabled(13));
		Map<String, Object> data = JSON.parseObject(info.getData());
		// Only failed ids become keys of the task data: 99, 12 and 13, not 11.
		assertEquals(3, data.size());
		assertTrue(((String) data.get("99")).startsWith("启用失败："));
		assertEquals("启用失败，已经存在相同配置的委托设置。", data.get("12"));
		assertEquals("启用失败，存在循环委托：乙→甲→乙。", data.get("13"));
		// Four rows give steps of 25 (100/4); no 100 appears in the recorded list.
		assertEquals(Arrays.asList(0, 0, 25, 50, 75), progress(info));
		// Only the successful enable of 11 is logged.
		assertEquals(1, Store.rows("bos_operationlog").size());
		assertEquals("成功启用id为[11]的委托", Store.rows("bos_operationlog").get(0).getString("description"));
	}

	static List<Object> progress(TaskInfo info) {
		List<Object> list = new ArrayList<>();
		info.getProgressList().forEach(p -> list.add(p.get("progress")));
		return list;
	}

	@Test
	void clickingTheTaskShowsTheSummaryOrTheProgress() {
		ListShowParameter listParameter = new ListShowParameter();
		listParameter.setBillFormId(SETTING);
		HostView list = Host.showForm(listParameter);
		HostView main = Host.showForm("bos_portal", new HashMap<>());
		TaskInfo done = new TaskInfo();
		done.setTaskEnd(true);
		done.setData("{\"12\":\"x\"}");

		// A finished task opens wf_delegatetips on the main page with the failure JSON. failedSize
		// is the number of failed keys (1) and rowsSize the number of rows (3), and the list is
		// refreshed.
		TaskRunner.click(new EnableDelegateSettingTaskClick(), done, list, main, TaskRunner.jobFormInfo("启用", null, "wf", rows(11, 12, 13)));

		HostView tips = main.children.get(0);
		assertEquals("wf_delegatetips", tips.getFormShowParameter().getFormId());
		assertEquals("{\"12\":\"x\"}", tips.getFormShowParameter().getCustomParam("failureMessage"));
		assertEquals(1, tips.getFormShowParameter().getCustomParam("failedSize"));
		assertEquals(3, tips.getFormShowParameter().getCustomParam("rowsSize"));
		assertEquals(1, list.refreshed);

		TaskInfo running = new TaskInfo();
		running.setId("t1");
		// A running task opens the progress form on the list with the task id. With the list gone
		// (null), the main page shows a message instead.
		TaskRunner.click(new EnableDelegateSettingTaskClick(), running, list, main, TaskRunner.jobFormInfo("启用", null, "wf", rows(11)));
		assertEquals("sch_taskprogress", list.children.get(0).getFormShowParameter().getFormId());
		assertEquals("t1", list.children.get(0).getFormShowParameter().getCustomParam("sch_taskid"));
		TaskRunner.click(new EnableDelegateSettingTaskClick(), running, null, main, TaskRunner.jobFormInfo("启用", null, "wf", rows(11)));
		assertEquals("启动任务的页面已经关闭，不能再打开进度界面", main.messages.get(0));
	}

	@Test
	void tipsShowTheCountsOpenTheDetailsAndClose() {
		HostView tips = Host.showForm("wf_delegatetips", map("failureMessage", "{\"99\":\"r\"}", "failedSize", 1, "rowsSize", 3));

		// The success count is rowsSize minus failedSize: 3 − 1 gives 2.
		assertEquals("成功：2条，失败：1条", ((Label) tips.getControl("message")).getText());
		assertNull(tips.visible.get("labelap"));
		// Clicking labelap passes the failure JSON to the details form; clicking buttonap closes
		// the tips.
		tips.click("labelap");
		assertEquals("wf_delegatedefeatedinfo", tips.children.get(0).getFormShowParameter().getFormId());
		assertEquals("{\"99\":\"r\"}", tips.children.get(0).getFormShowParameter().getCustomParam("failureMessage"));
		tips.click("buttonap");
		assertTrue(tips.closed);
	}

	@Test
	void detailsListEachRefusedSettingWithItsBillEntity() {
		Date start = new Date(1700000000000L);
		Date end = new Date(1710000000000L);
		// Setting 20 has no enable flag or node id. Its bill entity eid1 resolves to er_bill
		// through dentityid.
		Store.put(SETTING, map("id", 20L, "assignorid", 1L, "trusteeid", 2L, "processdefinitionid", 100L, "delegatenodename", "审批",
				"entrabillid", "eid1", "delegaterule", "all", "starttime", start, "endtime", end));
		Store.put("bos_entityobject", map("id", "er_bill", "number", "er_bill", "dentityid", "eid1"));

		HostView view = Host.showForm("wf_delegatedefeatedinfo", map("failureMessage", "{\"20\":\"理由\"}"));

		List<Map<String, Object>> rows = view.getModel().getEntries().get("entryentity");
		assertEquals(1, rows.size());
		// The expected row carries process id 100 as both number and name, starttime as its
		// toString text, endtime as the Date itself, and er_bill as both bill number and name.
		assertEquals(map("assignor", 1L, "trustee", 2L, "reason", "理由", "processnumber", 100L, "processname", 100L,
				"delegatenodename", "审批", "delegaterule", "all", "starttime", start.toString(), "endtime", end,
				"entrabillnumber", "er_bill", "entrabillname", "er_bill"), rows.get(0));
	}

	// start → UserTask1 → AuditTask1 → UserTask2 → YunzhijiaTask1 → CCTask1 → end
	static final String GRAPH = "{childShapes:["
			+ "{resourceId:'S',stencil:{id:'StartSignalEvent'},outgoing:[{resourceId:'F1'}],bounds:" + box(0) + "},"
			+ "{resourceId:'F1',stencil:{id:'SequenceFlow'},target:{resourceId:'UserTask1'}},"
			+ "{resourceId:'UserTask1',stencil:{id:'UserTask'},properties:{name:'提交'},outgoing:[{resourceId:'F2'}],bounds:" + box(1) + "},"
			+ "{resourceId:'F2',stencil:{id:'SequenceFlow'},target:{resourceId:'AuditTask1'}},"
			+ "{resourceId:'AuditTask1',stencil:{id:'AuditTask'},properties:{name:{zh_CN:'部门审批',en_US:'Dept'}},outgoing:[{resourceId:'F3'}],bounds:" + box(2) + "},"
			+ "{resourceId:'F3',stencil:{id:'SequenceFlow'},target:{resourceId:'UserTask2'}},"
			+ "{resourceId:'UserTask2',stencil:{id:'UserTask'},properties:{name:'复核'},outgoing:[{resourceId:'F4'}],bounds:" + box(3) + "},"
			+ "{resourceId:'F4',stencil:{id:'SequenceFlow'},target:{resourceId:'YunzhijiaTask1'}},"
			+ "{resourceId:'YunzhijiaTask1',stencil:{id:'YunzhijiaTask'},properties:{name:'云审批'},outgoing:[{resourceId:'F5'}],bounds:" + box(4) + "},"
			+ "{resourceId:'F5',stencil:{id:'SequenceFlow'},target:{resourceId:'CCTask1'}},"
			+ "{resourceId:'CCTask1',stencil:{id:'CCTask'},properties:{name:'抄送'},outgoing:[{resourceId:'F6'}],bounds:" + box(5) + "},"
			+ "{resourceId:'F6',stencil:{id:'SequenceFlow'},target:{resourceId:'E'}},"
			+ "{resourceId:'E',stencil:{id:'EndNoneEvent'},bounds:" + box(6) + "}]}";

	/**
	 * Shape i sits at x = i·100 and is 80 wide and 40 high; box(2) spans x 200 to 280.
	 */
	static String box(int i) {
		return "{upperLeft:{x:" + (i * 100) + ",y:0},lowerRight:{x:" + (i * 100 + 80) + ",y:40}}";
	}

	/**
	 * Stores the graph as resource 301 of process definition 300 and opens the picker with the
	 * given node id, which may be null.
	 */
	static HostView openNodePicker(String delegateNodeId) {
		Store.put("wf_resource", map("id", 301L, "data", GRAPH));
		Store.put("wf_processdefinition", map("id", 300L, "resourceid", 301L));
		return Host.showForm("wf_delegatenode", map("procDefId", 300L, "delegateNodeId", delegateNodeId));
	}

	@Test
	void nodePickerListsTheDelegableNodesAndReturnsTheChosenOne() {
		HostView view = openNodePicker("UserTask2");

		List<Map<String, Object>> rows = view.getModel().getEntries().get("entryentity");
		// UserTask1, the first node after start, and the CC task are left out, while UserTask2 is
		// kept.
		assertEquals(Arrays.asList("AuditTask1", "UserTask2", "YunzhijiaTask1"), Arrays.asList(rows.get(0).get("delegatenodeid"),
				rows.get(1).get("delegatenodeid"), rows.get(2).get("delegatenodeid")));
		// A multilingual name object is read as its zh_CN value.
		assertEquals("部门审批", ((ILocaleString) rows.get(0).get("delegatenodename")).getLocaleValue());
		assertEquals("复核", ((ILocaleString) rows.get(1).get("delegatenodename")).getLocaleValue());
		// Row 2, the YunzhijiaTask1 row, is read-only in both columns.
		assertEquals(Boolean.FALSE, view.enabled.get("delegatenodeid:2"));
		assertEquals(Boolean.FALSE, view.enabled.get("delegatenodename:2"));
		// The row of the passed node id, UserTask2, gets the focus.
		assertEquals(1, view.getModel().getFocusRow("entryentity"));

		// OK returns the focused row's id and name and closes the picker.
		view.click("btnok");
		Map<?, ?> returned = (Map<?, ?>) view.returnedData;
		assertEquals("UserTask2", returned.get("delegatenodeid"));
		assertEquals("复核", ((ILocaleString) returned.get("delegatenodename")).getLocaleValue());
		assertTrue(view.closed);

		// With no node id passed, OK shows a tip and leaves the picker open.
		HostView none = openNodePicker(null);
		none.click("btnok");
		assertEquals("请选择委托节点。", none.tips.get(0));
		assertFalse(none.closed);
	}
}
