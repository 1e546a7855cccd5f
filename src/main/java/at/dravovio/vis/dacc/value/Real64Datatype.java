/*
 * Describes the REAL64 type by its name, numeric type code, data length and limits of plus and
 * minus Double.MAX_VALUE, and makes Real64Value objects bound to it. The constructor builds the
 * two limit values through its own createValue and registers them in a min and a max validator,
 * relying on the static BOUNDS being set first.
 */
package at.dravovio.vis.dacc.value;

import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.vis.dacc.MaxValidator;
import at.dravovio.vis.dacc.MinValidator;

/**
 * Real64Datatype
 */
public class Real64Datatype extends AbstractDatatype
{
	public static final String NAME = "REAL64";
	/**
	 * Double.toString output is read back by Real64Value.setRawValue(String) with Double.valueOf,
	 * so each limit survives the round trip unchanged.
	 */
	public static final Bounds BOUNDS = 
		new Bounds(Double.toString(-Double.MAX_VALUE), 
				   Double.toString(Double.MAX_VALUE));
	
	public Real64Datatype() 
	{
		super();
		
		// create and register validators
		Value minValue = createValue();
		Value maxValue = createValue();
		minValue.setRawValue(BOUNDS.getDataTypeMin());
		maxValue.setRawValue(BOUNDS.getDataTypeMax());
		addValidator(new MinValidator(minValue));
		addValidator(new MaxValidator(maxValue));
	}
	
	public final String getName() 
	{
		return NAME;
	}

	public final int getSviType() 
	{
		return 14;
	}

	public final int getSviTypeDataLength() 
	{
		// The length is looked up from the same code getSviType returns, so both must change
		// together.
		return SviVariable.getDataTypeLength(14);
	}

	public final Bounds getBounds() 
	{
		return BOUNDS;
	}

	public final boolean isNumeric() 
	{
		return true;
	}

	public final at.dravovio.vis.dacc.value.Value createValue() 
	{
		Value value = new Real64Value(0.0);
		// Links the new value back to this type, as the customizer overload also does.
		value.setDatatype(this);
		return value;
	}

	public final at.dravovio.vis.dacc.value.Value createValue(
		ValueCustomizer customizer,	ValueFormat format) 
	{
		Value value = new Real64Value(customizer, format);
		value.setDatatype(this);
		return value;
	}
}
