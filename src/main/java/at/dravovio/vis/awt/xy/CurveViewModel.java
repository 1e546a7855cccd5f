package at.dravovio.vis.awt.xy;

import java.util.Enumeration;

/**
 * View model of a curve, providing the points in view.
 */
public interface CurveViewModel {
  
  /**
   * @return An Enumeration over the viewed Points of the CurveDataModel.
   */
  Enumeration getPoints();
  
  /**
   * @return An Enumeration over the viewed Points of the Attributes.
   */
  Enumeration getViewPoints();
}
