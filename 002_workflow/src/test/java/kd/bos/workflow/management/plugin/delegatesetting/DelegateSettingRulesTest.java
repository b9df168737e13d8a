package kd.bos.workflow.management.plugin.delegatesetting;

import static kd.bos.workflow.management.plugin.delegatesetting.DelegateSettingJobsTest.SETTING;
import static kd.bos.workflow.management.plugin.delegatesetting.DelegateSettingJobsTest.map;
import static kd.bos.workflow.management.plugin.delegatesetting.DelegateSettingJobsTest.setting;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.form.control.Label;
import kd.bos.host.Host;
import kd.bos.host.HostView;
import kd.bos.host.Store;
import kd.bos.host.TaskRunner;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.workflow.engine.task.TaskDelegateUtil;
import kd.bos.workflow.management.plugin.util.DelegateSettingUtil;

class DelegateSettingRulesTest {

	@BeforeEach
	void reset() {
		new DelegateSettingJobsTest().reset();
		Store.put("bos_user", map("id", 4L, "name", "丁"));
	}

	@Test
	void ringFollowsSeveralEnabledSettingsButNotDisabledOnes() {
		setting(10, 1, 2, 100, "n1", true);
		setting(11, 2, 3, 200, "n1", true);
		setting(12, 4, 1, 300, "n1", false);
		setting(20, 3, 1, 400, "n1", false);
		setting(21, 1, 4, 500, "n1", false);

		Map<String, Object> ring = DelegateSettingUtil.existDelegateRing(20L, null, null, true);
		assertEquals(Boolean.TRUE, ring.get("reslut"));
		assertEquals("启用失败，存在循环委托：丙→甲→乙→丙。", ring.get("message"));
		Map<String, Object> noRing = DelegateSettingUtil.existDelegateRing(21L, null, null, true);
		assertEquals(Boolean.FALSE, noRing.get("reslut"));
		assertNull(noRing.get("message"));
		assertEquals(Boolean.TRUE, DelegateSettingUtil.existDelegateRing(21L, null, null, false).get("reslut"));
	}

	@Test
	void sameConfigurationNeedsAnEnabledSettingWithAnOverlappingPeriod() {
		Store.put(SETTING, map("id", 10L, "assignorid", 1L, "trusteeid", 2L, "processdefinitionid", 100L, "delegatenodeid", "n1",
				"entrabillid", "eid1", "enable", true, "starttime", new Date(1000L), "endtime", new Date(2000L)));
		Store.put(SETTING, map("id", 11L, "assignorid", 1L, "trusteeid", 3L, "processdefinitionid", 100L, "delegatenodeid", "n1",
				"entrabillid", "eid1", "enable", false, "starttime", new Date(3000L), "endtime", new Date(4000L)));
		Store.put(SETTING, map("id", 12L, "assignorid", 1L, "trusteeid", 3L, "processdefinitionid", 100L, "delegatenodeid", "n1",
				"entrabillid", "eid1", "enable", false, "starttime", new Date(1500L)));
		Store.put(SETTING, map("id", 13L, "assignorid", 1L, "trusteeid", 3L, "processdefinitionid", 100L, "delegatenodeid", "n2",
				"entrabillid", "eid1", "enable", false));

		assertFalse(TaskDelegateUtil.existSameDelegateSetting(11L));
		assertTrue(TaskDelegateUtil.existSameDelegateSetting(12L));
		assertFalse(TaskDelegateUtil.existSameDelegateSetting(13L));
		assertFalse(TaskDelegateUtil.existSameDelegateSetting(10L));
	}

	@Test
	void stoppedTaskKeepsTheRowsEnabledSoFarAndReportsNothing() {
		setting(11, 1, 2, 100, "n1", false);
		setting(12, 3, 2, 100, "n1", false);

		TaskInfo info = TaskRunner.run(new EnableDelegateSettingTask(), DelegateSettingJobsTest.rows(11, 12), 3);

		assertTrue(DelegateSettingJobsTest.enabled(11));
		assertFalse(DelegateSettingJobsTest.enabled(12));
		assertTrue(info.isStopped());
		assertNull(info.getData());
		assertTrue(Store.rows("bos_operationlog").isEmpty());
	}

	@Test
	void tipsHideTheLinkWhenNothingFailedAndNeverCountBelowZero() {
		HostView none = Host.showForm("wf_delegatetips", map("failureMessage", "{}", "failedSize", 0, "rowsSize", 2));
		assertEquals(Boolean.FALSE, none.visible.get("labelap"));
		assertEquals("成功：2条，失败：0条", ((Label) none.getControl("message")).getText());

		HostView more = Host.showForm("wf_delegatetips", map("failureMessage", "{}", "failedSize", 3, "rowsSize", 1));
		assertEquals("成功：0条，失败：3条", ((Label) more.getControl("message")).getText());
	}
}
