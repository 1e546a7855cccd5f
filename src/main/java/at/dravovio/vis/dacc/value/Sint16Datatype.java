/*
 * Describes the SINT16 type by its name, numeric type code, data length and range of -32768 to
 * 32767, and makes Sint16Value objects bound to it. The constructor builds its limit values with
 * its own createValue and registers them in a min and a max validator.
 */
package at.dravovio.vis.dacc.value;

import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.vis.dacc.MaxValidator;
import at.dravovio.vis.dacc.MinValidator;

/**
 * Sint16Datatype
 */
public class Sint16Datatype extends AbstractDatatype
{
	public static final String NAME = "SINT16";
	public static final Bounds BOUNDS = new Bounds("-32768" , "32767");
	
	public Sint16Datatype() 
	{
		super();
		
		// create and register validators
		Value minValue = createValue();
		Value maxValue = createValue();
		// Sint16Value.setRawValue(String) parses with Double.parseDouble and casts to short, so
		// "-32768" becomes exactly -32768.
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
		return 5;
	}

	public final int getSviTypeDataLength() 
	{
		// The length comes from the same code getSviType returns.
		return SviVariable.getDataTypeLength(5);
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
		// The cast is needed because Sint16Value only takes a short here, and an int literal is
		// not narrowed in a call.
		Value value = new Sint16Value((short) 0);
		value.setDatatype(this);
		return value;
	}

	public final at.dravovio.vis.dacc.value.Value createValue(
		ValueCustomizer customizer, ValueFormat format) 
	{
		Value value = new Sint16Value(customizer, format);
		value.setDatatype(this);
		return value;
	}
}
