/*
 * Checks that setDesc replaces the text that a constant of AddressProcedureMultiLang returns from
 * getDesc.
 */
package kd.bos.workflow.engine.impl.log.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import kd.bos.workflow.engine.MultiLangEnumBridge;

class AddressProcedureMultiLangTest {

	@Test
	void setDescReplacesTheText() {
		assertEquals("工作流", AddressProcedureMultiLang.LANG_4.getDesc());
		AddressProcedureMultiLang.LANG_4.setDesc(new MultiLangEnumBridge("流程", "AddressProcedureMultiLang_4", "bos-wf-engine"));
		try {
			assertEquals("流程", AddressProcedureMultiLang.LANG_4.getDesc());
		} finally {
			// The default text is put back in finally, because the enum constant is shared by
			// every later test in the same JVM.
			AddressProcedureMultiLang.LANG_4.setDesc(new MultiLangEnumBridge("工作流", "AddressProcedureMultiLang_4", "bos-wf-engine"));
		}
	}
}
