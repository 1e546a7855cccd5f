package at.dravovio.vis.awt.xy;

import java.util.Enumeration;

/**
 * The Interface to describe the apearance of one Curve.
 */
public interface CurveDataModel {
  
  /**
   * @return an Enumeration over all the DPoints
   */
  Enumeration getDPoints();
  
  /**
   * @return an Enumeration over the viewed DPoints
   */
  Enumeration getViewPoints();
  
  /**
   * @param i index of the desired DPoint 0 to count - 1.
   * @return the DPoint of index i
   */
  DPoint getDPoint(int i);
  
  /**
   * @return the point with the smallest x value
   */
  DPoint getMinXPoint();
  
  /**
   * @return the point with the biggest x value
   */
  DPoint getMaxXPoint();
  
  /**
   * @return the point with the smallest y value
   */
  DPoint getMinYPoint();
  
  /**
   * @return the point with the biggest y value
   */
  DPoint getMaxYPoint();

  /**
   * @return countPoints
   */
  int getCountPoints();
  
  /**
   * @return the CurveBounds of the Curve
   */
  CurveBounds getCurveBounds();
  
  /**
   * @return the last DPoint
   */
  DPoint getLastDPoint();
}
