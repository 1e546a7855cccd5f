package at.dravovio.vis.awt.xy;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Class computes the points, of a function which can have only one function
 * value (y value) for each parameter (x value).
 * This interpolation method determines which curve segment contains
 * the given x value and returns the point of that segment with the
 * smaller x value.
 * Only the y value can be determined out of the x value.
 */
public class ConstantInterpolation implements Interpolation {
  private Curve curve;

  /**
   * Constructs a ConstantInterpolation with the
   * curve from which the value is determined.
   * @param curve from which the value is drawn.
   */
  public ConstantInterpolation(Curve curve) {
    this.curve = curve;
  }

  /* (non-Javadoc)
   * @see
   * at.dravovio.vis.awt.xy.Interpolation#getX(double)
   */
  public Enumeration getX(double y) {
    // Several x values can share one y, so no x is ever returned.
    return new Vector().elements();
  }

  /* (non-Javadoc)
   * @see
   * at.dravovio.vis.awt.xy.Interpolation#getY(double)
   */
  public Enumeration getY(double x) {
    //We can't say how many points there are to determine
    //so we use a Vector
    Vector v = new Vector();
    //the points we are determining
    DPoint p1 = null;
    DPoint p2 = null;
    //should the next point not be determined again?
    boolean skip = false;
    Enumeration iter = curve.getCurveDataModel().getDPoints();
    while (skip || iter.hasMoreElements()) {   
      // Reusing the previous p2 makes each pair of neighbouring points be checked once.
      if (skip) {                      //the point p1 must be determined?
        p1 = p2;                       //if not then we can use
        skip = false;                  //p2 of the previous run
      } else {
        p1 = (DPoint) iter.nextElement();//first point
      }

      // The tolerance is below nearly every gap between doubles, so this is practically exact
      // equality. The next point then starts a fresh pair.
      if (equals(p1.x, x)) {           //x ends exactly at a value?
        v.addElement(new DPoint(p1.x, p1.y)); 
        skip = false; 
        continue;
      }
      if (!iter.hasMoreElements()) {   //check if there is a second point
        break;                         //if not then this is the break point
      }
      p2 = (DPoint) iter.nextElement();//second point

      // The bounds are strict, so an x equal to p2.x is caught on the next pass, when p2 becomes
      // p1.
      if (p1.x < x && x < p2.x) {      //checks if x is between the points 
        v.addElement(new DPoint(p1.x, p1.y));
      }
      // Handles pairs in descending x order and returns the smaller-x point there too.
      if (p2.x < x && x < p1.x) {      //checks if x is between the points 
        v.addElement(new DPoint(p2.x, p2.y));
      }
      skip = true;
    }
    return v.elements();
  }
  /**
   * Check if two given double values are equal.
   * @param a first value to check
   * @param b second value to check
   * @return true if they are mathematical equal
   */
  private static boolean equals(double a, double b) {
    if (Math.abs(a - b) < 1e-323) {
      return true;
    } else {
      return false;
    }
  }

}
