package at.dravovio.vis.dacc.rec.config;

/**
 * Exception thrown when no variable is selected
 */
public class ConfigNoVariableException extends ConfigException {
	private static final long serialVersionUID = 1L;

	/**
	 * Carries only a message and has no cause.
	 */
	public ConfigNoVariableException(String message) {
		super(message);
	}
}
