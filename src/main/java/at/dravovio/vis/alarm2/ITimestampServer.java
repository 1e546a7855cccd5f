/*
 * Supplies the current timestamp as a single long value.
 */
package at.dravovio.vis.alarm2;

public interface ITimestampServer {
	public long getTimestamp();
}
