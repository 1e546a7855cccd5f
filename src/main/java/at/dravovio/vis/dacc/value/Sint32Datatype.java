/*
 * Describes the SINT32 type by its name, numeric type code, data length and full int range, and
 * makes Sint32Value objects bound to it. The constructor builds its min and max limit values
 * through createValue and registers them in validators.
 */
package at.dravovio.vis.dacc.value;

import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.vis.dacc.MaxValidator;
import at.dravovio.vis.dacc.MinValidator;

/**
 * Sint32Datatype
 */
public class Sint32Datatype extends AbstractDatatype
{
	public static final String NAME = "SINT32";
	public static final Bounds BOUNDS = new Bounds("-2147483648", "2147483647");

	public Sint32Datatype() 
	{
		super();
		
		Value min = createValue();
		Value max = createValue();
		// Sint32Value.setRawValue(String) parses through a double and casts to int, and both
		// bounds are exact in a double, so each limit is exact.
		min.setRawValue(BOUNDS.getDataTypeMin());
		max.setRawValue(BOUNDS.getDataTypeMax());
		addValidator(new MinValidator(min));
		addValidator(new MaxValidator(max));
	}
	
	public final String getName() 
	{
		return NAME;
	}

	public final int getSviType() 
	{
		return 7;
	}

	public final int getSviTypeDataLength() 
	{
		// The length comes from the same code getSviType returns.
		return SviVariable.getDataTypeLength(7);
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
		Value value = new Sint32Value(0);
		value.setDatatype(this);
		return value;
	}

	public final at.dravovio.vis.dacc.value.Value createValue(
		ValueCustomizer customizer,	ValueFormat format) 
	{
		Value value = new Sint32Value(customizer, format);
		value.setDatatype(this);
		return value;
	}
}
