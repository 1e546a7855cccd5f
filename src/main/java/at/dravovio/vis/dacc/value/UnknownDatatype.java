/*
 * Describes a datatype with no value support: its name is UNKNOWN, its SVI type code is 0, its
 * bounds are null, it is not numeric, and it has no validators. Both createValue methods return
 * null, so callers must check the result before using it.
 */
package at.dravovio.vis.dacc.value;

import at.dravovio.sys.common.svi.SviVariable;

public class UnknownDatatype extends AbstractDatatype {
    public static final String NAME = "UNKNOWN";

    public final static Bounds BOUNDS = new Bounds(null, null);

    /**
     * Registers no validators, so no min or max checks apply.
     */
    public UnknownDatatype() {
        super();
    }

    public final String getName() {
        return NAME;
    }

    public final int getSviType() {
        return 0;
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
        return createValue(null, null);
    }

    public final Value createValue(ValueCustomizer customizer,
            ValueFormat valueFormat) {
        return null;
    }
}
