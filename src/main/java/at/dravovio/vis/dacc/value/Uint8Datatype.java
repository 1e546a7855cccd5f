/*
 * Describes the UINT8 datatype with bounds 0 to 255 (2^8 − 1) and values held as Sint16Value
 * instances that start at zero. The constructor builds min and max values through createValue and
 * sets them from BOUNDS. It then registers them as validators on this datatype.
 */
package at.dravovio.vis.dacc.value;

import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.vis.dacc.MaxValidator;
import at.dravovio.vis.dacc.MinValidator;

public class Uint8Datatype extends AbstractDatatype {
    public static final String NAME = "UINT8";

    public static final Bounds BOUNDS = new Bounds("0", "255");

    public Uint8Datatype() {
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
        return 2;
    }

    public final int getSviTypeDataLength() {
        return SviVariable.getDataTypeLength(getSviType());
    }

    public final Bounds getBounds() {
        // BOUNDS is one shared static instance, so every Uint8Datatype returns the same object.
        return BOUNDS;
    }

    public final boolean isNumeric() {
        return true;
    }

    public final Value createValue() {
        Value value = new Sint16Value((short) 0);
        value.setDatatype(this);
        return value;
    }

    public final Value createValue(ValueCustomizer customizer,
            ValueFormat valueFormat) {
        Value value = new Sint16Value(customizer, valueFormat);
        value.setDatatype(this);
        return value;
    }
}
