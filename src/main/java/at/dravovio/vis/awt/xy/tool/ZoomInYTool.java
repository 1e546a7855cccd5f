/*
 * Zooms in on the y axis only: during a drag it outlines the full-width band between the start and
 * end y positions, and zoom runs the inherited vertical steps, then lays the diagram out again.
 */
package at.dravovio.vis.awt.xy.tool;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;

/**
 * Zooms in vertical: the band between the dragged y positions; the other axis keeps its range.
 */
public class ZoomInYTool extends ZoomInTool {

	public ZoomInYTool(Toolbox toolbox) {
		super(toolbox, Toolbox.TOOL_ZOOM_IN_VERTICAL);
		setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
	}

	public ZoomInYTool(Toolbox toolbox, double maxPrecision) {
		super(toolbox, Toolbox.TOOL_ZOOM_IN_VERTICAL, maxPrecision);
		setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
	}

	public void paint(Graphics g) {
		if (dragOperation && getStartPoint() != null && getEndPoint() != null) {
			Color oldColor = g.getColor();
			g.setColor(getBoundingBoxColor());
			// min and abs let the drag run either way: start y 90 and end y 30 give a rectangle
			// from y 30, 60 high.
			g.drawRect(0, Math.min(getStartPoint().y, getEndPoint().y),
				getToolbox().getWidth(), Math.abs(getEndPoint().y - getStartPoint().y));
			g.setColor(oldColor);
		}
	}

	protected void zoom() {
		zoomInAllVertical();
		equalZoomInAllVertical();
		getToolbox().doLayoutDiagram();
	}
}
