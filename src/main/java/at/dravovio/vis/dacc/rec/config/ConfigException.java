package at.dravovio.vis.dacc.rec.config;

import at.dravovio.vis.dacc.VisException;

/**
 * Exception which is thrown by the configuration.
 */
public class ConfigException extends VisException {
	private static final long serialVersionUID = 1L;

	public ConfigException(String message) {
		super(message);
	}

	/**
	 * Used to wrap an underlying cause as a configuration failure.
	 */
	public ConfigException(Throwable e) {
		super(e);
	}

}
