package at.dravovio.vis.dacc.proxy.m1.rec.qtr;

import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.proxy.m1.M1DataSource;
import at.dravovio.vis.dacc.proxy.m1.rec.AbstractIM1DataRecorder;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.IQtrConfig;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.QtrConfig;
import at.dravovio.vis.dacc.rec.QtrRingDataBuffer;
import at.dravovio.vis.dacc.rec.config.ConfigException;
import at.dravovio.vis.dacc.rec.config.IConfig;
import at.dravovio.vis.dacc.rec.config.IVariable;

import java.io.IOException;

/**
 * Data recorder of a QTR task on an M1 controller: the task records one shot of its record
 * variables at a time; the shots land in a QtrRingDataBuffer with the channels shot ID, time and
 * date, then one per record variable. The TASKNAME parameter names the task.
 */
public class Qtr extends AbstractIM1DataRecorder {

	private final QtrSviConfigWriter sviConfigWriter = new QtrSviConfigWriter(this);

	public Qtr(M1DataSource dataSource, String name) {
		super(dataSource, name);
		sviConfigReader = new QtrSviConfigReader(this);
	}

	/**
	 * Opens the task's module, takes its variables, reads the task's configuration and starts the
	 * task observer and the event handler.
	 */
	public void buildConnection() throws IOException, CommunicationException {
		swModule = ((M1DataSource) getDataSource()).createSwModule(taskName, 2);
		m1DataRecorderVariables = new QtrVariables(swModule.getSviVariables(), taskName);
		startObserving(new TaskSviObserver(this));
	}

	/** Writes the configuration to the task and loads it. */
	public void setTaskConfigInternal(IConfig config) throws IOException, CommunicationException,
			ConfigException {
		checkVariables(config);
		sviConfigWriter.writeConfig(config);
		controller.load();
	}

	/** One channel each for shot ID, time and date, then one per active record variable. */
	public void createDataBuffer(IConfig config) throws ConfigException {
		IVariable[] variables = config.getVariables().getActiveRecordVariableArr();
		String[] names = new String[3 + variables.length];
		names[0] = "SHOTID";
		names[1] = "TIME";
		names[2] = "DATE";
		for (int i = 0; i < variables.length; i++) {
			names[3 + i] = variables[i].getVarName();
		}
		dataBuffer = new QtrRingDataBuffer(names.length,
				config.getSampleMode().getNumberOfPoints(), names);
		if (observer != null) {
			((TaskSviObserver) observer).actualizeDataBuffer();
		}
	}

	public void checkConfig(IConfig config) throws ConfigException {
		if (!(config instanceof IQtrConfig)) {
			throw new ConfigException("Qtr.checkConfig: '" + config + "' is no QTR configuration!");
		}
	}

	public IConfig createConfig() throws InstantiationException {
		return new QtrConfig(true);
	}

	QtrRingDataBuffer getInternalDataBuffer() {
		return (QtrRingDataBuffer) dataBuffer;
	}

	/** @return the buffer of the shots */
	public QtrRingDataBuffer getQtrDataBuffer() {
		return (QtrRingDataBuffer) dataBuffer;
	}
}
