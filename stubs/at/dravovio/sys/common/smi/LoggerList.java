/*
 * Stand-in for the controller's client library (outside code): a logger list of the controller.
 */
package at.dravovio.sys.common.smi;

public class LoggerList {

	private final LoggerConfiguration configuration;

	public LoggerList(LoggerConfiguration configuration) {
		this.configuration = configuration;
	}

	public LoggerConfiguration getConfiguration() {
		return configuration;
	}
}
