package at.dravovio.vis.dacc.value;

import at.dravovio.vis.dacc.Validator;

import java.util.Vector;

/**
 * Describes a data type by its name, bounds, SVI type code and data length. It creates values with
 * or without a customizer and formatter, and validates values, throwing ValidationException when
 * one is rejected. Validators added through addValidator are returned by getValidators, which may
 * be empty.
 */
public interface IDatatype
{
	/**
	 * Function returns the name of the data type.
	 * @return The name.
	 */
	public String getName();
	
	/**
	 * Function returns the bounds of thie datatype.
	 * @return The bounds of the datatype.
	 */
	public Bounds getBounds();

	/**
	 * Function decides between numerical and not numerical data type.
	 * @return true, if the datatype is numeric.
	 */
	public boolean isNumeric();

	/**
	 * Function returns the SVI datatype.
	 * @return The svi datatype.
	 */
	public int getSviType();

	/**
	 * Function returns the length of the datatype.
	 * @return The length of the datatype.
	 */
	public int getSviTypeDataLength();

	/**
	 * Function creates a new value using the given datatype.
	 * A value without a specific formatter or scaler will be created.
	 */
	public Value createValue();

	/**
	 * Function creates a new value using the given formatter and scaler
	 * and the given datatype.
	 */
	public Value createValue(ValueCustomizer scaler, ValueFormat formatter);

	/**
	 * Function validates the given value. It throws an exception if the value is not OK.
	 * @param value - The value to check.
	 * @exception ValidationException - indicates that the value is not valid.
	 */
	public void validate(Value value) throws ValidationException;

	/**
	 * Add a value validator.
	 * @param validator The validator to add.
	 */
	public void addValidator(Validator validator);

	/**
	 * Get the list of validators.
	 * @return The list of validators witch can be empty.
	 */
	public Vector getValidators();

}
