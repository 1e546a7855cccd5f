package at.dravovio.vis.awt.xy;

/**
 * The DPoint is a class to describe a tuple of double values.
 * This tuple of double values is used as data points for the curve.
 */
public final class DPoint 
implements Comparable {
  
  /** The x value. */
  public double x = 0d;
  
  /** The y value. */
  public double y = 0d;
  
  
  /**
   * Creates a DPoint.
   * @param x The x value.
   * @param y The y value.
   */
  public DPoint(double x, double y) {
    this.x = x;
    this.y = y;
  }
  /**
   * Creates a DPoint with the same values as the given one.
   * @param originDPoint used to get the values
   */
  public DPoint(DPoint originDPoint) {
    this.x = originDPoint.x;
    this.y = originDPoint.y;
  }
 /**
  * @see java.lang.Comparable#compareTo(java.lang.Object)
  */
  public final int compareTo(Object o) {
    // Any argument that is not a DPoint throws a ClassCastException.
    return compareTo((DPoint) o);
  }
  /**
   * Comparing two points. x is the primary key, y the secondary one.
   * @param p2 point to compare with
   * @return negative, zero or positive like Double.compare
   */
  public final int compareTo(DPoint p2) {
    if (this == p2) {
      return 0;
    } 
    // Double.compare puts NaN above every value and -0.0 below 0.0.
    int res = Double.compare(x, p2.x);
    if (res == 0) {
      return Double.compare(y, p2.y);
    }
    return res;
  }
  /**
   * Comparing two points with given tolerance for x/y values
   * @param p2 point to compare with.
   * @param tolerance epsilon
   * @return 0 if the points are within the tolerance, otherwise the result
   *         of compareTo(DPoint)
   */
  public final int compareTo(DPoint p2, double tolerance) {
    return compareTo(p2, tolerance, tolerance);
  }
  /**
   * Compares two points with given tolerance for x/y values.
   * @param p2 point to compare with.
   * @param xTolerance in point - distance.
   * @param yTolerance in value - distance.
   * @return 0 if the points are within the tolerances, otherwise the result
   *         of compareTo(DPoint)
   */
  public final int compareTo(DPoint p2, double xTolerance, double yTolerance) {
    double xDif = x > p2.x ? x - p2.x : p2.x - x;
    double yDif = y > p2.y ? y - p2.y : p2.y - y;
    // Tolerances are inclusive. Since closeness is not transitive, 0 here does not form a
    // consistent ordering.
    if ((xDif <= xTolerance) && (yDif <= yTolerance)) {
      return 0;
    }
    return compareTo(p2);
  }
  
  /**
   * This function computes the slope between two DPoints as
   * slope = delta y / delta x.
   * @param p2 DPoint to compute slope to
   * @return if the x coordinates of the DPoints are equal, it returns the
   *         biggest double value MAX_VALUE other wise the slope according to the
   *         formula mentioned before
   */
  public final double slope(DPoint p2) {
    return slope(this, p2);
  }
  /**
   * This function computes the slope between two DPoints as
   * slope = delta y / delta x.
   * @param p1 The first DPoint
   * @param p2 The second DPoint
   * @return if the x coordinates of the DPoints are equal, it returns the
   *         biggest double value MAX_VALUE other wise the slope according to the
   *         formula mentioned before
   */
  public static final double slope(DPoint p1, DPoint p2) {
    // Equal x always gives MAX_VALUE, whether y rises, falls or stays the same.
    if (p1.x != p2.x) {
      return (p2.y - p1.y) / (p2.x - p1.x);
    }  
    return Double.MAX_VALUE; 
  }
  /**
   * @see java.lang.Object#toString()
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    // Produces text such as "1.5/2.0".
    buf.append(x);
    buf.append('/');
    buf.append(y);
    return buf.toString();
  }
}
