package at.dravovio.vis.awt.xy;

/**
 * Orientation of an axis regarding the diagram.
 */
public interface AxisOrientation {

  /** the orientation named top. */
  int ORIENTATION_TOP = 0;

  /** the orientation named right. */
  int ORIENTATION_RIGHT = 1;

  /** the orientation named bottom. */
  int ORIENTATION_BOTTOM = 2;

  /** the orientation named left. */
  int ORIENTATION_LEFT = 3;
}
