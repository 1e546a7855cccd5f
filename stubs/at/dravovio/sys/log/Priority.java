/*
 * Stand-in for the vendor's logging API (outside code): wraps a reload4j level.
 */
package at.dravovio.sys.log;

import org.apache.log4j.Level;

public class Priority {

	public static final Priority WARN = new Priority(Level.WARN);

	final Level level;

	private Priority(Level level) {
		this.level = level;
	}
}
