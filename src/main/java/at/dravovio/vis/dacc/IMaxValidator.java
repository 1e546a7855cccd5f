package at.dravovio.vis.dacc;

import at.dravovio.vis.dacc.value.Value;

/**
 * A validator using a maximum.
 * This can be a maximum when multiplicating or adding a value.
 * Warning: This may not be applicable when dividing values.
 */
public interface IMaxValidator {

	/**
	 * Returns the maximum that may leave this validator.
	 * Could be a maximum after multiplicating or offsetting the value.
	 * 
	 * @return the allowed maximum value.
	 */
	Value getMax();

}
