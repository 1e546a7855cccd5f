/*
 * Four independent checks of scope configuration pieces, each on its own ScopeConfig. Trigger
 * strings parsed by ExpressionFactory must print back unchanged, a RingDataBuffer that overflows
 * keeps its newest values, user triggers and event procedures get their indices renumbered on add
 * and remove, and a zero observe time or one record variable too many raises its exception.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import at.dravovio.vis.dacc.proxy.m1.rec.scope.ScopeTest;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ErrorEventInterrupt;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.EventInterrupt;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ObserveTimeMilli;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeConfig;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeRecordVariable;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.UserEventProcedure;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.UserTrigger;
import at.dravovio.vis.dacc.rec.RingDataBuffer;
import at.dravovio.vis.dacc.rec.config.MaximumNumberOfEntriesViolatedException;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

import java.util.Vector;

import org.junit.Test;

public class ExpressionFactoryTest {

	@Test
	public void triggersAreParsedBackAsWritten() throws Exception {
		ScopeConfig config = new ScopeConfig(true);
		config.getVariables().addRecordVariable(ScopeTest.variable(config, "APP/Speed"));
		// The interrupt gets index 3 so that E3 in the trigger strings resolves to it; the record
		// variable added above is the one the strings call SR1.
		ErrorEventInterrupt interrupt = new EventInterrupt();
		interrupt.setIndex(3);
		config.getErrorEventInterrupts().addErrorEventInterrupt(interrupt);
		// Each string must come back character for character, so spacing, parentheses and the
		// number format such as 5.0 are part of what parser and printer have to agree on.
		String[] triggers = {"SR1 > 5.0", "((SR1_ <= 5.0) AND (SR1 > 5.0))", "((SR1_ >= 5.0) AND (SR1 < 5.0))",
				"((SR1 - SR1_ > 2.0) OR (SR1 - SR1_ < -2.0))", "E3", "(SR1 > 5.0) AND E3",
				"(SR1 - SR1_ > 2.0) OR E3"};
		ExpressionFactory factory = new ExpressionFactory();
		for (String trigger : triggers) {
			IExpression parsed = factory.createTriggerExpression(trigger, config);
			assertNotNull(trigger, parsed);
			assertEquals(trigger, parsed.toConfigString());
		}
	}

	@Test
	public void ringBufferKeepsTheNewestValuesWhenItWraps() {
		// The assertions show four slots per channel. Six values into four slots: 1 to 4 fill
		// slots 0 to 3, then 5 overwrites slot 0 and 6 overwrites slot 1. That leaves the next
		// write index at 2, the count capped at 4, and getData returning the oldest value first:
		// 3, 4, 5, 6.
		RingDataBuffer buffer = new RingDataBuffer(1, 4, new String[] {"c"});
		buffer.setData(0, 6, new double[] {1, 2, 3, 4, 5, 6});
		assertEquals(4, buffer.getCountRecordedData(0));
		assertEquals(2, buffer.getDestIndex());
		double[] values = new double[4];
		buffer.getData(0, values);
		assertArrayEquals(new double[] {3, 4, 5, 6}, values, 0);
	}

	@Test
	public void userTriggersAndProceduresKeepDistinctIndices() throws Exception {
		ScopeConfig config = new ScopeConfig(true);
		// Both triggers and both procedures ask for index 1, but the collections hand out distinct
		// indices, so the second of each ends up with 2.
		for (int i = 0; i < 2; i++) {
			UserTrigger trigger = new UserTrigger();
			trigger.setIndex(1);
			config.getTriggers().addUserTrigger(trigger);
			UserEventProcedure procedure = new UserEventProcedure();
			procedure.setIndex(1);
			config.getEventProcedures().addUserEventProcedure(procedure);
		}
		Vector triggers = config.getTriggers().getUserTrigger();
		assertEquals(2, ((UserTrigger) triggers.elementAt(1)).getIndex());
		Vector procedures = config.getEventProcedures().getUserEventProcedures();
		assertEquals(2, ((UserEventProcedure) procedures.elementAt(1)).getIndex());
		// Once the first procedure is removed, the one left at position 0 is expected to report
		// index 0.
		config.getEventProcedures().removeUserEventProcedure((UserEventProcedure) procedures.elementAt(0));
		assertEquals(0, ((UserEventProcedure) procedures.elementAt(0)).getIndex());
	}

	@Test
	public void configRefusesABadObserveTimeAndTooManyVariables() throws Exception {
		try {
			// ObserveTimeMilli already refuses 0 ms in its constructor.
			new ObserveTimeMilli(0);
			fail("0 ms is no observe time");
		} catch (ValueOutOfBoundsException expected) {
		}
		ScopeConfig config = new ScopeConfig(true);
		// Fills the config with exactly MAX_RECORD_VARIABLES active variables. The extra one is
		// built outside the try, so only its activation is expected to throw.
		for (int i = 1; i <= ScopeRecordVariable.MAX_RECORD_VARIABLES; i++) {
			config.getVariables().addRecordVariable(ScopeTest.variable(config, "APP/V" + i));
		}
		ScopeRecordVariable tooMany = ScopeTest.variable(config, "APP/V64");
		try {
			tooMany.setActivated(true);
			fail("a scope records 62 variables at most");
		} catch (MaximumNumberOfEntriesViolatedException expected) {
		}
	}
}
