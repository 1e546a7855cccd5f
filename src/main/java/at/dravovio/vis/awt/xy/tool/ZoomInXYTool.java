/*
 * Concrete rectangle zoom tool: it shows a custom cursor built from embedded image bytes, draws
 * the drag rectangle on the foreground, and zooms both axes. Each zoom first scales every
 * non-equalized x and y transformation from the box on its own. It then applies the equal zoom to
 * the active, unfixed pairs and asks the toolbox to lay out the diagram again.
 */
package at.dravovio.vis.awt.xy.tool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * A standard zooming tool using a rectangle as a bounding box for the area to
 * be enlarged.
 */
public class ZoomInXYTool extends ZoomInTool {
	
	/**
	 * Static, so the cursor image is created once for the class and shared by every instance.
	 */
	private static final Image img = 
	    Toolkit.getDefaultToolkit().createImage(
			 new byte[] { 71, 73, 70, 56, 57, 97, 32, 0, 32, 0, -9, 0, 0, 0, -127, 0, -79, -30, -56, 10, -106,
            6, -124, -53, -11, 0, -109, 0, -68, -24, -54, -125, -119, -116, -1, -45, 97, -1, 87, 22, -127, -96, -77, -1,
            81, 13, 9, -107, 6, -116, -108, -105, -127, 125, 125, -1, 79, 9, -1, -84, 80, 124, -125, -121, -105, -93,
            -88, -113, -46, -3, -109, -95, -87, -69, -19, -45, -110, -47, -13, -1, -97, 70, -1, -38, 106, -36, -1, -1,
            -81, -29, -63, -115, -74, -49, 122, -127, -125, -125, -86, -61, -126, -118, -115, 117, 113, 112, -98, -39,
            -9, -111, -95, -89, -121, -58, -19, 127, 122, 118, -14, -1, -1, 126, -73, -38, -4, 65, 0, -54, -16, -60,
            -33, -23, -18, -53, -9, -1, -63, -17, -59, -67, -109, 107, -10, -110, 67, -109, -104, -105, -1, -38, 111,
            -108, -43, -6, -123, -98, -82, -117, -110, -104, -117, -108, -104, -57, -25, -49, 8, -107, 5, 125, -126,
            -123, -121, -87, -63, -1, 87, 19, 122, -118, -117, -2, 74, 8, -65, -17, -45, -33, -1, -39, -110, -106, -103,
            -1, -86, 78, -78, -111, 112, 126, -113, -103, -16, -9, -1, -121, -69, -37, -54, -23, -49, -11, -83, 93, -63,
            -26, -41, -116, -48, -4, 0, -111, 0, 9, -106, 5, -128, 126, 123, -128, 121, 118, -109, -45, -10, -100, -44,
            -19, -79, -52, -43, -79, -21, -1, -120, -75, -46, -86, -32, -63, -114, -53, -20, -123, -97, -81, -68, -21,
            -59, 127, -126, -122, -37, -3, -39, -53, -22, -48, -95, -33, -2, -74, -49, -42, 108, 104, 102, -94, -95,
            -95, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1,
            -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67,
            -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102,
            67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1,
            -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67,
            -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102,
            67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1,
            -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67,
            -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102,
            67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1,
            -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67,
            -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102,
            67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1,
            -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67,
            -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102,
            67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1,
            -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67,
            -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102,
            67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, -1, -102, 67, 33, -7, 4, 1, 0, 0,
            -1, 0, 44, 0, 0, 0, 0, 32, 0, 32, 0, 0, 8, -89, 0, -1, 9, 28, 72, -80, -96, -63, -125, 8, 19, 42, 92, -56,
            -80, -95, -61, -121, 16, 35, 74, -100, 72, -79, -94, -59, -117, 24, 89, 68, 96, -128, 4, -93, 64, 44, 86,
            48, -92, 96, -94, -60, -128, -57, 37, 35, 116, 16, 24, -14, 33, 73, -125, -117, 59, 80, 76, 49, 33, -128,
            74, 14, 23, 80, 46, -126, -120, 82, 100, -127, -111, 25, 0, 50, 104, -72, 24, -93, 74, -127, 32, 2, 100, 4,
            0, 82, -29, -94, -120, 39, 21, 40, 0, 8, 16, 66, 2, 4, -116, 29, 6, 12, 112, 66, -126, -56, 11, 15, 19, 48,
            30, 73, -48, -124, -61, -122, 43, 63, 84, -32, -16, 56, 16, 70, -113, 3, 60, 16, -80, 21, 88, -62, 66, -117,
            7, 54, -26, -2, 83, -32, -17, -126, 16, 31, 122, 29, -84, 56, 33, 69, -17, -65, 27, 52, 12, 43, 94, -52,
            -72, -79, -29, -57, -112, 35, -1, 11, 8, 0, 59 });

	public ZoomInXYTool(Toolbox toolbox) {
		super(toolbox, "zoom_in_xy");
		init();
	}

	public ZoomInXYTool(Toolbox toolbox, double maxPrecision) {
		super(toolbox, "zoom_in_xy", maxPrecision);
		init();
	}

	private void init() {
		// Point (13,13) is the hotspot of the cursor image, the pixel that matches the mouse
		// position.
		setCursor(Toolkit.getDefaultToolkit().createCustomCursor(img, new Point(13, 13), "zoom_in_xy"));
	}

	/** Draws the bounding box while the mouse is dragged. */
	public void paint(Graphics g) {
		// Drawing happens only during a drag in which both points exist, so nothing is drawn after
		// release or before the first drag event.
		if (dragOperation && getStartPoint() != null && getEndPoint() != null) {
			Color oldColor = g.getColor();
			
			g.setColor(getBoundingBoxColor());
			int startX;
			int startY;
			// Picks the top-left corner from whichever point has the smaller x and smaller y,
			// because drawRect expects a corner plus a positive width and height. Example: start
			// (50,80) and end (20,30) give corner (20,30), width 30 and height 50.
			if (getStartPoint().x < getEndPoint().x) {
				if (getStartPoint().y < getEndPoint().y) {
					startX = getStartPoint().x;
					startY = getStartPoint().y;
				} else {
					startX = getStartPoint().x;
					startY = getEndPoint().y;
				}
			} else {
				if (getStartPoint().y < getEndPoint().y) {
					startX = getEndPoint().x;
					startY = getStartPoint().y;
				} else {
					startX = getEndPoint().x;
					startY = getEndPoint().y;
				}
			}

			g.drawRect(startX, startY,
			    Math.abs(getEndPoint().x - getStartPoint().x),
			    Math.abs(getEndPoint().y - getStartPoint().y));
			// The caller's colour is restored so that later foreground painting is not drawn in
			// the box colour.
			g.setColor(oldColor);

		}
	}
	

	protected void zoom() {
		// Independent per-axis zoom runs first, then the equal-pair zoom, and the layout is redone
		// after all range changes are made.
		zoomInAll();
		equalZoomInAll();
		getToolbox().doLayoutDiagram();
	}
}
