/*
 * Checks that the condition-rule tips form fills its tips field with the rule text only when the
 * wf_conditionruletips_content parameter carries its own name, and leaves tips null when opened
 * without parameters.
 */
package kd.bos.workflow.design.plugin;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.host.Host;

class ConditionRuleTipsPluginTest {
	@Test
	void fillsTheRuleTextOnlyWhenOpenedWithTheMarker() {
		Object tips = Host.showForm("wf_conditionruletips", JSON.parseObject("{wf_conditionruletips_content:'wf_conditionruletips_content'}"))
				.getModel().getValue("tips");
		assertTrue(tips.toString().startsWith("整体计算规则：\n1、按照条件中的规则设置逐行计算；"));
		assertNull(Host.showForm("wf_conditionruletips", JSON.parseObject("{}")).getModel().getValue("tips"));
	}
}
