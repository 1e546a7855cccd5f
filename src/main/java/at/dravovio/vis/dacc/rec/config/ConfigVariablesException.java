package at.dravovio.vis.dacc.rec.config;

import at.dravovio.vis.dacc.rec.IDataRecorder;

import java.util.Vector;

/**
 * Exception which is thrown by the configuration. It contains a vector of faulty
 * variables.
 */
public class ConfigVariablesException extends ConfigException {
	private static final long serialVersionUID = 1L;

	private Vector faultyVars = null;

	private IDataRecorder dataRecorder = null;

	public ConfigVariablesException(IDataRecorder dataRecorder, String text, Vector faultyVarsVec) {
		super(text);
		this.dataRecorder = dataRecorder;
		// The vector is kept as given, not copied. getFaultyVariables returns that same reference,
		// which may be null.
		faultyVars = faultyVarsVec;
	}

	public Vector getFaultyVariables() {
		return faultyVars;
	}

	public IDataRecorder getDataRecorder() {
		return dataRecorder;
	}

}
