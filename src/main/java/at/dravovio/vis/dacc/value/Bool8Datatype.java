/*
 * Describes the BOOL8 datatype: numeric, bounded by the strings "0" and "255", and producing
 * Bool8Value instances tied back to this datatype. The constructor builds a minimum and a maximum
 * Value from the bounds and registers a MinValidator and a MaxValidator, which validate then runs
 * in that order.
 */
package at.dravovio.vis.dacc.value;

import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.vis.dacc.MaxValidator;
import at.dravovio.vis.dacc.MinValidator;

public class Bool8Datatype extends AbstractDatatype {

	public static final String NAME = "BOOL8";
	public static final Bounds BOUNDS = new Bounds("0", "255");
	
	public Bool8Datatype() {
		
		// validations
		
		// is 0
		Value min = createValue();
		// Through Bool8Value.setRawValue, "0" becomes false here and "255" below becomes true, so
		// the validators compare against the two boolean values.
		min.setRawValue(BOUNDS.getDataTypeMin());
		

		Value max = createValue();
		max.setRawValue(BOUNDS.getDataTypeMax());
		
		addValidator(new MinValidator(min));
		addValidator(new MaxValidator(max));
	}
	
	//****************************************************************

	public final String getName() {
		return NAME;
	}

	//****************************************************************
	
	public final int getSviType() {
		return 9;
	}

	//****************************************************************
	
	public final int getSviTypeDataLength() {
		// The length is looked up in SviVariable for the type code that getSviType returns.
		return SviVariable.getDataTypeLength(this.getSviType());
	}

	//****************************************************************
	
	public final Bounds getBounds() {
		return BOUNDS;
	}

	//****************************************************************
	/**
	 * <code>isNumeric</code> 
	 * @return true if this datatype is numeric ie. an real number or integer
	 */
	public final boolean isNumeric() {
	    return true;
	}
	//****************************************************************

	public final Value createValue() {
		Value result = new Bool8Value(false);
		result.setDatatype(this);
		return result;
	}

	//****************************************************************

	public final Value createValue(ValueCustomizer customizer, ValueFormat format) {
		Value result = new Bool8Value(customizer, format);
		result.setDatatype(this);
		return result;
	}
	
}
