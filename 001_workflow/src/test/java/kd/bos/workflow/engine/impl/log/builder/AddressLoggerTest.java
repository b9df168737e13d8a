/*
 * Checks that AddressLogger.init stores its logger in the command context, that alternative
 * processes are capped at 100 entries, and that logEnteredProcess only records an id that matches
 * a kept alternative.
 */
package kd.bos.workflow.engine.impl.log.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.model.ProcessDefinitionStartInfo;
import kd.bos.workflow.engine.pojo.AddressProcedure;

class AddressLoggerTest {

	@Test
	void loggerIsKeptInTheContextAndCapsAlternatives() {
		CommandContext ctx = new CommandContext();
		AddressLogger logger = AddressLogger.init(ctx, "9", "submit", null, "bill1");
		assertSame(logger, AddressLogger.get(ctx));
		// Getting a logger from a null context or from a context that init never saw gives two
		// distinct loggers.
		assertNotSame(AddressLogger.get(null), AddressLogger.get(new CommandContext()));
		// Ids 1 to 120 are logged, and only the first 100 are kept.
		for (long i = 1; i <= 120; i++) {
			logger.logAlternativeProcesses(new ProcessDefinitionStartInfo(i), 1L, true, null);
		}
		AddressProcedure procedure = logger.getAddressProcedure();
		assertEquals(100, procedure.getAlternativeProcesses().size());
		// The other overload respects the same cap once the list is full.
		logger.logAlternativeProcesses(new ProcessDefinitionStartInfo(7L), 1L, "key");
		assertEquals(100, procedure.getAlternativeProcesses().size());
		// Id 555 was never kept and id 0 matches nothing, so the entered process stays null; each
		// call returns the logger, which allows chaining.
		logger.logEnteredProcess(555L).logEnteredProcess(0L);
		assertNull(procedure.getEnteredProcess());
		logger.logEnteredProcess(7L);
		// Id 7 sits at index 6 because ids 1 to 100 are kept in logging order.
		assertSame(procedure.getAlternativeProcesses().get(6), procedure.getEnteredProcess());
	}
}
