/*
 * Compares boundaries so that a range can be found by its boundary.
 */
package at.dravovio.vis.alarm2.detection;

public interface IBoundary {
	boolean matches(IBoundary boundary);
}
