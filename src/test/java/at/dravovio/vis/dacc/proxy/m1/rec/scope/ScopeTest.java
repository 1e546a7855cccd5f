/*
 * Records two channels with a Scope against an M1 controller at the local address. The scope gets
 * a task name and an event update rate, and a data listener queues each channel number it is told
 * about. The config has an observe time of 20 in a Ticks base and two record variables, and it is
 * read back before recording. After recording while speed changes from 7 to 9, both channels are
 * read back. The variable helper is shared with ExpressionFactoryTest and RecorderXmlTest.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.WriteMode;
import at.dravovio.vis.dacc.proxy.m1.M1DataSource;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ObserveTimeBase;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ObserveTimeMilli;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeConfig;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeRecordVariable;
import at.dravovio.vis.dacc.rec.IDataRecorder;
import at.dravovio.vis.dacc.value.DataType;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class ScopeTest {

	private M1DataSource ds;

	@After
	public void tearDown() {
		ds.dispose();
	}

	/**
	 * Builds a read-only REAL64 record variable whose name fields are all the given name.
	 */
	public static ScopeRecordVariable variable(ScopeConfig config, String name) {
		return new ScopeRecordVariable(config,
				new ItemData(null, name, name, DataType.REAL64, 1, 0, "r", name, null), "");
	}

	@Test
	public void channelsFillWithTheSampledValues() throws Exception {
		ds = (M1DataSource) new Project("scope").createDataSource(
				"at.dravovio.vis.dacc.proxy.m1.M1DataSource", "M1", "127.0.0.1", "TCP");
		Item speed = ds.createGroup("G", "at.dravovio.vis.dacc.proxy.m1.VhdPollingAllMode")
				.createItem("speed", "APP/Speed", DataType.SINT32, 1, 0, "rw", null);
		Scope scope = (Scope) ds.createDataRecorder("at.dravovio.vis.dacc.proxy.m1.rec.scope.Scope", "scope");
		scope.setParameter("TASKNAME", "SCOPE1");
		scope.setParameter("EVENTUPDATERATE", "50");
		BlockingQueue<Integer> heard = new LinkedBlockingQueue<Integer>();
		// The listener only queues channel numbers; the blocking queue lets the test thread wait
		// for them without polling.
		scope.addDataListener((IDataRecorder source, int channel, int start, int count) -> heard.add(channel));
		ds.connect();
		speed.write(WriteMode.TO_DEVICE, "7");
		scope.connect();
		ScopeConfig config = (ScopeConfig) scope.createConfig();
		config.setObserveTime(new ObserveTimeMilli(20, new ObserveTimeBase("Ticks")));
		config.getVariables().addRecordVariable(variable(config, "APP/Speed"));
		config.getVariables().addRecordVariable(variable(config, "APP/Limit"));
		scope.setRecordingConfig(config);
		ScopeConfig read = (ScopeConfig) scope.getRecordingConfig();
		assertEquals(config.getObserveTime().toConfigString(), read.getObserveTime().toConfigString());
		assertEquals(2, read.getVariables().getActiveRecordVariableArr().length);

		scope.startRecording();
		waitForSamples(scope, 5);
		speed.write(WriteMode.TO_DEVICE, "9");
		waitForSamples(scope, 40);
		scope.stopRecording();
		// poll returns null after 2 s with nothing queued, which fails the comparison; the first
		// notification must name channel 0.
		assertEquals(Integer.valueOf(0), heard.poll(2, TimeUnit.SECONDS));
		// Record channels count from 1 in the order the variables were added: 1 is APP/Speed, 2 is
		// APP/Limit. With 7 written before the start and 9 after the fifth sample, the first
		// sample holds 7 and, after 40 samples, the last holds 9.
		double[] speeds = new double[scope.getCountRecordedData(1)];
		scope.getData(1, speeds);
		assertEquals(7.0, speeds[0], 0);
		assertEquals(9.0, speeds[speeds.length - 1], 0);
		double[] limits = new double[scope.getCountRecordedData(2)];
		scope.getData(2, limits);
		assertEquals(1000.0, limits[0], 0);
		scope.disconnect();
	}

	/**
	 * Polls channel 1 for at most 100 × 50 ms = 5 s before the assertion decides.
	 */
	private static void waitForSamples(IDataRecorder recorder, int count) throws InterruptedException {
		for (int i = 0; i < 100 && recorder.getCountRecordedData(1) < count; i++) {
			Thread.sleep(50);
		}
		assertTrue(recorder.getCountRecordedData(1) >= count);
	}
}
