package at.dravovio.vis.awt.xy;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Static helpers that draw thick lines as bundles of 1-pixel lines side by side.
 */
public final class DrawKit
{
	//----------------------------------------------------
	// BEGIN line drawer

	// line parameters
		// kein;
		// dünn , line ist mit zwei Ortspunkten zufriedenstellend spezifizierbar;
		// mittel, line-Bundel braucht zwei weitere Ortspunkte;
		// dick , wie mittel + weiter SPunkte und alle Punkte müssen flächig/verteilt sein;
	// line parameters
	// line widths to offsets for visible line bundels (space > line width)

	/** offset for line width -> array position represents line width */
private static final int[] LINE_WIDTH_OFFSET =
{
	// PLAIN		0.0;
	(int)Math.round(0.0),
	// THIN			0.5;
	(int)Math.round(0.5),
	// NORMAL		1.0;
	(int)Math.round(1.0),
	// ONE_AND_HALF	1.5;
	(int)Math.round(1.5),
	// THICK		2.0;
	(int)Math.round(2.0),
	// 2.5;
	(int)Math.round(2.5),
	// 3.0;
	(int)Math.round(3.0),
	// 3.5;
	(int)Math.round(3.5),
	// 4.0;
	(int)Math.round(4.0),
	// 4.5;
	(int)Math.round(4.5),
	// 5.0;
	(int)Math.round(5.0),
	// 5.5;
	(int)Math.round(5.5),
	// 6.0;
	(int)Math.round(6.0),
	// 6.5;
	(int)Math.round(6.5),
	// 7.0;
	(int)Math.round(7.0),
	// 7.5;
	(int)Math.round(7.5),
	// 8.0;
	(int)Math.round(8.0)
};

	/** maximum supported line width supported by renderer */
private static final int LINE_WIDTH_MAX =
	LINE_WIDTH_OFFSET.length - 1;

	// END line drawer
	//----------------------------------------------------

/** constructor is not usable, because class is designed as kit */
private DrawKit()
{
	// no constructor is defined, no object must be used
}

/**
* drawLine
* fast drawing of a line bundle between two points
* @param g graphics context to draw on
* @param p1 point one
* @param p2 point two
* @param lineWidth line width in pixel of line bundel
*/
public static final void drawLine(Graphics g,
								  Point p1,
								  Point p2,
								  int lineWidth)
{
	// Widths above 16 are clamped; widths of 1 or less, including negative ones, draw a single
	// line.
	int w = Math.min(lineWidth,LINE_WIDTH_MAX); // fit width param
	if (w > 1)
	{
		// line width > 1 - draw line several times
		int offset = LINE_WIDTH_OFFSET[w];
		// Each pass draws one copy shifted in x and one shifted in y, so the bundle looks thick at
		// any slope. For w=3 the offset is round(1.5)=2, giving shifts -2, -1, 0.
		for (int i2 = 0; i2 < w; ++i2)
		{
			g.drawLine(p1.x-offset+i2,p1.y,p2.x-offset+i2,p2.y);
			g.drawLine(p1.x,p1.y-offset+i2,p2.x,p2.y-offset+i2);
		}
	}
	else
	{
		// normal line
		g.drawLine(p1.x,p1.y,p2.x,p2.y);
	}
}

/**
* drawStep
* fast drawing of a line bundle in a 'step' style
* (horizontal first, then vertical)
* @param g graphics context to draw on
* @param p1 point one
* @param p2 point two
* @param lineWidth line width in pixel of line bundel
*/
public static final void drawStep(Graphics g,
								  Point p1,
								  Point p2,
								  int lineWidth)
{
	int w = Math.min(lineWidth,LINE_WIDTH_MAX); // fit width param
	if (w > 1)
	{
		// line width > 1 - draw line several times
		int offset = LINE_WIDTH_OFFSET[w];
		for (int i2 = 0; i2 < w; ++i2)
		{
			// The horizontal segment is thickened vertically and the vertical segment
			// horizontally.
			g.drawLine(p1.x,p1.y-offset+i2,p2.x,p1.y-offset+i2);
			g.drawLine(p2.x-offset+i2,p1.y,p2.x-offset+i2,p2.y);
		}
	}
	else
	{
		// normal lines
		g.drawLine(p1.x,p1.y,p2.x,p1.y);
		g.drawLine(p2.x,p1.y,p2.x,p2.y);
	}
}

/**
 * Draws an 'x' whose arms reach px pixels out from the center in each direction.
 */
public static final void drawPoint(Graphics g, Point p, int px)
{
	// 'x' for point
	g.drawLine(p.x-px,p.y-px,p.x+px,p.y+px);
	g.drawLine(p.x+px,p.y-px,p.x-px,p.y+px);
}

/** decides if line is inside rectangle */
public static final boolean isLineInside(Rectangle r, Point p1, Point p2)
{
	// Returns false only when both ends lie beyond the same edge. x is tested against r.x and
	// r.x+r.width, y against r.y and r.y+r.height. A line passing a corner diagonally may still return true.
	if (p1.x < r.x && p2.x < r.x) return false;
	if (p1.x > r.x + r.width && p2.x > r.x + r.width) return false;
	if (p1.y < r.y && p2.y < r.y) return false;
	if (p1.y > r.y + r.height && p2.y > r.y + r.height) return false;
	return true;
}

/** decides if line is inside rectangle */
public static final boolean isLineInside(Rectangle r,
										 int px1, int py1,
										 int px2, int py2)
{
	// Same test as the Point overload.
	if (px1 < r.x && px2 < r.x) return false;
	if (px1 > r.x + r.width && px2 > r.x + r.width) return false;
	if (py1 < r.y && py2 < r.y) return false;
	if (py1 > r.y + r.height && py2 > r.y + r.height) return false;
	return true;
}

}
