package at.dravovio.vis.dacc;

import at.dravovio.vis.dacc.value.Value;

/**
 * A validator using a simple factor.
 * Warning: The implementation may not support dividing!
 */
public interface IFactorValidator {

	/**
	 * Returns the scale factor that is used as multiplier for read platformvalues,
	 * e.g. new Integer(2) if value should be multiplied with factor 2.
	 * Do not change the returning object.
	 * 
	 * @return Value the scale factor.
	 */
	Value getFactor();
}
