package at.dravovio.vis.awt.xy;

import java.awt.Graphics;

/**
 * Interface for renderers which draws a curve.
 * <p>
 */
public interface CurveRenderer {
  /**
   * Draw the given curve.
   * @param g
   *          Is the Graphics object to draw on.
   * @param curve
   *          The curve to draw.
   */
  void drawCurve(Graphics g, Curve curve);
}
