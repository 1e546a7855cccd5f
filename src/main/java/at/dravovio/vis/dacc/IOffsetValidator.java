package at.dravovio.vis.dacc;

import at.dravovio.vis.dacc.value.Value;

/**
 * A validator using a simple offset.
 * Warning: The implementation may not support dividing!
 */
public interface IOffsetValidator {

	/**
	 * Returns the scale offset that is added on read platformvalues,
	 * e.g. new Float(2.0) if value should be increased with 2.0.
	 * Do not change the returning object.
	 * 
	 * @return Value the offset value
	 */
	Value getOffset();
}
