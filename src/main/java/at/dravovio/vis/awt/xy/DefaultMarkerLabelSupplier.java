package at.dravovio.vis.awt.xy;

import at.dravovio.sys.log.Category;
import at.dravovio.util.DoubleToString;

/**
 * DefaultMarkerLabelSupplier is the default implementation of a label supplier.<br>
 * It supplies the marker with its value formatted with three decimals.
*/
public class DefaultMarkerLabelSupplier implements MarkerLabelSupplier
	{
	private static final Category logger = Category.getInstance(DefaultMarkerLabelSupplier.class);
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
			// Three decimals. On failure the value and the exception are logged and an empty label
			// is returned instead of throwing.
			return doubleFormatter.format(value, 3);
			}
		catch(Exception ex)
			{
			logger.error("DefaultMarkerLabelSupplier.getMarkerLabel(" + value + ")", ex);
			}
		return "";
		}
	}
