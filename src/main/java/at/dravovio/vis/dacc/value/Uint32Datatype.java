/*
 * Describes the UINT32 datatype with bounds 0 to 4294967295 (2^32 − 1, above Integer.MAX_VALUE), a
 * fixed SVI type code, and Sint64Value instances as its values. The constructor builds the min and
 * max validators from BOUNDS through the same final createValue. As a result, the bound values
 * share the class and datatype of every created value.
 */
package at.dravovio.vis.dacc.value;

import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.vis.dacc.MaxValidator;
import at.dravovio.vis.dacc.MinValidator;

public class Uint32Datatype extends AbstractDatatype {
    public static final String NAME = "UINT32";

    public static final Bounds BOUNDS = new Bounds("0", "4294967295");

    public Uint32Datatype() {
        Value min = createValue();
        Value max = createValue();
        min.setRawValue(BOUNDS.getDataTypeMin());
        max.setRawValue(BOUNDS.getDataTypeMax());
        addValidator(new MinValidator(min));
        addValidator(new MaxValidator(max));
    }

    public final String getName() {
        return NAME;
    }

    public final int getSviType() {
        return 6;
    }

    /**
     * The length comes from SviVariable for the code that getSviType returns, so changing that
     * code changes both results.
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
        Value value = new Sint64Value(0L);
        value.setDatatype(this);
        return value;
    }

    public final Value createValue(ValueCustomizer customizer,
            ValueFormat valueFormat) {
        Value value = new Sint64Value(customizer, valueFormat);
        value.setDatatype(this);
        return value;
    }
}
