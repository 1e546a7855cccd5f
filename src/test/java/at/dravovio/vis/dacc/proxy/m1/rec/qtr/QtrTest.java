/*
 * Records shots with a QTR against an M1 controller at the local address. A polled APP/Speed item
 * sets the value the shots should see. The config holds two record variables, a work variable and
 * a shot ID variable and is stored and read back before recording. After recording while speed
 * changes from 12 to 30, the shots are read through ShotFactory and their IDs and data checked.
 * The variable helper is also used by RecorderXmlTest.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.qtr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.WriteMode;
import at.dravovio.vis.dacc.proxy.m1.M1DataSource;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.AbstractQtrSampleMode;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.QtrConfig;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.QtrRecordVariable;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.QtrWorkVariable;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.ShotIDVariable;
import at.dravovio.vis.dacc.value.DataType;

import org.junit.After;
import org.junit.Test;

public class QtrTest {

	private M1DataSource ds;

	@After
	public void tearDown() {
		ds.dispose();
	}

	/**
	 * Builds a REAL32 record variable whose name fields are all the given name, at the given
	 * index.
	 */
	public static QtrRecordVariable variable(QtrConfig config, String name, int index) {
		ItemData data = new ItemData("", name, name, DataType.REAL32, 0, 0, "rw", name, "");
		return new QtrRecordVariable(config, data, name, index);
	}

	@Test
	public void shotsOfTheRecordVariablesArrive() throws Exception {
		ds = (M1DataSource) new Project("qtr").createDataSource(
				"at.dravovio.vis.dacc.proxy.m1.M1DataSource", "M1", "127.0.0.1", "TCP");
		Item speed = ds.createGroup("G", "at.dravovio.vis.dacc.proxy.m1.VhdPollingAllMode")
				.createItem("speed", "APP/Speed", DataType.SINT32, 1, 0, "rw", null);
		Qtr qtr = (Qtr) ds.createDataRecorder("at.dravovio.vis.dacc.proxy.m1.rec.qtr.Qtr", "shots");
		qtr.setParameter("TASKNAME", "QTR1");
		qtr.setParameter("POLLINGRATE", "20");
		ds.connect();
		// Speed is written before recording starts so that the first shot sees 12.
		speed.write(WriteMode.TO_DEVICE, "12");
		qtr.connect();
		QtrConfig config = (QtrConfig) qtr.createConfig();
		config.setObserveTime(new at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.QtrObserveTime(50));
		config.getVariables().addRecordVariable(variable(config, "APP/Speed", 0));
		config.getVariables().addRecordVariable(variable(config, "APP/Limit", 1));
		ItemData workData = new ItemData("", "APP/Enabled", "APP/Enabled", DataType.REAL32, 0, 0, "rw", "APP/Enabled", "");
		config.getVariables().addWorkVariable(new QtrWorkVariable(config, workData, "APP/Enabled"));
		ItemData shotData = new ItemData("", "APP/Name", "APP/Name", DataType.REAL32, 0, 0, "rw", "APP/Name", "");
		config.setShotIDVariable(new ShotIDVariable(config, shotData, "APP/Name"));
		// Setting the shot ID variable is enough to activate it.
		assertTrue(config.getShotIDVariable().isActivated());
		((AbstractQtrSampleMode) config.getSampleMode()).setNumberOfShots("25");
		// The shot count is set from a string: 25 is accepted, while 101 throws
		// NumberFormatException, and the read-back below still shows 25.
		assertThrows(NumberFormatException.class, () -> ((AbstractQtrSampleMode) config.getSampleMode()).setNumberOfShots("101"));
		qtr.setRecordingConfig(config);
		QtrConfig readBack = (QtrConfig) qtr.getRecordingConfig();
		assertEquals(config.getConfigAsString(), readBack.getConfigAsString());
		assertEquals(25, ((AbstractQtrSampleMode) readBack.getSampleMode()).getNumberOfShots());

		qtr.startRecording();
		assertTrue(qtr.isRecording());
		// Waits for two shots at 12 before writing 30, so the first and last shots differ.
		waitForShots(qtr, 2);
		speed.write(WriteMode.TO_DEVICE, "30");
		// more shots than the buffer's five channels
		waitForShots(qtr, 8);
		qtr.stopRecording();
		ShotFactory shots = new ShotFactory(qtr);
		Shot first = shots.createShot(0);
		// Shot IDs start at 1. Data index 0 is APP/Speed, index 1 is APP/Limit, in the order the
		// variables were added.
		assertEquals(1, first.getShotID());
		assertEquals(12.0, first.getData(0), 0);
		assertEquals(1000.0, first.getData(1), 0);
		int count = qtr.getQtrDataBuffer().getCountRecordedData(0);
		// Every shot ID must be greater than the one before it.
		for (int i = 1; i < count; i++) {
			assertTrue(shots.createShot(i).getShotID() > shots.createShot(i - 1).getShotID());
		}
		// Asking for a shot at the count, one past the last, returns null instead of throwing.
		assertNull(shots.createShot(count));
		assertEquals(30.0, shots.createShot(count - 1).getData(0), 0);
		qtr.disconnect();
	}

	/**
	 * Polls channel 0 for at most 100 × 50 ms = 5 s; the assertion after the loop fails if fewer
	 * shots arrived.
	 */
	private static void waitForShots(Qtr qtr, int count) throws InterruptedException {
		for (int i = 0; i < 100 && qtr.getQtrDataBuffer().getCountRecordedData(0) < count; i++) {
			Thread.sleep(50);
		}
		assertTrue(qtr.getQtrDataBuffer().getCountRecordedData(0) >= count);
	}
}
