/*
 * Drives NoCodeProcessPlugin.notify with stub executions against bill1 row 9 (LockStatus "0") and
 * one historic instance for it, reading the bill's LockStatus back after each event. Start and
 * taskCreate set it to "1"; end and procInstWithdraw set it back to "0". A missing bill row or a
 * row without LockStatus is left alone. A second historic instance for the same bill keeps the
 * lock on terminate.
 */
package kd.bos.workflow.nocode;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.host.Metadata;
import kd.bos.host.Store;
import kd.bos.workflow.api.AgentExecution;

class NoCodeProcessPluginTest {

	@BeforeEach
	void setUp() {
		Store.clear();
		Metadata.clear();
		Store.loadJson("{bill1:[{id:9,LockStatus:'0'}],wf_hiprocinst:[{id:1,businesskey:'9',entitynumber:'bill1'}]}");
	}

	private static String notify(String event) {
		return notify(event, "bill1", "9");
	}

	/**
	 * Returns LockStatus of the entity's first row, whatever business key was sent.
	 */
	private static String notify(String event, String entity, String businessKey) {
		new NoCodeProcessPlugin().notify(new AgentExecution() {
			public String getEventName() { return event; }
			public String getEntityNumber() { return entity; }
			public String getBusinessKey() { return businessKey; }
		});
		return Store.rows(entity).get(0).getString("LockStatus");
	}

	@Test
	void lifecycleEventsLockAndUnlockTheBill() {
		assertEquals("1", notify("start"));
		assertEquals("1", notify("taskCreate"));
		assertEquals("0", notify("end"));
		notify("start");
		assertEquals("0", notify("procInstWithdraw"));
	}

	@Test
	void billsGoneOrWithoutLockStatusAreLeftAlone() {
		// No row has id 10, so row 9 keeps "0".
		assertEquals("0", notify("start", "bill1", "10"));
		Store.loadJson("{bill2:[{id:9,billno:'B9'}]}");
		notify("start", "bill2", "9");
		// The bill2 row has no LockStatus, and the event does not add one.
		assertEquals(null, Store.rows("bill2").get(0).get("LockStatus"));
	}

	@Test
	void anotherOpenInstanceKeepsTheLock() {
		notify("start");
		// A second instance for the same bill means terminating one still leaves the lock at "1".
		Store.loadJson("{wf_hiprocinst:[{id:2,businesskey:'9',entitynumber:'bill1'}]}");
		assertEquals("1", notify("terminate"));
	}
}
