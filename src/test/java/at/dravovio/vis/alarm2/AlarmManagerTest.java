/*
 * Tests alarm2's AlarmManager with an M1 data source: binary conditions on an item, a
 * factory-built condition, an EHD entry condition, a CSV protocol file that rotates and reloads,
 * buffer export with a time filter, and loading a hand-written CSV. Heard turns service callbacks
 * into strings such as "notify pumpOn=1". listen attaches a Heard, registers the service with the
 * manager and starts it. setUp writes 0 to the enabled item before the manager exists, so
 * conditions on it start inactive.
 */
package at.dravovio.vis.alarm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.dravovio.sys.common.module.EhdEntry;
import at.dravovio.sys.common.module.EhdEntryOption;
import at.dravovio.sys.common.module.EhdList;
import at.dravovio.sys.common.module.EhdModule;
import at.dravovio.util.csv.FileCSVLoader;
import at.dravovio.vis.alarm2.detection.AlarmConditionFactory;
import at.dravovio.vis.alarm2.detection.ehd.EhdAlarmCondition;
import at.dravovio.vis.alarm2.dispatch.AlarmFileCSVLoader;
import at.dravovio.vis.alarm2.monitor.ehd.EhdEntryAlarmParameter;
import at.dravovio.vis.alarm2.monitor.ehd.EhdEntryKey;
import at.dravovio.vis.alarm2.service.AlarmFileCSVExporter;
import at.dravovio.vis.alarm2.service.AlarmFileProtocolService;
import at.dravovio.vis.dacc.proxy.m1.M1DataSource;
import at.dravovio.vis.alarm2.detection.AlarmRange;
import at.dravovio.vis.alarm2.detection.binary.BinaryAlarmCondition;
import at.dravovio.vis.alarm2.detection.binary.BinaryAlarmRange;
import at.dravovio.vis.alarm2.dispatch.AlarmEventMessage;
import at.dravovio.vis.alarm2.monitor.item.ItemAlarmParameter;
import at.dravovio.vis.alarm2.service.AbstractAlarmService;
import at.dravovio.vis.alarm2.service.AlarmHistoryService;
import at.dravovio.vis.alarm2.service.AlarmLoggerService;
import at.dravovio.vis.alarm2.service.AlarmStateService;
import at.dravovio.vis.alarm2.service.IAlarmServiceListener;
import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.WriteMode;
import at.dravovio.vis.dacc.value.DataType;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Before;
import org.junit.Test;

public class AlarmManagerTest {

	/** What a service tells its listener: "init" with the messages, or "notify" with them. */
	static class Heard implements IAlarmServiceListener {
		final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
		/**
		 * Volatile so that the test thread sees the array most recently stored by notify, whatever
		 * thread calls it.
		 */
		volatile AlarmEventMessage[] lastNotified;

		/**
		 * Two messages for pumpOn with states 1 and 0 give " pumpOn=1 pumpOn=0". An empty array
		 * gives "", so a bare "init" means no messages.
		 */
		private static String ids(AlarmEventMessage[] messages) {
			StringBuilder s = new StringBuilder();
			for (AlarmEventMessage m : messages) {
				s.append(' ').append(m.getValueForKey(AlarmEventMessage.PROPERTY_CONDITION_ID))
						.append('=').append(m.getValueForKey(AlarmEventMessage.PROPERTY_NEW_STATE));
			}
			return s.toString();
		}

		public void notify(AlarmEventMessage[] changed) {
			lastNotified = changed;
			heard.add("notify" + ids(changed));
		}

		public void initServiceMessages(AlarmEventMessage[] all) {
			heard.add("init" + ids(all));
		}

