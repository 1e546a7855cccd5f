/*
 * Draws a curve as a staircase between consecutive view points, then adds a final step
 * LAST_STEP_LEN pixels to the right of the last point. The src and dest fields are reusable
 * scratch points shared across calls, and next keeps the last point read.
 */
package at.dravovio.vis.awt.xy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;

public final class StepCurveRenderer implements CurveRenderer
{

    private final static int LAST_STEP_LEN = 5;

    private Point next = null;

    private Point src = new Point();
    private Point dest = new Point();

    public void drawCurve(Graphics g, Curve curve)
    {
        final RenderSettings rs = curve.getRenderSettings();
        final int lineWidth = rs.getLineWidth();
        final Color color = rs.getColor();

        CurveViewModel vpm = curve.getViewModel();
        Enumeration enm = vpm.getViewPoints();

        g.setColor(color);

        if (enm.hasMoreElements())
        {
            next = (Point) enm.nextElement();
            src.x = next.x;
            src.y = next.y;

            while (enm.hasMoreElements())
            {
                next = (Point) enm.nextElement();
                DrawKit.drawStep(g, src, next, lineWidth);
                src.x = next.x;
                src.y = next.y;
            }

            // After the loop, next holds the last point. A horizontal run of five pixels is added
            // so the final value is visible; a single point draws only this run.
            if (next != null)
            {
                src.x = next.x;
                src.y = next.y;

                dest.x = next.x + LAST_STEP_LEN;
                dest.y = next.y;
                DrawKit.drawStep(g, src, dest, lineWidth);
            }
        }
    }
}
