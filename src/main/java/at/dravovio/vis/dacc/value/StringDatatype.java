package at.dravovio.vis.dacc.value;

import at.dravovio.sys.common.svi.SviVariable;

/**
 * This class is the data type for local <tt>String</tt> variables.
 * It does not implement any minimum or maximum checking. So every input is accepted
 * including empty values and white spaces.
 * There are no bounds for this data type.
 */
public class StringDatatype extends AbstractDatatype {
	public static final String NAME = "STRING";
	
	/**
	 * Both limits are null, and no min or max validators are added for this type.
	 */
	public static final Bounds BOUNDS = new Bounds(null, null);

	public final String getName() {
		return NAME;
	}
	
	public final int getSviType() {
		return 10;
	}

	public final int getSviTypeDataLength() {
		return SviVariable.getDataTypeLength(getSviType());
	}

	public final Bounds getBounds() {
		return BOUNDS;
	}

	public final boolean isNumeric() {
		return false;
	}

	public final Value createValue() {
		// New values start as the empty string, which reads as false in getRawBooleanValue.
		Value ret = new StringValue("");
		ret.setDatatype(this);
		return ret;
	}
	
	public final Value createValue(ValueCustomizer cust, ValueFormat fmt) {
		Value ret = new StringValue(cust, fmt);
		ret.setDatatype(this);
		return ret;
	}

}
