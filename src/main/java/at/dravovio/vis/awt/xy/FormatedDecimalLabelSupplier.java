/*
 * Formats numeric marker values as label text with one DecimalFormat, built once from the
 * constructor's pattern.
 */
package at.dravovio.vis.awt.xy;

import java.text.DecimalFormat;

public class FormatedDecimalLabelSupplier implements MarkerLabelSupplier
{
    private DecimalFormat decimalFormat;

    public FormatedDecimalLabelSupplier(String pattern)
    {
        super();
        // A malformed pattern fails here, at construction.
        decimalFormat = new DecimalFormat(pattern);
    }

    /**
     * returns marker label based on a numeric value
     */
    public String getMarkerLabel(double value)
    {
        return decimalFormat.format(value);
    }
}
