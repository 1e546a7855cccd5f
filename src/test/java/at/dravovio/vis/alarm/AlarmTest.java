/*
 * Tests the item alarm path end to end. setUp redirects System.out into a buffer and connects a
 * local data source with a boolean item and an int item. Each test then creates or loads a
 * dispatcher, ItemAlarmServer and consumers, and start() starts them. The Log4j consumer's output
 * is checked through the captured text, and RecordingConsumer's output through its queue. The
 * tests also cover the polling-rate lower limit and a configuration round trip through project
 * XML. tearDown restores System.out and stops the dispatcher, then the servers, then the
 * consumers.
 */
package at.dravovio.vis.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.WriteMode;
import at.dravovio.vis.dacc.persist.ProjectSaver;
import at.dravovio.vis.dacc.persist.ProjectXmlTest;
import at.dravovio.vis.dacc.value.DataType;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AlarmTest {

	/** Records what it consumes, as "category state". */
	public static class RecordingConsumer extends GenericAlarmConsumer {
		public final BlockingQueue<String> consumed = new LinkedBlockingQueue<String>();

		public RecordingConsumer(Project project, AlarmDispatcher dispatcher, String name) {
			super(project, dispatcher, name);
		}

		/**
		 * A numeric alarm that comes gives "numeric item ACTIVATED", the string the tests compare
		 * against.
		 */
		public void consumeAlarm(Alarm alarm) {
			consumed.add(alarm.getCategory().getCategory() + " " + alarm.getActAlarmState().getState());
		}

		public void startup() {
		}

		public void dispose() {
		}
	}

	static final String LOGICAL = "logical item";
	static final String NUMERIC = "numeric item";

	private final PrintStream out = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Project project;
	private Item flag;
	private Item level;
	private AlarmDispatcher dispatcher;

	@Before
	public void setUp() throws Exception {
		// Autoflush true makes printed text reach the buffer at once, where printedWithin can see
		// it.
		System.setOut(new PrintStream(printed, true));
		project = new Project("alarms");
		DataSource ds = project.createDataSource("at.dravovio.vis.dacc.proxy.local.LocalDataSource", "L", "", "");
		Group g = ds.createGroup("G", "at.dravovio.vis.dacc.LocalMode");
		flag = g.createItem("flag", "APP/Flag", DataType.UINT1, 1, 0, "rw", null);
		level = g.createItem("level", "APP/Level", DataType.SINT32, 1, 0, "rw", null);
		ds.connect();
	}

	@After
	public void tearDown() {
		System.setOut(out);
		// Every test assigns dispatcher, so it holds the object the test built or loaded.
		dispatcher.stopDispatcher();
		for (java.util.Enumeration e = dispatcher.getAlarmServer(); e.hasMoreElements();) {
			((AlarmServer) e.nextElement()).stopServer();
		}
		for (java.util.Enumeration e = dispatcher.getAlarmConsumer(); e.hasMoreElements();) {
			((AlarmConsumer) e.nextElement()).stopConsumer();
		}
	}

	/**
	 * Builds the seven strings a category is created from. For example, values(LOGICAL, "flag",
	 * "1", "42") gives {"logical item", "L", "G", "flag", "1", "3", "42"}, the same strings as
	 * each alarmcategory in XML.
	 */
	static String[] values(String category, String item, String ruleValue, String code) {
		return new String[] {category, "L", "G", item, ruleValue, "3", code};
	}

	/**
	 * The dispatcher starts first, then each server, then each consumer. Each server's categories
	 * are activated right after it starts.
	 */
	private void start() throws Exception {
		dispatcher.startDispatcher();
		for (java.util.Enumeration e = dispatcher.getAlarmServer(); e.hasMoreElements();) {
			AlarmServer server = (AlarmServer) e.nextElement();
			server.startServer();
			server.activateAllCategories();
		}
		for (java.util.Enumeration e = dispatcher.getAlarmConsumer(); e.hasMoreElements();) {
			((AlarmConsumer) e.nextElement()).startConsumer();
		}
	}

	private boolean printedWithin(String text) throws InterruptedException {
		// Checks up to 40 times with a 100 ms sleep between checks, so about 4 s, then checks once
		// more for the result.
		for (int i = 0; i < 40 && !printed.toString().contains(text); i++) {
			Thread.sleep(100);
		}
		return printed.toString().contains(text);
	}

	@Test
	public void itemAlarmsComeAndGoAtTheConsumer() throws Exception {
		dispatcher = project.createAlarmDispatcher("at.dravovio.vis.alarm.GenericAlarmDispatcher", "D");
		AlarmServer server = dispatcher.createAlarmServer("at.dravovio.vis.alarm.ItemAlarmServer", "S");
		// 300 ms is accepted here; pollingRateHasAMinimum shows that 299 is rejected.
		server.setParameter("POLLINGRATE", "300");
		server.addCategory(new LogicalItemAlarmCategory(project, server, values(LOGICAL, "flag", "1", "42")));
		server.addCategory(new NumericItemAlarmCategory(project, server, values(NUMERIC, "level", "100", "7")));
		AlarmConsumer consumer = dispatcher.createAlarmConsumer("at.dravovio.vis.alarm.Log4jAlarmConsumer", "C");
		consumer.addCategory(new LogicalItemAlarmCategory(project, values(LOGICAL, "flag", "1", "42")));
		consumer.addCategory(new NumericItemAlarmCategory(project, values(NUMERIC, "level", "100", "7")));
		// This consumer holds only the numeric category. Its first polled entry is the numeric
		// alarm even though the flag alarm came earlier, so the flag alarm never reached it.
		RecordingConsumer numericOnly = (RecordingConsumer) dispatcher.createAlarmConsumer(
				RecordingConsumer.class.getName(), "N");
		numericOnly.addCategory(new NumericItemAlarmCategory(project, values(NUMERIC, "level", "100", "7")));
		start();

		flag.write(WriteMode.TO_DEVICE, "1");
		assertTrue(printedWithin("category 'logical item' alarm 'state 'ACTIVATED' code '42'"));
		level.write(WriteMode.TO_DEVICE, "150");
		assertTrue(printedWithin("category 'numeric item' alarm 'state 'ACTIVATED' code '7'"));
		assertEquals(NUMERIC + " ACTIVATED", numericOnly.consumed.poll(5, TimeUnit.SECONDS));
		flag.write(WriteMode.TO_DEVICE, "0");
		assertTrue(printedWithin("category 'logical item' alarm 'state 'DEACTIVATED' code '42'"));

		// Two alarms, flag and level: the flag alarm still counts after it went back to
		// DEACTIVATED.
		assertEquals(2, server.getAllAlarms().size());
		// Index 1 is the numeric category because it was added second.
		AlarmCategory numericCategory = (AlarmCategory) server.getConfiguredCategories().elementAt(1);
		Alarm numeric = (Alarm) server.getAlarms(numericCategory).elementAt(0);
		// level still holds 150 here. After the delete the test expects exactly one more numeric
		// ACTIVATED at this consumer and nothing else within 500 ms.
		server.deleteAlarm(numeric);
		assertEquals("DELETED", numeric.getActAlarmState().getState());
		assertEquals(NUMERIC + " ACTIVATED", numericOnly.consumed.poll(5, TimeUnit.SECONDS));
		assertEquals(null, numericOnly.consumed.poll(500, TimeUnit.MILLISECONDS));
	}

	@Test
	public void pollingRateHasAMinimum() throws Exception {
		dispatcher = project.createAlarmDispatcher("at.dravovio.vis.alarm.GenericAlarmDispatcher", "D");
		AlarmServer server = dispatcher.createAlarmServer("at.dravovio.vis.alarm.ItemAlarmServer", "S");
		try {
			// The rejected 299 leaves the value at 500, which a fresh server reports.
			server.setParameter("pollingRate", "299");
			fail("299 ms is below the minimum");
		} catch (InvalidParamValueException expected) {
		}
		assertEquals("500", server.getParameter("POLLINGRATE"));
	}

	/**
	 * Dispatcher D with server S and a RecordingConsumer C. Each holds one logical category whose
	 * seven strings equal values(LOGICAL, "flag", "1", "42").
	 */
	static final String XML = "<alarmdispatcher class=\"at.dravovio.vis.alarm.GenericAlarmDispatcher\" name=\"D\">\n"
			+ " <alarmserver class=\"at.dravovio.vis.alarm.ItemAlarmServer\" name=\"S\">\n"
			+ "  <alarmcategory class=\"at.dravovio.vis.alarm.LogicalItemAlarmCategory\">"
			+ "<string value=\"logical item\"/><string value=\"L\"/><string value=\"G\"/><string value=\"flag\"/>"
			+ "<string value=\"1\"/><string value=\"3\"/><string value=\"42\"/></alarmcategory>\n"
			+ " </alarmserver>\n"
			+ " <alarmconsumer class=\"" + RecordingConsumer.class.getName() + "\" name=\"C\">\n"
			+ "  <alarmcategory class=\"at.dravovio.vis.alarm.LogicalItemAlarmCategory\">"
			+ "<string value=\"logical item\"/><string value=\"L\"/><string value=\"G\"/><string value=\"flag\"/>"
			+ "<string value=\"1\"/><string value=\"3\"/><string value=\"42\"/></alarmcategory>\n"
			+ " </alarmconsumer>\n"
			+ "</alarmdispatcher>\n";

	@Test
	public void configurationFromXmlRunsAndIsWrittenBack() throws Exception {
		String source = "<datasource type=\"at.dravovio.vis.dacc.proxy.local.LocalDataSource\" name=\"L\" activated=\"true\" address=\"\" protocol=\"\">"
				+ "<group name=\"G\" mode=\"at.dravovio.vis.dacc.LocalMode\">"
				+ "<item name=\"flag\" sourceName=\"APP/Flag\" datatype=\"UINT1\"/></group></datasource>\n";
		String xml = "<?xml version=\"1.0\"?>\n<!DOCTYPE project SYSTEM \"project.dtd\">\n<project>\n"
				+ source + XML + "</project>\n";
		project = ProjectXmlTest.load(xml);
		// The loaded data source is connected explicitly before start().
		project.getDataSource("L").connect();
		dispatcher = project.getAlarmDispatcher("D");
		start();
		RecordingConsumer consumer = (RecordingConsumer) dispatcher.getAlarmConsumer("C");
		project.getDataSource("L").getGroup("G").getItem("flag").write(WriteMode.TO_DEVICE, "1");
		assertEquals(LOGICAL + " ACTIVATED", consumer.consumed.poll(5, TimeUnit.SECONDS));

		// Round trip: the running project is saved and reloaded. The reloaded server must have one
		// category, the reloaded consumer must report that category as configured, and code 42
		// must appear in the saved text.
		String saved = new ProjectSaver().getProjectXMLBuffer(project).toString();
		Project again = ProjectXmlTest.load(saved);
		AlarmDispatcher reloaded = again.getAlarmDispatcher("D");
		AlarmServer server = reloaded.getAlarmServer("S");
		assertEquals(1, server.getConfiguredCategories().size());
		AlarmCategory category = (AlarmCategory) server.getConfiguredCategories().elementAt(0);
		assertTrue(reloaded.getAlarmConsumer("C").isCatgoryConfigured(category));
		assertTrue(saved.contains("<string value=\"42\"/>"));
	}
}
