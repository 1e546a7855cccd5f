/*
 * Lookups that return, as an Enumeration, the curve points lying at a given y value or at a given
 * x value.
 */
package at.dravovio.vis.awt.xy;

import java.util.Enumeration;

public interface Interpolation {

	public Enumeration getY(double y);

	public Enumeration getX(double x);

}
