/*
 * A mutable numeric interval whose start may be above its end. Every accepted change notifies the
 * registered listeners. While the range is fixed, all setters ignore changes silently and send no
 * event.
 */
package at.dravovio.vis.awt.xy;

import java.util.Enumeration;
import java.util.Vector;

public final class Range
{

    private double start;

    private double end;

    /**
     * Toggling this flag sends no event and does not alter the bounds.
     */
    private boolean isFixed = false;

    private Vector listeners = new Vector();

    public Range(double start, double end)
    {
        this.start = start;
        this.end = end;
    }

    public void setStart(double start)
    {

        if (!isFixed)
        {
            this.start = start;
            fireRangeChanged();
        }
    }

    public void setEnd(double end)
    {

        if (!isFixed)
        {
            this.end = end;
            fireRangeChanged();
        }
    }

    public void setBounds(double start, double end)
    {

        if (!isFixed)
        {
            this.start = start;
            this.end = end;

            // Both bounds change before one event fires, so listeners never see a half-updated
            // range.
            fireRangeChanged();
        }
    }

    public double getStart()
    {
        return start;
    }

    public double getEnd()
    {
        return end;
    }

    public boolean isInside(double n)
    {
        // Inclusive in either direction. Example: 5 is inside both 0..10 and 10..0.
        return ((start <= n && n <= end) || (start >= n && n >= end));
    }

    public double getLen()
    {
        return Math.abs(start - end);
    }

    public boolean isFixed()
    {
        return isFixed;
    }

    public void setFixed(boolean isFixed)
    {
        this.isFixed = isFixed;
    }

    public void addRangeListener(RangeListener rl)
    {
        listeners.addElement(rl);
    }

    public void removeRangeListener(RangeListener rl)
    {
        listeners.remove(rl);
    }

    public void removeAllRangeListeners()
    {
        listeners.clear();
    }

    protected void fireRangeChanged()
    {

        Enumeration enm = listeners.elements();
        RangeListener rl;

        while (enm.hasMoreElements())
        {
            rl = (RangeListener) enm.nextElement();
            try
            {
                // Passes this range, so one listener can tell apart several ranges it is
                // registered on.
                rl.rangeChanged(this);
            }
            catch (Exception e)
            {
                // A failing listener is logged and skipped, so later listeners are still notified.
                e.printStackTrace();
            }
        }
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer("Range [");
        sb.append(start);
        sb.append(", ");
        sb.append(end);
        sb.append("]");
        return sb.toString();
    }
}
