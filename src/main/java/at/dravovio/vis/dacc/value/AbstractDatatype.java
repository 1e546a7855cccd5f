package at.dravovio.vis.dacc.value;

import at.dravovio.vis.dacc.Validator;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The AbstractDatatype is the superclass of all concrete datatypes.
 * <p>
 * All IDatatypes should extend this class and implement the missing methods. For
 * a usage example see the {@link BoolDatatype} for example.
 * </p>
 * <p>
 * Please note that every IDatatype needs a short name for locating this
 * IDatatype in a IndirectDataAccessMask. This name is returned by
 * {@link getName()}.
 * </p>
 * 
 */
public abstract class AbstractDatatype implements IDatatype {

	/**
	 * Validators run in the order they were added. getValidators hands out this same Vector, so
	 * changes made through it also change what validate checks.
	 */
	protected Vector<Validator> validators = new Vector<Validator>();

	//***************************************************************

	/**
	 * <code>getSviType</code> returns the SVI type of this IDatatype.
	 * 
	 * @return a <code>int</code> value
	 */
	public abstract int getSviType();

	//***************************************************************

	/**
	 * <code>getSviTypeDataLength</code> returns the data length of the SVI
	 * type of this IDatatype.
	 * 
	 * @return a <code>int</code> value
	 */
	public abstract int getSviTypeDataLength();

	//***************************************************************

	/**
	 * <code>isNumeric</code> 
	 * @return true if this datatype is numeric ie. an real number or integer
	 */
	public abstract boolean isNumeric();
	
	//***************************************************************
	
	/**
	 * <code>addValidator</code> should be called by all subclasses in order to
	 * add some validators.
	 * 
	 * @param validator a <code>Validator</code> value
	 */
	public final void addValidator(Validator validator) {
		// Duplicates are kept and run once per entry. A null entry is stored as well, and validate
		// throws a NullPointerException when it reaches it.
		validators.addElement(validator);
	}

	//***************************************************************

	/**
	 * Returns the validators registered for this IDatatype.
	 * 
	 * @return a <code>Vector</code> value
	 */
	public final Vector<Validator> getValidators() {
		// Returns the live list rather than a copy.
		return validators;
	}

	//***************************************************************

	/**
	 * <code>validate</code> iterates over all registered validators of this
	 * IDatatype in order to check, if the supplied Value can be applied to this
	 * IDatatype under certian circumstances.
	 * 
	 * @param value   the <code>Value</code> to validate
	 * @exception ValidationException  thrown, if the supplied value can't be applied 
	 */
	public final void validate(Value value) throws ValidationException {
		// The first validator that throws stops the loop, so later validators never see that
		// value. With no validators registered, every value passes.
		for (Enumeration<Validator> e = validators.elements(); e.hasMoreElements();) {
			Validator v = (Validator) e.nextElement(); 
			v.validate(value);
		}
	}
	
	//***************************************************************

	/**
	 * <code>getBounds</code> should return the bounds of this IDatatype.
	 * 
	 * @return a <code>Bounds</code> value
	 */
	public abstract Bounds getBounds();

	//***************************************************************

	/**
	 * <code>getName</code> should return a short name of this IDatatype. This
	 * name must be unique within the current IDatatypeFactory.
	 * 
	 * @return the name of this IDatatype.
	 */
	public abstract String getName();

	//***************************************************************

	/**
	 * <code>createValue</code> is the factory method for producing
	 * <code>Value</code> instances, which belongs to this IDatatype.
	 * 
	 * @return a <code>Value</code> value
	 */
	public abstract Value createValue();

	/**
	 * <code>createValue</code> is the factory method for producing
	 * <code>Value</code> instances, which belongs to this IDatatype.
	 * 
	 * @param customizer the <code>ValueCustomizer</code> value to set
	 * @param format the <code>ValueFormat</code> value to set
	 * @return a <code>Value</code> value
	 */
	public abstract Value createValue(ValueCustomizer customizer, ValueFormat format);
	
}
