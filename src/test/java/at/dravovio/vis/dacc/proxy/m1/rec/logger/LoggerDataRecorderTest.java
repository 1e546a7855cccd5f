/*
 * Drives LoggerDataRecorder against an M1 controller at the local address. setUp creates a data
 * source and a logger recorder and connects both, and tearDown disposes the data source. One test
 * checks that a recording creates and starts a list that the LOGGER module reports and an archive
 * that the AHD module lists, and that stopping and deleting undo this. The others check the fixed
 * messages for missing configs and a refusal by the controller.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.dravovio.sys.common.module.AhdModule;
import at.dravovio.sys.common.module.LoggerModule;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.proxy.m1.M1DataSource;
import at.dravovio.vis.dacc.proxy.m1.rec.logger.config.LoggerConfig;
import at.dravovio.vis.dacc.proxy.m1.rec.logger.config.LoggerRecordVariable;
import at.dravovio.vis.dacc.rec.IDataRecorder;
import at.dravovio.vis.dacc.rec.config.ConfigException;
import at.dravovio.vis.dacc.value.DataType;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LoggerDataRecorderTest {

	private M1DataSource ds;
	private IDataRecorder recorder;

	@Before
	public void setUp() throws Exception {
		ds = (M1DataSource) new Project("logger").createDataSource(
				"at.dravovio.vis.dacc.proxy.m1.M1DataSource", "M1", "127.0.0.1", "TCP");
		recorder = ds.createDataRecorder("at.dravovio.vis.dacc.proxy.m1.rec.logger.LoggerDataRecorder", "log");
		ds.connect();
		recorder.connect();
	}

	@After
	public void tearDown() {
		ds.dispose();
	}

	/**
	 * Builds a logger config with the given name. A null variable leaves it without any record
	 * variable, which setRecordingConfig refuses. Otherwise it holds one SINT32 variable that uses
	 * the variable name for every name field.
	 */
	private LoggerConfig config(String name, String variable) throws Exception {
		LoggerConfig config = (LoggerConfig) recorder.createConfig();
		config.setName(name);
		if (variable != null) {
			config.getVariables().addRecordVariable(new LoggerRecordVariable(config,
					new ItemData(null, variable, variable, DataType.SINT32, 1, 0, "rw", variable, null)));
		}
		return config;
	}

	@Test
	public void listIsCreatedStartedStoppedAndDeletedOnTheController() throws Exception {
		recorder.setRecordingConfig(config("speedLog", "APP/Speed"));
		recorder.startRecording();
		// LOGGER and AHD modules are opened on the same data source to inspect the controller's
		// side, independently of the recorder.
		LoggerModule lists = (LoggerModule) ds.createSwModule("LOGGER", 2);
		AhdModule archives = (AhdModule) ds.createSwModule("AHD", 2);
		// The list reports state 1 while recording and state 0 after stopRecording.
		assertEquals(1, lists.getState("speedLog").getState());
		assertTrue(Arrays.asList(archives.getArchives().getArchives()).contains("speedLog"));
		recorder.stopRecording();
		assertEquals(0, lists.getState("speedLog").getState());
		assertFalse(recorder.isRecording());
		((LoggerDataRecorder) recorder).deleteConfigAndData();
		// After deleteConfigAndData, the controller holds no list and its archives no longer name
		// speedLog.
		assertEquals(0, lists.getLists().getLists().length);
		assertFalse(Arrays.asList(archives.getArchives().getArchives()).contains("speedLog"));
	}

	@Test
	public void missingConfigOrVariableIsRefusedWithItsMessage() throws Exception {
		try {
			recorder.setRecordingConfig(null);
			fail();
		} catch (ConfigException e) {
			assertEquals("No logger configuration given.", e.getMessage());
		}
		try {
			recorder.setRecordingConfig(config("empty", null));
			fail();
		} catch (ConfigException e) {
			assertEquals("The logger configuration has no active record variable.", e.getMessage());
		}
		// Both setRecordingConfig calls above failed, so no config was ever stored, and
		// startRecording refuses with a message of its own.
		try {
			recorder.startRecording();
			fail();
		} catch (ConfigException e) {
			assertEquals("No logger configuration is set.", e.getMessage());
		}
	}

	@Test
	public void unknownVariableIsRefusedByTheController() throws Exception {
		// setRecordingConfig accepts the unknown variable; the refusal only comes from
		// startRecording, when the controller rejects the list.
		recorder.setRecordingConfig(config("ghost", "APP/NoSuchVariable"));
		try {
			recorder.startRecording();
			fail("the controller refuses the list");
		} catch (ConfigException expected) {
		}
	}
}
