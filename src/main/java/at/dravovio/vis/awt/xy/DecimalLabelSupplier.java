package at.dravovio.vis.awt.xy;

import at.dravovio.sys.log.Category;
import at.dravovio.util.DoubleToString;

/** 
 * Supplies labels for marker by formatting them with
 * <code>at.dravovio.util.DoubleToString</code>
 */
public class DecimalLabelSupplier implements MarkerLabelSupplier
	{
	/**
	 * Logger instance per supplier; errors are logged under this class's category.
	 */
	private Category logger = Category.getInstance(DecimalLabelSupplier.class);
	private DoubleToString doubleFormatter = new DoubleToString();
	
		/**
	* Returns the label for a marker
	* @param value The value to convert to a string
	* @return the label for a marker of value <code>value</code>
	*/
	public String getMarkerLabel(
	double value)
		{
		try
			{
			// Three decimals. Any formatting failure is logged and turned into an empty label, so
			// callers always get a non-null string.
			return doubleFormatter.format(value, 3);
			}
		catch(Exception ex)
			{
			logger.error("DecimalLabelSupplier.getMarkerLabel: Could not format marker label. Cause: " + ex.getMessage());
			}
		return "";
	}
}
