/*
 * Holds the drawing attributes for a curve or marker: color, font, line width and value-format
 * name. Color and font reject null. Line widths are forced odd and clamped to the range 1 to 11.
 */
package at.dravovio.vis.awt.xy;

import java.awt.Color;
import java.awt.Font;

public final class RenderSettings
{

    public final static int MAX_LINEWIDTH = 11;
    public final static int MIN_LINEWIDTH = 1;

    public final static String VALUE_FORMAT_DECIMAL = "Decimal";

    public final static String VALUE_FORMAT_HEXADECIMAL = "Hexadecimal";

    private Color color = Color.black;

    private Font font = new Font("Monospaced", Font.PLAIN, 14);

    private int lineWidth = 1;

    /**
     * Any string is accepted; the two constants are the named choices.
     */
    private String valueFormat = VALUE_FORMAT_DECIMAL;

    public RenderSettings()
    {
    }

    public void setColor(Color color)
    {
        if (color == null)
            throw new NullPointerException();
        this.color = color;
    }

    public Color getColor()
    {
        return color;
    }

    public void setFont(Font font)
    {
        if (font == null)
            throw new NullPointerException();
        this.font = font;
    }

    public Font getFont()
    {
        return font;
    }

    public void setLineWidth(int lineWidth)
    {
        // An even width is raised to the next odd value, which lets Marker.paint center its band
        // evenly on a pixel.
        if (lineWidth % 2 == 0)
            this.lineWidth = lineWidth + 1;
        else
            this.lineWidth = lineWidth;

        // The clamps test the original argument. Example: 12 becomes 13 and is then capped at 11,
        // and 0 or -3 becomes 1.
        if (lineWidth <= MIN_LINEWIDTH)
            this.lineWidth = MIN_LINEWIDTH;
        if (lineWidth > MAX_LINEWIDTH)
            this.lineWidth = MAX_LINEWIDTH;
    }

    public int getLineWidth()
    {
        return lineWidth;
    }

    public String getValueFormat()
    {
        return valueFormat;
    }

    public void setValueFormat(String valueFormat)
    {
        this.valueFormat = valueFormat;
    }

}
