/*
 * Builds a scope recording configuration from the string SVI variables that a Scope keeps for its
 * task. readConfig takes the Scope's table of config variables and fetches all their values in one
 * module call. It then creates a ScopeConfig through the Scope and fills it in a fixed order: base
 * settings, record variables, work variables, interrupts, triggers and event procedures. Each
 * helper looks up keys built as task name plus "/CONFIG/..." and mostly uses the text after the
 * first "=". Only getWorkVars skips keys that are absent from the table; the other lookups expect
 * every key to be present.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope;

import at.dravovio.sys.common.module.SwModule;
import at.dravovio.sys.common.svi.StringSviVar;
import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.proxy.m1.M1CommunicationException;
import at.dravovio.vis.dacc.proxy.m1.rec.ISviConfigReader;
import at.dravovio.vis.dacc.proxy.m1.rec.config.ExpressionFactory;
import at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ErrorEventInterrupt;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ErrorInterrupt;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.EventInterrupt;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.IScopeConfig;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ObserveInterruptDIModule;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ObserveInterruptINCModule;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ObserveTimeBase;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ObserveTimeMicro;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ObserveTimeMilli;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ObserveTimeTick;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.RecordingModeBlocked;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.RecordingModeStandard;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.SampleEventProcedure;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.SampleModeContinuous;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.SampleModeSinglePretriggered;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.SampleModeSingleStandard;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.SampleModeTrend;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeConfig;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeRecordVariable;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeWorkVariable;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.StartEventProcedure;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.StopEventProcedure;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.TimeReference;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.UserEventProcedure;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.UserTrigger;
import at.dravovio.vis.dacc.rec.config.IConfig;
import at.dravovio.vis.dacc.value.DataType;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class ScopeSviConfigReader  implements ISviConfigReader {
	private static Category logger =
		Category.getInstance(ScopeSviConfigReader.class);

	/**
	 * Supplies the task name used in every key, the SwModule, the config variable table and the
	 * factory for the ScopeConfig.
	 */
	private Scope scope = null;

	ScopeSviConfigReader(Scope s) {
		scope = s;
	}
	
	/**
	 * This method is for reading the actual configuration from the
	 * proxy and/or PLC.
	 * @return
	 * @throws IOException
	 * @throws CommunicationException
	 * @throws InstantiationException
	 */
	public IConfig readConfig()
		throws IOException, CommunicationException, InstantiationException {
		SwModule swModule = null;
		// Serializes concurrent readConfig calls on one reader, so a value fetch and the parsing
		// that follows it do not interleave.
		synchronized (this) {
			swModule = scope.getSwModule();
			Hashtable ht = scope.getDataRecorderVariables().getConfigVars();

			// With no configured variables the method logs a warning and returns null instead of
			// an empty config, so callers must handle null.
			if (ht.size() == 0) {
				logger.warn("ScopeSviConfigReader.readConfig: No variables configured!");
				return null;
			}

			Enumeration e = ht.elements();
			Vector vec = new Vector();
			while (e.hasMoreElements()) {
				vec.addElement(e.nextElement());
			}
			try {
				// Fetches the values of all variables in vec in one call. The helpers below then
				// call getValue on the same objects taken from ht, so this call has to come first.
				swModule.getSviValueList(vec);
			} catch (M1Exception ex) {
				throw new M1CommunicationException("Scope.readConfig: Can't get svi value list!", ex);
			}

			// The cast requires Scope.createConfig to return a ScopeConfig.
			ScopeConfig scopeConfig = (ScopeConfig) scope.createConfig();

			// read configuration
			getBaseConfig(scopeConfig, ht);
			// Triggers and event procedures are parsed only after variables and interrupts have
			// been added, and they receive this partly filled config.
			getRecordVars(scopeConfig, ht);
			getWorkVars(scopeConfig, ht);
			getInterrupts(scopeConfig, ht);
			getTriggers(scopeConfig, ht);
			getEventProcs(scopeConfig, ht);

			return scopeConfig;
		}
	}

	private void getBaseConfig(ScopeConfig sc, Hashtable ht)
		throws InstantiationException {
		String s =
			((StringSviVar) ht.get(
				scope.getTaskName() + "/CONFIG/OBSERVETIMEMODE")).getValue();
		// When there is no "=", indexOf gives -1 and +1 gives 0, so the whole string is kept.
		String tb = s.substring(s.indexOf("=") + 1);
		ObserveTimeBase otb = new ObserveTimeBase(tb);

		s =
			((StringSviVar) ht.get(
				scope.getTaskName() + "/CONFIG/OBSERVETIME")).getValue();
		tb = s.substring(s.indexOf("=") + 1);
		// The unit suffix selects the class, and it must come after at least one character. For
		// example, "250MS" has "MS" at index 3, so "250" goes to ObserveTimeMilli. If no suffix
		// matches, no observe time is set.
		if (tb.indexOf("MS") > 0) {
			tb = tb.substring(0, tb.indexOf("MS"));
			ObserveTimeMilli otm = null;
			try {
				otm = new ObserveTimeMilli(tb, otb);
			} catch (ValueOutOfBoundsException e) {
				try {
					otm = new ObserveTimeMilli(10, otb);
				} catch (ValueOutOfBoundsException e2) {
				}
			}
			sc.setObserveTime(otm);
		} else if (tb.indexOf("US") > 0) {
			tb = tb.substring(0, tb.indexOf("US"));
			ObserveTimeMicro otm = null;
			try {
				otm = new ObserveTimeMicro(tb, otb);
			} catch (ValueOutOfBoundsException e) {
				try {
					otm = new ObserveTimeMicro(1000, otb);
				} catch (ValueOutOfBoundsException e2) {
				}
			}
			sc.setObserveTime(otm);
		} else if (tb.indexOf("TICKS") > 0) {
			tb = tb.substring(0, tb.indexOf("TICKS"));
			sc.setObserveTime(new ObserveTimeTick(tb));
		}

		s =
			((StringSviVar) ht.get(
				scope.getTaskName() + "/CONFIG/OBSERVEINTERRUPT"))
				.getValue();
		// An empty value means no observe interrupt. "MIO:DI" is tested before "MIO:INC", and a
		// value with neither leaves the interrupt unset.
		if (s.length() > 0) {
			s = s.substring(s.indexOf("=") + 1);
			if (s.indexOf("MIO:DI") >= 0) {
				sc.setObserveInterrupt(new ObserveInterruptDIModule(s));
			} else if (s.indexOf("MIO:INC") >= 0) {
				sc.setObserveInterrupt(new ObserveInterruptINCModule(s));
			}
		}

		s =
			((StringSviVar) ht.get(
				scope.getTaskName() + "/CONFIG/RECORDINGMODE")).getValue();
		// The keywords are matched in upper case and must not stand at index 0. For blocked mode
		// the text after the last "=" is used, so "X=BLOCKED=4" yields "4".
		if (s.indexOf(new String("Blocked").toUpperCase()) > 0) {
			s = s.substring(s.lastIndexOf("=") + 1);
			sc.setRecordingMode(new RecordingModeBlocked(s));
		} else if (s.indexOf(new String("Standard").toUpperCase()) > 0) {
			sc.setRecordingMode(new RecordingModeStandard());
		}

		s =
			((StringSviVar) ht.get(scope.getTaskName() + "/CONFIG/SAMPLEMODE"))
				.getValue();
		// CONTINUOUS is tested first, then SINGLE, then TREND. SINGLE also needs STANDARD or
		// PRETRIG, or no mode is set. The constructors get the full string, not the text after
		// "=".
		if (s.indexOf(new String("Continuous").toUpperCase()) > 0) {
			sc.setSampleMode(new SampleModeContinuous(s));
		} else if (s.indexOf(new String("Single").toUpperCase()) > 0) {
			if (s.indexOf(new String("Standard").toUpperCase()) > 0) {
				sc.setSampleMode(new SampleModeSingleStandard(s));
			} else if (s.indexOf(new String("Pretrig").toUpperCase()) > 0) {
				sc.setSampleMode(new SampleModeSinglePretriggered(s));
			}
		} else if (s.indexOf(new String("Trend").toUpperCase()) > 0) {
			sc.setSampleMode(new SampleModeTrend());
		}
	}

	private void getTriggers(IScopeConfig sc, Hashtable ht)
		throws InstantiationException {
		// The start, stop and sample triggers are each set from the text after "=". The config is
		// passed along as parsing context, and an empty value leaves that trigger unset.
		String s =
			((StringSviVar) ht.get(
				scope.getTaskName() + "/CONFIG/TRIGGERS/STARTTRIGGER"))
				.getValue();
		if (s.length() > 0) {
			sc.getTriggers().setStartTrigger(
				s.substring(s.indexOf("=") + 1),
				sc);
		}

		s =
			((StringSviVar) ht.get(
				scope.getTaskName() + "/CONFIG/TRIGGERS/STOPTRIGGER"))
				.getValue();
		if (s.length() > 0) {
			sc.getTriggers().setStopTrigger(
				s.substring(s.indexOf("=") + 1),
				sc);
		}

		s =
			((StringSviVar) ht.get(
				scope.getTaskName() + "/CONFIG/TRIGGERS/SAMPLETRIGGER"))
				.getValue();
		if (s.length() > 0) {
			sc.getTriggers().setSampleTrigger(
				s.substring(s.indexOf("=") + 1),
				sc);
		}

		IExpression ie = null;
		UserTrigger ut = null;
		// There are exactly five user trigger slots, USERTRIGGER0 to USERTRIGGER4. Each trigger
		// keeps its slot number, so empty slots do not shift later indexes.
		for (int i = 0; i < 5; i++) {
			s =
				((StringSviVar) ht.get(
					scope.getTaskName()
						+ "/CONFIG/TRIGGERS/USERTRIGGER"
						+ i))
						.getValue();
			if (s.length() > 0) {
				s = s.substring(s.indexOf("=") + 1);
				ie = (new ExpressionFactory()).createTriggerExpression(s, sc);
				ut = new UserTrigger(ie);
				ut.setIndex(i);
				sc.getTriggers().addUserTrigger(ut);
			}
		}
	}

	private void getEventProcs(IScopeConfig sc, Hashtable ht)
		throws InstantiationException {
		// Start, stop and sample procedures follow the trigger pattern: the text after "=" is
		// parsed into an expression, and an empty value is skipped.
		String s =
			((StringSviVar) ht.get(
				scope.getTaskName() + "/CONFIG/EVENTPROCS/ONSTART"))
				.getValue();
		if (s.length() > 0) {
			s = s.substring(s.indexOf("=") + 1);
			IExpression ie =
				(new ExpressionFactory()).createEventProcExpression(s, sc);
			StartEventProcedure sep = new StartEventProcedure(ie);
			sc.getEventProcedures().setStartEventProcedure(sep);
		}

		s =
			((StringSviVar) ht.get(
				scope.getTaskName() + "/CONFIG/EVENTPROCS/ONSTOP"))
				.getValue();
		if (s.length() > 0) {
			s = s.substring(s.indexOf("=") + 1);
			IExpression ie =
				(new ExpressionFactory()).createEventProcExpression(s, sc);
			StopEventProcedure sep = new StopEventProcedure(ie);
			sc.getEventProcedures().setStopEventProcedure(sep);
		}

		s =
			((StringSviVar) ht.get(
				scope.getTaskName() + "/CONFIG/EVENTPROCS/ONSAMPLE"))
				.getValue();
		if (s.length() > 0) {
			s = s.substring(s.indexOf("=") + 1);
			IExpression ie =
				(new ExpressionFactory()).createEventProcExpression(s, sc);
			SampleEventProcedure uep = new SampleEventProcedure(ie);
			sc.getEventProcedures().setSampleEventProcedure(uep);
		}

		UserEventProcedure uep = null;
		IExpression icUser = null;
		// Five user event procedure slots, ONUSER0 to ONUSER4, each keeping its slot number as
		// index.
		for (int i = 0; i < 5; i++) {
			s =
				((StringSviVar) ht.get(
					scope.getTaskName()
						+ "/CONFIG/EVENTPROCS/ONUSER"
						+ i))
						.getValue();
			if (s.length() > 0) {
				s = s.substring(s.indexOf("=") + 1);
				icUser =
					(new ExpressionFactory()).createEventProcExpression(s, sc);
				uep = new UserEventProcedure(icUser);
				uep.setIndex(i);
				sc.getEventProcedures().addUserEventProcedure(uep);
			}
		}
	}

	private void getRecordVars(IScopeConfig sc, Hashtable ht) {
		String s = null;
		ScopeRecordVariable srv = null;
		ItemData id = null;
		// There are 63 slots, RECORDVAR0 to RECORDVAR62. Slot 0 is read as the time reference, and
		// slots 1 to 62 are record variables.
		for (int i = 0; i < 63; i++) {
			s =
				((StringSviVar) ht.get(
					scope.getTaskName()
						+ "/CONFIG/RECORDVARS/RECORDVAR"
						+ i))
						.getValue();
			if (s.length() > 0) {
				s = s.substring(s.indexOf("=") + 1);
				if (i == 0) {
					// the first record variable holds the time reference
					try {
						// The new TimeReference is not kept here; its constructor receives sc. A
						// failure is only logged, so reading goes on with the other slots.
						new TimeReference(sc, s, "");
					} catch (InstantiationException e) {
						logger.error("ScopeSviConfigReader.getRecordVars: Undefined Time Reference!");
					}
				} else {
					String name = null;
					// The item name is the text before the first comma, or the whole value if
					// there is no comma.
					if (s.indexOf(",") > -1) {
						name = s.substring(0, s.indexOf(","));
					} else {
						name = s;
					}
					// A leading "MIO:" becomes "MIO/". For example, "MIO:AI1,x" gives the name
					// "MIO/AI1". Only in this branch is the name trimmed.
					if (name.startsWith("MIO:")) {
						name =
							"MIO/" + name.trim().substring(4);
					}

					// Every item is typed REAL32, and the name fills several ItemData fields. The
					// record variable receives the whole text, including the name.
					id = new ItemData("", name, name, DataType.REAL32, 0, 0, "rw", name, "");
					srv = new ScopeRecordVariable(sc, id, s);
					srv.setIndex(i);
					sc.getVariables().addRecordVariable(srv);
				}
			}
		}
	}

	private void getWorkVars(IScopeConfig sc, Hashtable ht) {
		String s = null;
		ScopeWorkVariable swv = null;
		ItemData id = null;
		// Ten work variable slots. Unlike the other lookups, a missing key is skipped here.
		for (int i = 0; i < 10; i++) {
			StringSviVar logvar =
				(StringSviVar) ht.get(
					scope.getTaskName() + "/CONFIG/WORKVARS/WORKVAR" + i);
			if (logvar == null)
				continue;
			s = logvar.getValue();
			if (s.length() > 0) {
				s = s.substring(s.indexOf("=") + 1);
				String name = null;
				if (s.indexOf(",") > -1) {
					name = s.substring(0, s.indexOf(","));
				} else {
					name = s;
				}
				if (name.startsWith("MIO:")) {
					name =
						"MIO/" + name.trim().substring(4);
				}
				id = new ItemData("", name, name, DataType.REAL32, 0, 0, "rw", name, "");
				// The work variable gets the text after the first comma. Without a comma, indexOf
				// gives -1 and +1 gives 0, so the whole string is passed, for example "V1" rather
				// than "".
				swv = new ScopeWorkVariable(sc, id, s.substring(s.indexOf(",") + 1));
				swv.setIndex(i);
				sc.getVariables().addWorkVariable(swv);
			}
		}
	}
	
	private void getInterrupts(IScopeConfig sc, Hashtable ht)
		throws InstantiationException {
		String s = null;
		ErrorEventInterrupt eei = null;

		// There are 64 interrupt slots. "ERROR" is tested before "EVENT", so a value containing
		// both becomes an ErrorInterrupt, and a value with neither is skipped. Both kinds go into
		// the same collection with their slot index.
		for (int i = 0; i < 64; i++) {
			s =
				((StringSviVar) ht.get(
					scope.getTaskName()
						+ "/CONFIG/INTERRUPTS/INTERRUPT"
						+ i))
						.getValue();
			if (s.length() > 0) {
				s = s.substring(s.indexOf("=") + 1);
				if (s.indexOf("ERROR") >= 0) {
					eei = new ErrorInterrupt(s);
					eei.setIndex(i);
					sc.getErrorEventInterrupts().addErrorEventInterrupt(eei);
				} else if (s.indexOf("EVENT") >= 0) {
					eei = new EventInterrupt(s);
					eei.setIndex(i);
					sc.getErrorEventInterrupts().addErrorEventInterrupt(eei);
				}
			}
		}
	}
}
