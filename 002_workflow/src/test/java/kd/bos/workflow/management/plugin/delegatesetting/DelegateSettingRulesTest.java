/*
 * Tests how the delegate-setting enable task refuses some rows, how a task stopped partway
 * behaves, and how the result tips form counts rows. The data and helpers come from
 * DelegateSettingJobsTest. Its static Store is cleared and refilled before each test, so every
 * test builds its rows from scratch. The enable task gets its rows through TaskRunner.run. Its
 * result is read back from the TaskInfo data, as JSON keyed by row id, and from the enabled flag
 * kept on each stored setting.
 */
package kd.bos.workflow.management.plugin.delegatesetting;

import static kd.bos.workflow.management.plugin.delegatesetting.DelegateSettingJobsTest.SETTING;
import static kd.bos.workflow.management.plugin.delegatesetting.DelegateSettingJobsTest.map;
import static kd.bos.workflow.management.plugin.delegatesetting.DelegateSettingJobsTest.setting;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.form.control.Label;
import kd.bos.host.Host;
import kd.bos.host.HostView;
import kd.bos.host.Store;
import kd.bos.host.TaskRunner;
import kd.bos.list.ListShowParameter;
import kd.bos.schedule.api.TaskInfo;

class DelegateSettingRulesTest {

	@BeforeEach
	void reset() {
		// Reuses the jobs test's reset so both classes start from the same store. User 4 is then
		// added on top, because settings 12 and 21 name that user.
		new DelegateSettingJobsTest().reset();
		Store.put("bos_user", map("id", 4L, "name", "丁"));
	}

	// A setting 1 → trustee on process 100, node n1, from start to end.
	static void dated(long id, long trustee, boolean enable, long start, long end) {
		// Fills only the fields that the period and duplicate checks read. The assignor is always
		// 1, on process 100 and node n1, and the start and end are built from raw millisecond
		// values, for example 1000 to 2000.
		Store.put(SETTING, map("id", id, "assignorid", 1L, "trusteeid", trustee, "processdefinitionid", 100L, "delegatenodeid", "n1",
				"entrabillid", "eid1", "enable", enable, "starttime", new Date(start), "endtime", new Date(end)));
	}

	@Test
	void enableTaskRefusesRingsOverEnabledSettingsAndSameSettingsOfOverlappingPeriods() {
		// Settings 10 and 11 are the enabled ones. Setting 20 closes a ring with them, which the
		// message spells out. Setting 21 could only close a ring through 12, which stays disabled,
		// so 21 is enabled. Setting 22 (3000–4000) does not overlap 10 (1000–2000). Setting 23
		// (1500–5000) overlaps both 10 and 22 on the same assignor, process and node.
		dated(10, 2, true, 1000L, 2000L);
		setting(11, 2, 3, 200, "n1", true);
		setting(12, 4, 1, 300, "n1", false);
		setting(20, 3, 1, 400, "n1", false);
		setting(21, 1, 4, 500, "n1", false);
		dated(22, 3, false, 3000L, 4000L);
		dated(23, 3, false, 1500L, 5000L);

		TaskInfo info = TaskRunner.run(new EnableDelegateSettingTask(), DelegateSettingJobsTest.rows(20, 21, 22, 23));

		// Only refused rows appear in the data, keyed by id as a string, so rows 21 and 22 are
		// checked through their stored flag instead.
		assertEquals(JSON.parseObject("{'20':'启用失败，存在循环委托：丙→甲→乙→丙。','23':'启用失败，已经存在相同配置的委托设置。'}"), JSON.parseObject(info.getData()));
		assertTrue(DelegateSettingJobsTest.enabled(21));
		assertTrue(DelegateSettingJobsTest.enabled(22));
	}

	@Test
	void stoppedTaskKeepsTheRowsEnabledSoFarAndReportsNothing() {
		setting(11, 1, 2, 100, "n1", false);
		setting(12, 3, 2, 100, "n1", false);

		// With the trailing argument the runner stops the task after row 11 and before row 12, as
		// the asserts below show. Nothing is undone, no failure data is set, and no operation log
		// row is written.
		TaskInfo info = TaskRunner.run(new EnableDelegateSettingTask(), DelegateSettingJobsTest.rows(11, 12), 3);

		assertTrue(DelegateSettingJobsTest.enabled(11));
		assertFalse(DelegateSettingJobsTest.enabled(12));
		assertTrue(info.isStopped());
		assertNull(info.getData());
		assertTrue(Store.rows("bos_operationlog").isEmpty());

		ListShowParameter listParameter = new ListShowParameter();
		listParameter.setBillFormId(SETTING);
		HostView list = Host.showForm(listParameter);
		HostView main = Host.showForm("bos_portal", new HashMap<>());
		// A stopped run clicked through to completion opens no form on the main view. It only
		// refreshes the setting list, exactly once.
		TaskRunner.click(new EnableDelegateSettingTaskClick(), info, list, main, TaskRunner.jobFormInfo("启用", null, "wf", DelegateSettingJobsTest.rows(11, 12)));
		assertTrue(main.children.isEmpty());
		assertEquals(1, list.refreshed);
	}

	@Test
	void tipsHideTheLinkWhenNothingFailedAndNeverCountBelowZero() {
		// With no failures the link label is hidden, and the message shows rowsSize as the success
		// count.
		HostView none = Host.showForm("wf_delegatetips", map("failureMessage", "{}", "failedSize", 0, "rowsSize", 2));
		assertEquals(Boolean.FALSE, none.visible.get("labelap"));
		assertEquals("成功：2条，失败：0条", ((Label) none.getControl("message")).getText());

		// More failures than rows gives a success count of 0 rather than 1 − 3 = −2.
		HostView more = Host.showForm("wf_delegatetips", map("failureMessage", "{}", "failedSize", 3, "rowsSize", 1));
		assertEquals("成功：0条，失败：3条", ((Label) more.getControl("message")).getText());
	}
}
