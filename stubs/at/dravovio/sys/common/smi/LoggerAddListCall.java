/*
 * Stand-in for the controller's client library (outside code): the call that adds a logger list.
 */
package at.dravovio.sys.common.smi;

public class LoggerAddListCall {

	private final LoggerConfiguration configuration;
	private final String[] variableNames;

	public LoggerAddListCall(LoggerConfiguration configuration, int flags, String[] variableNames,
			String[] triggers) {
		this.configuration = configuration;
		this.variableNames = variableNames;
	}

	public LoggerConfiguration getConfiguration() {
		return configuration;
	}

	public String[] getVariableNames() {
		return variableNames;
	}
}
