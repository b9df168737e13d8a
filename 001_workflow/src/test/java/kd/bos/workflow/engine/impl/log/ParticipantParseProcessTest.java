/*
 * Checks that getDesc returns a ParticipantParseProcess constant's stored pattern with its %1$s
 * unfilled, and that setDesc does not change that text.
 */
package kd.bos.workflow.engine.impl.log;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import kd.bos.workflow.engine.MultiLangEnumBridge;

class ParticipantParseProcessTest {

	@Test
	void descIsTheUnfilledPatternAndSetDescDoesNothing() {
		assertEquals("空", ParticipantParseProcess.NULL.getDesc());
		// After setDesc is given other text, the pattern read back is still the original one.
		ParticipantParseProcess.DIMEMSIONSCALCULATOR_9.setDesc(new MultiLangEnumBridge("x", "k", "bos-wf-engine"));
		assertEquals("匹配到的分录人员为【%1$s】。", ParticipantParseProcess.DIMEMSIONSCALCULATOR_9.getDesc());
	}
}
