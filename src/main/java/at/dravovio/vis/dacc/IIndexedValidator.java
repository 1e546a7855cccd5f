package at.dravovio.vis.dacc;

import at.dravovio.vis.dacc.value.ValidationException;
import at.dravovio.vis.dacc.value.Value;

/**
 * Adds per-element checks for array items, where arrayIndex picks the element. validate reports
 * failure with ValidationException, and isValid reports it by returning false.
 */
public interface IIndexedValidator extends Validator {

	/**
	 * Checks whether the received value is valid or not.
	 * The method is using a separate array index because
	 * arrays can have more than one value at once.
	 * 
	 * @param value the value that will be checked.
	 * @param arrayIndex the array index of the item.
	 * @throws ValidationException thrown if not valid
	 */
	void validate(Value value, int arrayIndex) throws ValidationException;


	/**
	 * Checks whether the received value is valid or not.
	 * The method is using a separate array index because
	 * arrays can have more than one value at once.
	 * 
	 * @param value the value that will be checked.
	 * @param arrayIndex the array index of the item.
	 * @return boolean true if valid, otherwise false.
	 */
	boolean isValid(final Value value, final int arrayIndex);

}
