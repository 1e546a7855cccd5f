package at.dravovio.vis.alarm.proxy.m1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.dravovio.sys.common.module.EhdEntry;
import at.dravovio.sys.common.module.EhdEntryOption;
import at.dravovio.sys.common.module.EhdList;
import at.dravovio.sys.common.module.EhdModule;
import at.dravovio.vis.alarm.AlarmDispatcher;
import at.dravovio.vis.alarm.AlarmTest.RecordingConsumer;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.proxy.m1.M1DataSource;

import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class EhdAlarmTest {

	private M1DataSource ds;
	private AlarmDispatcher dispatcher;
	private EhdAlarmServer server;
	private RecordingConsumer consumer;

	@After
	public void tearDown() throws Exception {
		consumer.stopConsumer();
		server.deactivateAllCategories();
		server.stopServer();
		dispatcher.stopDispatcher();
		// Empties list 2 so that PUMP and VIS entries do not stay on the controller after the
		// test.
		ds.getEhdModule().createEhdList(2).removeAllEntries();
		ds.dispose();
	}

	/**
	 * Scans the entries in order and returns true at the first one whose app name is equal.
	 */
	private static boolean has(EhdList list, String appName) throws Exception {
		Vector entries = list.getAllEntries();
		for (int i = 0; i < entries.size(); i++) {
			if (((EhdEntry) entries.elementAt(i)).getAppName().equals(appName)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void controllerEntriesBecomeAlarmsAndAlarmsBecomeEntries() throws Exception {
		Project project = new Project("ehd");
		ds = (M1DataSource) project.createDataSource("at.dravovio.vis.dacc.proxy.m1.M1DataSource",
				"M1", "127.0.0.1", "TCP");
		ds.connect();
		dispatcher = project.createAlarmDispatcher("at.dravovio.vis.alarm.GenericAlarmDispatcher", "E");
		server = (EhdAlarmServer) dispatcher.createAlarmServer(
				"at.dravovio.vis.alarm.proxy.m1.EhdAlarmServer", "ES");
		EhdAlarmCategory category = new EhdAlarmCategory(project, server,
				EhdAlarmCategory.CATEGORY_APPLICATION_ERROR, ds, 2000, 1, 50);
		server.addCategory(category);
		consumer = (RecordingConsumer) dispatcher.createAlarmConsumer(RecordingConsumer.class.getName(), "C");
		// The consumer holds the same category instance as the server.
		consumer.addCategory(category);
		dispatcher.startDispatcher();
		server.startServer();
		server.activateAllCategories();
		consumer.startConsumer();

		EhdModule ehd = ds.getEhdModule();
		EhdList controller = ehd.createEhdList(2);
		EhdEntryOption go = new EhdEntryOption(0);
		go.setGo();
		// The resulting alarm reports getSubNb() 3 and getErrorCode() 1001, the second and third
		// arguments here.
		EhdEntry pump = ehd.createEhdEntry("PUMP", 3, 1001, 0, go, 0, null);
		controller.insertEntry(pump);
		assertEquals("application error ACTIVATED", consumer.consumed.poll(5, TimeUnit.SECONDS));
		EhdAlarm alarm = (EhdAlarm) category.getAlarms().elementAt(0);
		assertEquals("PUMP", alarm.getAppName());
		assertEquals(1001, alarm.getErrorCode());
		assertEquals(3, alarm.getSubNb());
		// Setting the entry to go turns the alarm into DEACTIVATED.
		controller.setStateGo(pump);
		assertEquals("application error DEACTIVATED", consumer.consumed.poll(5, TimeUnit.SECONDS));

		EhdAlarm own = category.createAlarm("VIS", 77, 1, false, false);
		// Inserting through the category writes a VIS entry into the controller list, and the
		// consumer sees REPORTED rather than ACTIVATED.
		category.insertAlarm(own);
		assertTrue(has(controller, "VIS"));
		assertEquals("application error REPORTED", consumer.consumed.poll(5, TimeUnit.SECONDS));
		category.deleteAlarm(own);
		assertTrue(!has(controller, "VIS"));
		assertEquals("application error DELETED", consumer.consumed.poll(5, TimeUnit.SECONDS));
	}
}
