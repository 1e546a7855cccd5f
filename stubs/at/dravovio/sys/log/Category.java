/*
 * Stand-in for the vendor's logging API (outside code): it hands every call on to reload4j.
 */
package at.dravovio.sys.log;

import org.apache.log4j.Logger;

/**
 * Passes each logging call and level check to the reload4j Logger of the given class.
 */
public class Category {

	private final Logger logger;

	private Category(Logger logger) {
		this.logger = logger;
	}

	public static Category getInstance(Class cls) {
		return new Category(Logger.getLogger(cls));
	}

	public void debug(Object message) {
		logger.debug(message);
	}

	public void info(Object message) {
		logger.info(message);
	}

	public void warn(Object message) {
		logger.warn(message);
	}

	public void error(Object message) {
		logger.error(message);
	}

	public void error(Object message, Throwable t) {
		logger.error(message, t);
	}

	public void fatal(Object message) {
		logger.fatal(message);
	}

	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	public boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}

	public boolean isEnabledFor(Priority priority) {
		return logger.isEnabledFor(priority.level);
	}
}
