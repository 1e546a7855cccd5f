/*
 * Finds where a horizontal or vertical line meets a curve whose data points are joined by straight
 * segments. getX and getY walk the data points pairwise as segments, collecting endpoints that lie
 * exactly on the line and computed crossing points strictly inside a segment. Each result is a new
 * DPoint holding both coordinates, so callers get the full position and not just the requested
 * value.
 */
package at.dravovio.vis.awt.xy;

import java.util.Enumeration;
import java.util.Vector;

public class LinearInterpolation implements Interpolation {

	private Curve curve;

	public LinearInterpolation(Curve curve) {
		this.curve = curve;
	}

	public Enumeration getX(double y) {
		Vector allX = new Vector();
		// when set, the end point of the last segment starts the next one
		boolean reuse = false;
		DPoint p2;

		DPoint start = null;
		DPoint stop = null;
		DPoint p;

		CurveDataModel cdm = curve.getCurveDataModel();

		Enumeration worlds = cdm.getDPoints();
		while (worlds.hasMoreElements()) {

			// With reuse set, the previous segment's stop becomes the new start and no extra point
			// is read; otherwise the next data point is copied.
			if (reuse)
				p = stop;
			else {
				DPoint temp = (DPoint) worlds.nextElement();
				p = new DPoint(temp.x, temp.y);
			}
			reuse = false;
			start = p;

			// An endpoint exactly on the line is recorded, and the loop restarts with reuse false,
			// so the next pass reads a fresh point as its start.
			if (equals(y, start.y)) {
				allX.addElement(new DPoint(start.x, start.y));
				continue;
			}

			if (worlds.hasMoreElements()) {
				DPoint td2 = (DPoint) worlds.nextElement();
				p2 = new DPoint(td2.x, td2.y);
			}
			else
				break;

			stop = p2;

			if (equals(y, stop.y)) {
				allX.addElement(new DPoint(stop.x, stop.y));
				continue;
			}

			// The strict comparisons in both directions cover rising and falling segments;
			// endpoints were already handled by the exact checks above.
			if ((start.y < y && y < stop.y) || (stop.y < y && y < start.y)) {
				DPoint temp = getHorzIntersectionPoint(start, stop, y);
				if (temp != null)
					allX.addElement(temp);
			}
			reuse = true;
		}
		return allX.elements();
	}

	public Enumeration getY(double x) {
		Vector allY = new Vector();
		// when set, the end point of the last segment starts the next one
		boolean reuse = false;
		DPoint p2;

		DPoint start = null;
		DPoint stop = null;
		DPoint p;

		CurveDataModel cdm = curve.getCurveDataModel();

		Enumeration worlds = cdm.getDPoints();
		while (worlds.hasMoreElements()) {

			if (reuse)
				p = stop;
			else {
				DPoint temp = (DPoint) worlds.nextElement();
				p = new DPoint(temp.x, temp.y);
			}

			reuse = false;
			start = p;

			if (equals(x, start.x)) {
				allY.addElement(new DPoint(start.x, start.y));
				continue;
			}

			if (worlds.hasMoreElements()) {
				DPoint temp = (DPoint) worlds.nextElement();
				p2 = new DPoint(temp.x, temp.y);
			}
			else
				break;

			stop = p2;

			if (equals(x, stop.x)) {
				allY.addElement(new DPoint(stop.x, stop.y));
				continue;
			}

			// Mirror of getX with the roles of x and y swapped.
			if ((start.x < x && x < stop.x) || (stop.x < x && x < start.x)) {
				DPoint temp = getVertIntersectionPoint(start, stop, x);
				if (temp != null)
					allY.addElement(temp);
			}
			reuse = true;
		}
		return allY.elements();
	}

	/**
	 * Evaluates the segment's line y = m*x + b at x. Example: (0,0) and (2,4) give m = 2 and b =
	 * 0, so x = 1 yields y = 2. A horizontal segment returns p1.y directly.
	 */
	private DPoint getVertIntersectionPoint(DPoint p1, DPoint p2, double x) {
		double myM;
		double m;
		DPoint target = new DPoint(x, 0);

		if (equals(p1.y, p2.y)) {
			target.y = p1.y;
			return target;
		}

		m = (p2.y - p1.y) / (p2.x - p1.x);
		myM = p1.y - m * p1.x;

		target.y = m * x + myM;
		return target;
	}

	/**
	 * Solves y = m*x + b for x. Example: (0,0) and (2,4) give m = 2 and b = 0, so y = 1 yields x =
	 * 0.5. A vertical segment returns p1.x directly, which avoids dividing by a zero slope.
	 */
	private DPoint getHorzIntersectionPoint(DPoint p1, DPoint p2, double y) {
		double myM;
		double m;
		DPoint target = new DPoint(0, y);

		if (equals(p1.x, p2.x)) {
			target.x = p1.x;
			return target;
		}

		m = (p2.y - p1.y) / (p2.x - p1.x);
		myM = p1.y - m * p1.x;

		target.x = (y - myM) / m;
		return target;
	}

	/**
	 * The tolerance 1e-323 is close to Double.MIN_VALUE, so in practice only equal or nearly
	 * identical values compare as equal.
	 */
	static boolean equals(double a, double b) {
		a = Math.abs(a - b);
		if (a < 1e-323)
			return true;
		else
			return false;
	}

}
