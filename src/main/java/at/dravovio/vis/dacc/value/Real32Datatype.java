/*
 * Describes the REAL32 type by its name, numeric type code, data length and limits of plus and
 * minus Float.MAX_VALUE, and makes Real32Value objects bound to it. The constructor uses this same
 * factory to build two limit values from BOUNDS and hands them to a min and a max validator, which
 * works because the static BOUNDS is set before any instance exists.
 */
package at.dravovio.vis.dacc.value;

import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.vis.dacc.MaxValidator;
import at.dravovio.vis.dacc.MinValidator;

/**
 * Real32Datatype
 */
public class Real32Datatype extends AbstractDatatype
{
	public static final String NAME = "REAL32";
	/**
	 * Limits are kept as text that Real32Value.setRawValue(String) parses back with Float.valueOf,
	 * so they round-trip exactly.
	 */
	public static final Bounds BOUNDS = 
		new Bounds(Float.toString(-Float.MAX_VALUE), 
				   Float.toString(Float.MAX_VALUE));
	
	public Real32Datatype() 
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
		return 8;
	}

	public final int getSviTypeDataLength() 
	{
		// The length is looked up from the same code getSviType returns, so the two must change
		// together.
		return SviVariable.getDataTypeLength(8);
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
		Value value = new Real32Value(0.0f);
		// Each created value is linked back to this type, in both factory methods.
		value.setDatatype(this);
		return value;
	}

	public final at.dravovio.vis.dacc.value.Value createValue(
		ValueCustomizer customizer,	ValueFormat format) 
	{
		Value value = new Real32Value(customizer, format);
		value.setDatatype(this);
		return value;
	}
}
