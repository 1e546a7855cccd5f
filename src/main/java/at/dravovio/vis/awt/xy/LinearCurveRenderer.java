/*
 * Draws a curve as a polyline joining each consecutive pair of view points, using the curve's
 * color and line width. The src field is a reusable scratch point that carries the end of one
 * segment over as the start of the next.
 */
package at.dravovio.vis.awt.xy;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;

public final class LinearCurveRenderer implements CurveRenderer {

	private Point next = null;
	private Point src = new Point();

	public void drawCurve(Graphics g, Curve curve) {
		final RenderSettings rs = curve.getRenderSettings();
		final int lineWidth = rs.getLineWidth();

		CurveViewModel vpm = curve.getViewModel();
		Enumeration enm = vpm.getViewPoints();

		g.setColor(rs.getColor());

		// The first point only seeds src; with zero or one view points nothing is drawn.
		if (enm.hasMoreElements()) {
			next = (Point) enm.nextElement();
			src.x = next.x;
			src.y = next.y;
		}
		while (enm.hasMoreElements()) {
			next = (Point) enm.nextElement();
			DrawKit.drawLine(g, src, next, lineWidth);
			// Copies the coordinates instead of assigning next, so the scratch point never shares
			// identity with an element of the enumeration.
			src.x = next.x;
			src.y = next.y;
		}
	}

}
