/*
 * Builds a project with one M1 data source that carries a scope and a QTR recorder, saves it to
 * XML through ProjectSaver and loads that text back through ProjectXmlTest.load. It then checks
 * that task names, descriptions, configs and the QTR shot count survive the round trip, and that
 * saving the loaded project gives the very same string. Finally it connects the loaded data source
 * and QTR and records with the loaded config, so a reloaded recorder must be usable, not only
 * readable.
 */
package at.dravovio.vis.dacc.proxy.m1.rec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.persist.ProjectSaver;
import at.dravovio.vis.dacc.persist.ProjectXmlTest;
import at.dravovio.vis.dacc.proxy.m1.M1DataSource;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.Qtr;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.QtrTest;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.AbstractQtrSampleMode;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.QtrConfig;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.Scope;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.ScopeTest;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeConfig;

import org.junit.Test;

public class RecorderXmlTest {

	@Test
	public void recordersLoadFromTheProjectFileAndAreWrittenBack() throws Exception {
		Project project = new Project("rec");
		// Data source and recorders are created from fully qualified class names, and the returned
		// objects are cast to the concrete types the assertions need.
		M1DataSource ds = (M1DataSource) project.createDataSource(
				"at.dravovio.vis.dacc.proxy.m1.M1DataSource", "M1", "127.0.0.1", "TCP");
		// the scope first, so that the QTR's elements follow a scope configuration
		Scope scope = (Scope) ds.createDataRecorder("at.dravovio.vis.dacc.proxy.m1.rec.scope.Scope", "scope");
		scope.setParameter("TASKNAME", "SCOPE1");
		scope.setDescription("scope recorder");
		ScopeConfig scopeConfig = (ScopeConfig) scope.createConfig();
		scopeConfig.setDescription("scope config");
		scopeConfig.getVariables().addRecordVariable(ScopeTest.variable(scopeConfig, "APP/Speed"));
		scope.setConfig(scopeConfig);
		Qtr qtr = (Qtr) ds.createDataRecorder("at.dravovio.vis.dacc.proxy.m1.rec.qtr.Qtr", "shots");
		qtr.setParameter("TASKNAME", "QTR1");
		qtr.setDescription("qtr recorder");
		QtrConfig qtrConfig = (QtrConfig) qtr.createConfig();
		qtrConfig.setDescription("qtr config");
		((AbstractQtrSampleMode) qtrConfig.getSampleMode()).setNumberOfShots(20);
		qtrConfig.getVariables().addRecordVariable(QtrTest.variable(qtrConfig, "APP/Speed", 0));
		qtr.setConfig(qtrConfig);

		String saved = new ProjectSaver().getProjectXMLBuffer(project).toString();
		Project loaded = ProjectXmlTest.load(saved);
		M1DataSource again = (M1DataSource) loaded.getDataSource("M1");
		Qtr loadedQtr = (Qtr) again.getDataRecorder("shots");
		assertEquals("QTR1", loadedQtr.getParameter("TASKNAME"));
		assertEquals(qtrConfig.getConfigAsString(), ((QtrConfig) loadedQtr.getConfig()).getConfigAsString());
		assertEquals(20, ((AbstractQtrSampleMode) ((QtrConfig) loadedQtr.getConfig()).getSampleMode()).getNumberOfShots());
		assertEquals("qtr recorder", loadedQtr.getDescription());
		assertEquals("qtr config", loadedQtr.getConfig().getDescription());
		Scope loadedScope = (Scope) again.getDataRecorder("scope");
		assertEquals("scope recorder", loadedScope.getDescription());
		ScopeConfig loadedScopeConfig = (ScopeConfig) loadedScope.getConfig();
		assertEquals("scope config", loadedScopeConfig.getDescription());
		// The first active scope variable is written as SR1 followed by its name, the same SR1
		// that the trigger strings in ExpressionFactoryTest refer to.
		assertEquals("SR1=APP/Speed", loadedScopeConfig.getVariables().getActiveRecordVariableArr()[0].toConfigString());
		// The saved text must match exactly, so any element that the reader drops or that the
		// writer puts in a different order fails here.
		assertEquals(saved, new ProjectSaver().getProjectXMLBuffer(loaded).toString());

		QtrConfig toRecord = (QtrConfig) loadedQtr.getConfig();
		// The data source is connected before the recorder, the same order QtrTest and ScopeTest
		// use.
		again.connect();
		loadedQtr.connect();
		loadedQtr.startRecording(toRecord);
		// Polls for at most 60 × 50 ms = 3 s and leaves early once channel 0 holds a shot; the
		// assertion after the loop fails if none arrived in time.
		for (int i = 0; i < 60 && loadedQtr.getQtrDataBuffer().getCountRecordedData(0) < 1; i++) {
			Thread.sleep(50);
		}
		assertTrue(loadedQtr.getQtrDataBuffer().getCountRecordedData(0) >= 1);
		again.dispose();
	}
}
