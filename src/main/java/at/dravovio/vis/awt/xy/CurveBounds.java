/*
 * Stores a curve's four world-coordinate limits as mutable doubles; the constructor and setters
 * keep any value as given, so no check holds minX at or below maxX or minY at or below maxY.
 */
package at.dravovio.vis.awt.xy;

/**
 * The rectangle, in world coordinates, that holds all points of a curve.
 */
public class CurveBounds {

	private double minX;
	private double maxX;
	private double minY;
	private double maxY;

	/**
	 * Arguments come as the x range first, then the y range.
	 */
	public CurveBounds(double minX, double maxX, double minY, double maxY) {
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}

	public double getMinX() {
		return minX;
	}

	public void setMinX(double minX) {
		this.minX = minX;
	}

	public double getMaxX() {
		return maxX;
	}

	public void setMaxX(double maxX) {
		this.maxX = maxX;
	}

	public double getMinY() {
		return minY;
	}

	public void setMinY(double minY) {
		this.minY = minY;
	}

	public double getMaxY() {
		return maxY;
	}

	public void setMaxY(double maxY) {
		this.maxY = maxY;
	}
}
