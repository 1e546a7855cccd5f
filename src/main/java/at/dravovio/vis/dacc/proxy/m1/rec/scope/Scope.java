package at.dravovio.vis.dacc.proxy.m1.rec.scope;

import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.proxy.m1.M1DataSource;
import at.dravovio.vis.dacc.proxy.m1.rec.AbstractIM1DataRecorder;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.IScopeConfig;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeConfig;
import at.dravovio.vis.dacc.rec.RingDataBuffer;
import at.dravovio.vis.dacc.rec.config.ConfigException;
import at.dravovio.vis.dacc.rec.config.IConfig;
import at.dravovio.vis.dacc.rec.config.IVariable;

import java.io.IOException;

/**
 * Data recorder of a scope task on an M1 controller: the task samples its record variables into
 * data blocks; the samples land in a RingDataBuffer, channel 0 the time, channel n the record
 * variable of index n. The TASKNAME parameter names the task.
 */
public class Scope extends AbstractIM1DataRecorder {

	private final ScopeSviConfigWriter sviConfigWriter = new ScopeSviConfigWriter(this);

	public Scope(M1DataSource dataSource, String name) {
		super(dataSource, name);
		sviConfigReader = new ScopeSviConfigReader(this);
	}

	/**
	 * Opens the task's module, takes its variables, reads the task's configuration and starts the
	 * task observer and the event handler.
	 */
	public void buildConnection() throws IOException, CommunicationException {
		swModule = ((M1DataSource) getDataSource()).createSwModule(taskName, 2);
		m1DataRecorderVariables = new ScopeVariables(swModule.getSviVariables(), taskName);
		startObserving(new TaskSviObserver(this));
	}

	/** Opens the task again, after the controller lost its variables. */
	void rebuildConnection() throws IOException, CommunicationException {
		swModule = ((M1DataSource) getDataSource()).createSwModule(taskName, 2);
		m1DataRecorderVariables = new ScopeVariables(swModule.getSviVariables(), taskName);
	}

	void resetStopTrigger() throws IOException {
		handshake.resetStopTrigger();
	}

	/** Writes the configuration to the task and loads it. */
	public void setTaskConfigInternal(IConfig config) throws IOException, CommunicationException,
			ConfigException {
		checkVariables(config);
		checkDataType(config);
		sviConfigWriter.writeConfig(config);
		controller.load();
	}

	/** Channel 0 for the time, channel n for the record variable of index n. */
	public void createDataBuffer(IConfig config) throws ConfigException {
		IVariable[] variables = config.getVariables().getActiveRecordVariableArr();
		int channels = 1;
		for (int i = 0; i < variables.length; i++) {
			channels = Math.max(channels, variables[i].getIndex() + 1);
		}
		String[] names = new String[channels];
		names[0] = "TIME";
		for (int i = 0; i < variables.length; i++) {
			names[variables[i].getIndex()] = variables[i].getVarName();
		}
		dataBuffer = new RingDataBuffer(channels, config.getSampleMode().getNumberOfPoints(), names);
		if (observer != null) {
			observer.stop();
			observer.start();
		}
	}

	/** Takes any scope configuration, also one still empty while it is loaded from XML. */
	public void checkConfig(IConfig config) throws ConfigException {
		if (!(config instanceof IScopeConfig)) {
			throw new ConfigException("Scope.checkConfig: '" + config + "' is no scope configuration!");
		}
	}

	public IConfig createConfig() throws InstantiationException {
		return new ScopeConfig(true);
	}

	RingDataBuffer getInternalDataBuffer() {
		return dataBuffer;
	}
}
