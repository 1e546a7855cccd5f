package at.dravovio.vis.awt.xy;

/**
 * Model to provide the data to an axis.
 */
public interface AxisModel {
  
  /**
   * Major marker count.<br>
   * @return the major marker number
   */
  int getMajorMarkerCount();
  
  /**
   * Major marker position.<br>
   * @param ix
   *          index of the major marker
   * @return the major marker position
   */
  double getMajorMarkerPos(int ix);
  
  /**
   * Minor marker count.<br>
   * @return the minor marker count
   */
  int getMinorMarkerCount();
  
  /**
   * Minor marker position.<br>
   * @param ix
   *          index of the minor marker
   * @return the postion of the minor marker
   */
  double getMinorMarkerPos(int ix);
  
  
 
}