		boolean waitFor(String what) throws InterruptedException {
			// Each poll waits up to 5 s. Non-matching entries are discarded, and false comes back
			// once nothing arrives for 5 s.
			for (String s; (s = heard.poll(5, TimeUnit.SECONDS)) != null;) {
				if (s.equals(what)) {
					return true;
				}
			}
			return false;
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Project project;
	private DataSource ds;
	private Item enabled;
	private AlarmManager manager;

	@Before
	public void setUp() throws Exception {
		project = new Project("alarm2");
		ds = project.createDataSource("at.dravovio.vis.dacc.proxy.m1.M1DataSource", "M1", "127.0.0.1", "TCP");
		Group g = ds.createGroup("G", "at.dravovio.vis.dacc.proxy.m1.VhdPollingAllMode");
		enabled = g.createItem("enabled", "APP/Enabled", DataType.UINT1, 1, 0, "rw", null);
		ds.connect();
		enabled.write(WriteMode.TO_DEVICE, "0");
		manager = new AlarmManager(project);
	}

	@After
	public void tearDown() throws Exception {
		manager.stop();
		ds.dispose();
	}

	/**
	 * Fills a range with category 2, the given state and a comes text, and returns the same range
	 * so it can be passed straight to addAlarmRange.
	 */
	private static AlarmRange range(AlarmRange range, int state, String text) {
		range.setAlarmCategory(new SimpleAlarmCategory(2));
		range.setState(state);
		SimpleAlarmDescription description = new SimpleAlarmDescription();
		description.setText(text);
		range.setComesDescription(description);
		return range;
	}

	private Heard listen(AbstractAlarmService service) {
		Heard heard = new Heard();
		// The listener is attached before registration and startService, so it is in place for the
		// service's first call.
		service.addAlarmServiceListener(heard);
		manager.registerAlarmService(service);
		service.startService();
		return heard;
	}

	@Test
	public void itemAlarmComesAndGoesThroughBuffersAndServices() throws Exception {
		BinaryAlarmCondition condition = new BinaryAlarmCondition("pumpOn");
		condition.addAlarmRange(range(new BinaryAlarmRange(true, 0, 0), AlarmRange.STATE_ACTIVE, "pump runs"));
		condition.addAlarmRange(range(new BinaryAlarmRange(false, 0, 0), AlarmRange.STATE_INACTIVE, "pump stopped"));
		condition.setAlarmSource(new ItemAlarmParameter(enabled));
		manager.registerAlarmCondition(condition, "M1");
		AlarmLoggerService logger = new AlarmLoggerService();
		// The logger is registered without a listener and without startService; only its message
		// count is checked.
		manager.registerAlarmService(logger);
		Heard state = listen(new AlarmStateService());
		Heard history = listen(new AlarmHistoryService());
		manager.start();

		enabled.write(WriteMode.TO_DEVICE, "1");
		assertTrue(state.waitFor("init pumpOn=1"));
		assertTrue(history.waitFor("notify pumpOn=1"));
		enabled.write(WriteMode.TO_DEVICE, "0");
		// After the pump stops, the state service re-initialises with no messages, so it lists
		// only alarms still active.
		assertTrue(state.waitFor("init"));
		assertTrue(history.waitFor("notify pumpOn=0"));
		// Two logged messages: the alarm coming and going.
		assertEquals(2, logger.getCountMessages());
	}

	@Test
	public void factoryConditionMatchesTheItemsBit() throws Exception {
		Item speed = ds.getGroup("G").createItem("speed", "APP/Speed", DataType.SINT32, 1, 0, "rw", null);
		speed.write(WriteMode.TO_DEVICE, "2");
		BinaryAlarmCondition odd = AlarmConditionFactory.createBinaryAlarmCondition("odd", 4, AlarmRange.STATE_ACTIVE);
		odd.setAlarmSource(new ItemAlarmParameter(speed));
		manager.registerAlarmCondition(odd, "M1");
		Heard history = listen(new AlarmHistoryService());
		manager.start();
		// speed goes from 2, written before start, to 3, and the history must report odd as 1.
		speed.write(WriteMode.TO_DEVICE, "3");
		assertTrue(history.waitFor("notify odd=1"));
	}

	@Test
	public void ehdEntryRaisesAndItsEndClearsTheAlarm() throws Exception {
		EhdAlarmCondition fault = AlarmConditionFactory.createEhdAlarmCondition("pumpFault", "Pump fault");
		// The key names data source M1, list 2 and the same app name, 1001 and 3 as the entry
		// created below.
		fault.setAlarmSource(new EhdEntryAlarmParameter(new EhdEntryKey("M1", 2, "PUMP", 1001, 3)));
		manager.registerAlarmCondition(fault, "M1");
		Heard history = listen(new AlarmHistoryService());
		manager.start();
		EhdModule ehd = ((M1DataSource) ds).getEhdModule();
		EhdList list = ehd.createEhdList(2);
		EhdEntryOption go = new EhdEntryOption(0);
		go.setGo();
		EhdEntry pump = ehd.createEhdEntry("PUMP", 3, 1001, 0, go, 0, null);
		try {
			// Taken just before the insert. The EHD timestamp in the notified message must lie
			// within 2 s of it.
			long entered = System.currentTimeMillis();
			list.insertEntry(pump);
			assertTrue(history.waitFor("notify pumpFault=1"));
			Long time = (Long) history.lastNotified[0].getValueForKey(AlarmEventMessage.PROPERTY_EHD_TIMESTAMP);
			assertTrue(Math.abs(time.longValue() - entered) < 2000);
			list.setStateGo(pump);
			assertTrue(history.waitFor("notify pumpFault=0"));
		} finally {
			// Runs even when an assertion fails, so the controller does not keep the PUMP entry.
			list.removeAllEntries();
		}
	}

	/** Switches the pump on and off, each time until the history has the message. */
	private void onAndOff(Heard history) throws Exception {
		enabled.write(WriteMode.TO_DEVICE, "1");
		assertTrue(history.waitFor("notify pumpOn=1"));
		enabled.write(WriteMode.TO_DEVICE, "0");
		assertTrue(history.waitFor("notify pumpOn=0"));
	}

	private BinaryAlarmCondition pumpOn() {
		BinaryAlarmCondition condition = new BinaryAlarmCondition("pumpOn");
		// The comes text holds a semicolon, quotes and a newline. The export test reads it back
		// unchanged from the CSV.
		condition.addAlarmRange(range(new BinaryAlarmRange(true, 0, 0), AlarmRange.STATE_ACTIVE, "pump; \"on\"\nnow"));
		condition.addAlarmRange(range(new BinaryAlarmRange(false, 0, 0), AlarmRange.STATE_INACTIVE, "off"));
		condition.setAlarmSource(new ItemAlarmParameter(enabled));
		return condition;
	}

	@Test
	public void protocolFileRotatesAndReloadsIntoTheHistory() throws Exception {
		File protocol = folder.newFile("alarms.csv");
		// Only the path is kept; the service starts with no file there.
		protocol.delete();
		manager.registerAlarmCondition(pumpOn(), "M1");
		AlarmFileProtocolService service = new AlarmFileProtocolService(
				new AlarmFileCSVExporter(protocol.getPath(), ';'), 250);
		manager.registerAlarmService(service);
		service.startService();
		Heard written = listen(new AlarmHistoryService());
		manager.start();
		onAndOff(written);
		onAndOff(written);
		// The service is stopped before the files are checked and read.
		service.stopService();
		assertTrue(new File(protocol.getPath() + ".old").exists());
		List rows = new FileCSVLoader(protocol.getPath(), ';').load();
		// Each row has 26 columns, and column 2 of the last row holds the condition id.
		assertEquals(26, ((String[]) rows.get(0)).length);
		String[] last = (String[]) rows.get(rows.size() - 1);
		assertEquals("pumpOn", last[2]);

		manager.clearBuffer(1);
		manager.setAlarmLoader(new AlarmFileCSVLoader(protocol.getPath(), ';'));
		Heard history = listen(new AlarmHistoryService());
		manager.getAlarmLoader().load();
		// The new history starts with all four switches, in the order they happened.
		assertTrue(history.waitFor("init pumpOn=1 pumpOn=0 pumpOn=1 pumpOn=0"));
	}

	@Test
	public void exportWritesTheBufferFilteredByTime() throws Exception {
		manager.registerAlarmCondition(pumpOn(), "M1");
		Heard written = listen(new AlarmHistoryService());
		manager.start();
		onAndOff(written);
		// The 5 ms sleeps on each side put the first pair's timestamps before middle and the
		// second pair's after it.
		Thread.sleep(5);
		long middle = System.currentTimeMillis();
		Thread.sleep(5);
		onAndOff(written);
		File all = folder.newFile("all.csv");
		File late = folder.newFile("late.csv");
		manager.exportBuffer(1, new AlarmFileCSVExporter(all.getPath(), ','));
		TimestampFilter filter = new TimestampFilter();
		// Starts at middle with no upper bound.
		filter.setInterval(Long.valueOf(middle), null);
		manager.exportBuffer(1, new AlarmFileCSVExporter(late.getPath(), ','), filter);
		List allRows = new FileCSVLoader(all.getPath(), ',').load();
		List lateRows = new FileCSVLoader(late.getPath(), ',').load();
		// Each file has one row more than its messages: 4 messages give 5 rows, and the 2 after
		// middle give 3.
		assertEquals(5, allRows.size());
		assertEquals(3, lateRows.size());
		assertEquals("pump; \"on\"\nnow", ((String[]) lateRows.get(1))[8]);
	}

	@Test
	public void reloadSkipsUnderscoreColumnsAndUnknownMessageTypes() throws Exception {
		File file = folder.newFile("hand.csv");
		// The _NOTE column is skipped and the OTHER_M row is dropped, so only c1 reaches the
		// history.
		java.nio.file.Files.write(file.toPath(), ("_NOTE;MESSAGETYPE;TIMESTAMP;CONDITION_ID;NEW_STATE\n"
				+ "left out;ITEM_M;5;c1;1\n" + "x;OTHER_M;6;c2;1\n").getBytes("UTF-8"));
		manager.setAlarmLoader(new AlarmFileCSVLoader(file.getPath(), ';'));
		Heard history = listen(new AlarmHistoryService());
		manager.getAlarmLoader().load();
		assertTrue(history.waitFor("init c1=1"));
	}
}
