package at.dravovio.vis.dacc.proxy.m1.rec.qtr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.WriteMode;
import at.dravovio.vis.dacc.proxy.m1.M1DataSource;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.QtrConfig;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.QtrRecordVariable;
import at.dravovio.vis.dacc.value.DataType;

import org.junit.After;
import org.junit.Test;

public class QtrTest {

	private M1DataSource ds;

	@After
	public void tearDown() {
		ds.dispose();
	}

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
		speed.write(WriteMode.TO_DEVICE, "12");
		qtr.connect();
		QtrConfig config = (QtrConfig) qtr.createConfig();
		config.setObserveTime(new at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.QtrObserveTime(50));
		config.getVariables().addRecordVariable(variable(config, "APP/Speed", 0));
		config.getVariables().addRecordVariable(variable(config, "APP/Limit", 1));
		qtr.setRecordingConfig(config);
		assertEquals(config.getConfigAsString(), ((QtrConfig) qtr.getRecordingConfig()).getConfigAsString());

		qtr.startRecording();
		assertTrue(qtr.isRecording());
		waitForShots(qtr, 2);
		speed.write(WriteMode.TO_DEVICE, "30");
		waitForShots(qtr, 6);
		qtr.stopRecording();
		ShotFactory shots = new ShotFactory(qtr);
		Shot first = shots.createShot(0);
		assertEquals(1, first.getShotID());
		assertEquals(12.0, first.getData(0), 0);
		assertEquals(1000.0, first.getData(1), 0);
		Shot last = shots.createShot(qtr.getQtrDataBuffer().getCountRecordedData(0) - 1);
		assertEquals(30.0, last.getData(0), 0);
		qtr.disconnect();
	}

	private static void waitForShots(Qtr qtr, int count) throws InterruptedException {
		for (int i = 0; i < 100 && qtr.getQtrDataBuffer().getCountRecordedData(0) < count; i++) {
			Thread.sleep(50);
		}
		assertTrue(qtr.getQtrDataBuffer().getCountRecordedData(0) >= count);
	}
}
