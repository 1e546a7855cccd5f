package at.dravovio.vis.dacc;

import at.dravovio.vis.dacc.value.Value;

/**
 * A validator using a minimum.
 * This can be a minimum when multiplicating or adding a value.
 * Warning: The implementation may not support dividing!
 */
public interface IMinValidator {

	/**
	 * Returns the minimum that may leave this validator.
	 * Could be a minimum after multiplicating or offsetting the value.
	 * 
	 * @return the allowed minimum value.
	 */
	Value getMin();
}
