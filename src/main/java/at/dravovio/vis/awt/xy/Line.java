/*
 * A mutable pair of java.awt.Point objects, a source and a destination, stored by reference rather
 * than copied.
 */
package at.dravovio.vis.awt.xy;

import java.awt.Point;

public class Line {

	Point src;
	Point dest;

	public Line() {
		src = new Point();
		dest = new Point();
	}

	public Line(Point src, Point dest) {
		this.src = src;
		this.dest = dest;
	}

	public void setSrc(Point src) {
		if (src != null) {
			this.src = src;
		}
	}

	/**
	 * Overwrites the coordinates of the stored src object in place, so the Point passed to the
	 * constructor or to setSrc(Point) changes too; a null src is left as it is.
	 */
	public void setSrc(int x, int y) {
		if (src != null) {
			src.x = x;
			src.y = y;
		}
	}

	public Point getSrc() {
		return src;
	}

	public void setDest(Point dest) {
		if (dest != null) {
			this.dest = dest;
		}
	}

	public void setDest(int x, int y) {
		if (dest != null) {
			dest.x = x;
			dest.y = y;
		}
	}

	public Point getDest() {
		return dest;
	}

}
