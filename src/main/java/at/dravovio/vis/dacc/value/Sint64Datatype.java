/*
 * Describes the signed 64-bit datatype: name, SVI type code, byte length, bounds and a factory for
 * Sint64Value objects tied to this datatype. The constructor runs the bound strings through that
 * factory and registers the results as minimum and maximum validators.
 */
package at.dravovio.vis.dacc.value;

import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.vis.dacc.MaxValidator;
import at.dravovio.vis.dacc.MinValidator;

public class Sint64Datatype extends AbstractDatatype {
	public static final String NAME = "SINT64";
	
	public static final Bounds BOUNDS = new Bounds(
			Long.toString(Long.MIN_VALUE),
			Long.toString(Long.MAX_VALUE));

	public Sint64Datatype() {
		Value min = createValue();
		Value max = createValue();
		// Sint64Value.setRawValue(String) reads these whole-number strings with Long.parseLong, so
		// both extremes are stored exactly rather than rounded through double.
		min.setRawValue(BOUNDS.getDataTypeMin());
		max.setRawValue(BOUNDS.getDataTypeMax());
		addValidator(new MinValidator(min));
		addValidator(new MaxValidator(max));
	}

	public final String getName() {
		return NAME;
	}
	
	public final int getSviType() {
		return 13;
	}

	/**
	 * The byte length is looked up from the SVI type code, so it changes only if getSviType does.
	 */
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
		Value ret = new Sint64Value((long)0);
		ret.setDatatype(this);
		return ret;
	}
	
	public final Value createValue(ValueCustomizer cust, ValueFormat fmt) {
		Value ret = new Sint64Value(cust, fmt);
		ret.setDatatype(this);
		return ret;
	}
}
