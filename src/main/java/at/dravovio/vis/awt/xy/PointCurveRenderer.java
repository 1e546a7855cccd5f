/*
 * Draws a marker of size PLEN at every point from the view model's getPoints, in the curve's
 * color.
 */
package at.dravovio.vis.awt.xy;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;

public final class PointCurveRenderer implements CurveRenderer {

	private static final int PLEN = 3;

	public void drawCurve(Graphics g, Curve curve) {
		final RenderSettings rs = curve.getRenderSettings();

		CurveViewModel vpm = curve.getViewModel();
		Enumeration enm = vpm.getPoints();

		g.setColor(rs.getColor());

		while (enm.hasMoreElements()) {
			Point p = (Point) enm.nextElement();
			DrawKit.drawPoint(g, p, PLEN);
		}
	}

}
