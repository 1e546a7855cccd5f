/*
 * Zooms in on the x axis only: during a drag it outlines the full-height band between the start
 * and end x positions, and zoom runs the inherited horizontal steps, then lays the diagram out
 * again.
 */
package at.dravovio.vis.awt.xy.tool;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;

/**
 * Zooms in horizontal: the band between the dragged x positions; the other axis keeps its range.
 */
public class ZoomInXTool extends ZoomInTool {

	public ZoomInXTool(Toolbox toolbox) {
		super(toolbox, Toolbox.TOOL_ZOOM_IN_HORIZONTAL);
		setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
	}

	public ZoomInXTool(Toolbox toolbox, double maxPrecision) {
		super(toolbox, Toolbox.TOOL_ZOOM_IN_HORIZONTAL, maxPrecision);
		setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
	}

	public void paint(Graphics g) {
		if (dragOperation && getStartPoint() != null && getEndPoint() != null) {
			Color oldColor = g.getColor();
			g.setColor(getBoundingBoxColor());
			// min and abs let the drag run either way: start x 80 and end x 20 give a rectangle
			// from x 20, 60 wide.
			g.drawRect(Math.min(getStartPoint().x, getEndPoint().x), 0,
				Math.abs(getEndPoint().x - getStartPoint().x), getToolbox().getHeight());
			g.setColor(oldColor);
		}
	}

	protected void zoom() {
		zoomInAllHorizontal();
		equalZoomInAllHorizontal();
		getToolbox().doLayoutDiagram();
	}
}
