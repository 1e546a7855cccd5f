/*
 * Describes the signed 8-bit datatype: name, SVI type code, byte length, bounds and a factory for
 * Sint8Value objects tied to this datatype. The constructor builds the minimum and maximum values
 * through that factory and registers them as validators.
 */
package at.dravovio.vis.dacc.value;

import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.vis.dacc.MaxValidator;
import at.dravovio.vis.dacc.MinValidator;

public class Sint8Datatype extends AbstractDatatype {
	public static final String NAME = "SINT8";
	
	public static final Bounds BOUNDS = new Bounds(
			Byte.toString(Byte.MIN_VALUE),
			Byte.toString(Byte.MAX_VALUE));

	public Sint8Datatype() {
		Value min = createValue();
		Value max = createValue();
		// Sint8Value.setRawValue(String) parses through double and casts to byte, so "-128" and
		// "127" land exactly on the byte range limits.
		min.setRawValue(BOUNDS.getDataTypeMin());
		max.setRawValue(BOUNDS.getDataTypeMax());
		addValidator(new MinValidator(min));
		addValidator(new MaxValidator(max));
	}
	
	public final String getName() {
		return NAME;
	}
	
	public final int getSviType() {
		return 3;
	}

	public final int getSviTypeDataLength() {
		return SviVariable.getDataTypeLength(getSviType());
	}

	public final Bounds getBounds() {
		return BOUNDS;
	}
	
	public final boolean isNumeric() {
		return true;
	}
	
	public final Value createValue() {
		Value ret = new Sint8Value((byte)0);
		ret.setDatatype(this);
		return ret;
	}
	
	/**
	 * The new value starts at raw 0, with the customizer and format applied.
	 */
	public final Value createValue(ValueCustomizer cust, ValueFormat fmt) {
		Value ret = new Sint8Value(cust, fmt);
		ret.setDatatype(this);
		return ret;
	}
}
