/*
 * Draws a curve as connected lines and then draws the point markers, in that order, so the markers
 * end up on top of the lines.
 */
package at.dravovio.vis.awt.xy;

import java.awt.Graphics;

public final class LinearPointCurveRenderer implements CurveRenderer {

	private LinearCurveRenderer linearRenderer = new LinearCurveRenderer();
	private PointCurveRenderer pointRenderer = new PointCurveRenderer();

	public void drawCurve(Graphics g, Curve curve) {
		linearRenderer.drawCurve(g, curve);
		pointRenderer.drawCurve(g, curve);
	}

}
