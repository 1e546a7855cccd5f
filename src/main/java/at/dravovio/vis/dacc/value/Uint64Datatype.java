/*
 * Describes the UINT64 datatype with bounds 0 to 18446744073709551615 (2^64 − 1, above
 * Long.MAX_VALUE). Its values are held as BigIntegerValue instances. The constructor builds the
 * min and max validators from BOUNDS through createValue.
 */
package at.dravovio.vis.dacc.value;

import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.vis.dacc.MaxValidator;
import at.dravovio.vis.dacc.MinValidator;

public class Uint64Datatype extends AbstractDatatype {
    public static final String NAME = "UINT64";

    public static final Bounds BOUNDS = new Bounds("0", "18446744073709551615");

    public Uint64Datatype() {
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
        return 12;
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
        // When a value created here is the argument of Value.numCompareToRaw, the comparison is
        // delegated to it and the sign is flipped. Raw doubles are not compared in that case.
        Value value = new BigIntegerValue();
        value.setDatatype(this);
        return value;
    }

    public final Value createValue(ValueCustomizer customizer,
            ValueFormat valueFormat) {
        Value value = new BigIntegerValue(customizer, valueFormat);
        value.setDatatype(this);
        return value;
    }
}
