/*
 * An AWT component that draws a movable marker line across its whole area at a world position on
 * its axis. It also asks a curve's interpolation for the points where the marker crosses that
 * curve. Axis orientations 0 and 2 treat the position as an x value and draw a vertical line;
 * orientations 1 and 3 treat it as a y value and draw a horizontal line.
 */
package at.dravovio.vis.awt.xy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Enumeration;

public class Marker extends Component implements ForeGroundLayer {

	private static final long serialVersionUID = 1L;
	private RenderSettings renderData = new RenderSettings();

	private Axis axis;
	private double markerPos = 0;

	public Marker() {
	}

	public Marker(Axis axis) {
		setAxis(axis);
	}

	public void setAxis(Axis axis) {
		this.axis = axis;
	}

	public Axis getAxis() {
		return axis;
	}

	public void move(double value) {
		// Only stores the value; nothing repaints here, so callers must trigger a repaint to see
		// the move.
		this.markerPos = value;
	}

	public double getMarkerPos() {
		return markerPos;
	}

	public Enumeration calcPoints(Curve curve) {
		if (axis == null) {
			// Returns null when no axis is set or the orientation is not 0 to 3, so callers must
			// handle null as well as an empty enumeration.
			return null;
		}
		// orientations 0 and 2: the marker position is an x value
		else if (axis.getOrientation() == 0 || axis.getOrientation() == 2) {
			return curve.getInterpolation().getY(markerPos);
		}
		// orientations 3 and 1: the marker position is a y value
		else if (axis.getOrientation() == 3 || axis.getOrientation() == 1) {
			return curve.getInterpolation().getX(markerPos);
		}
		else
			return null;
	}

	public void setRenderSettings(RenderSettings o) {
		if (o != null)
			renderData = o;
	}

	public RenderSettings getRenderSettings() {
		return renderData;
	}

	/**
	 * Calls paint directly, skipping the default clear of the background.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {

		if (axis == null || isVisible() == false)
			return;

		int pos;
		final int lineWidth = renderData.getLineWidth();
		// The integer division happens before the rounding, so Math.round has no effect. Width 5
		// gives midLine 2, and the loop draws columns pos-2 through pos+2.
		final int midLine = Math.round(lineWidth / 2);

		Dimension d = getSize();
		int w = d.width;
		int h = d.height;
		// Converts the world position with the axis's own pixel transformation, so the marker
		// follows range changes on the next paint.
		pos = axis.getPixelTransformation().calcPixel(markerPos);


		if (axis.getOrientation() == 0 || axis.getOrientation() == 2) {
			g.setColor(renderData.getColor());
			for (int i = 0; i < lineWidth; i++)
				g.drawLine(pos - midLine + i, 0, pos - midLine + i, h - 1);

			// A darker one-pixel line is drawn over the center of the band.
			g.setColor(renderData.getColor().darker());
			g.drawLine(pos, 0, pos, h - 1);
		}
		else if (axis.getOrientation() == 3 || axis.getOrientation() == 1) {
			g.setColor(renderData.getColor());
			for (int i = 0; i < lineWidth; i++)
				g.drawLine(0, pos - midLine + i, w - 1, pos - midLine + i);

			g.setColor(renderData.getColor().darker());
			g.drawLine(0, pos, w - 1, pos);
		}
	}
}
