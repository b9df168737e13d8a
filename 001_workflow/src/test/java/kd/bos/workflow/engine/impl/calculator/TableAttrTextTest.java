/*
 * Checks that a TableAttrText built from no elements with the flag set has no keys, no blank
 * sequence, and reports isNotSeq.
 */
package kd.bos.workflow.engine.impl.calculator;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.jsoup.select.Elements;
import org.junit.jupiter.api.Test;

class TableAttrTextTest {

	@Test
	void startsEmptyWithTheSeqFlag() {
		TableAttrText text = new TableAttrText(new Elements(), true);
		assertTrue(text.getKeys().isEmpty() && text.getBlankSeq().isEmpty() && text.isNotSeq());
	}
}
