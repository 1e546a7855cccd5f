/*
 * Describes the UINT16 datatype: its name, a fixed SVI type code, bounds 0 to 65535 (2^16 − 1),
 * and a factory for Sint32Value instances bound to it. The constructor uses that factory to build
 * min and max values from BOUNDS and registers them as validators, so bound checks compare values
 * of the class createValue returns.
 */
package at.dravovio.vis.dacc.value;

import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.vis.dacc.MaxValidator;
import at.dravovio.vis.dacc.MinValidator;

public class Uint16Datatype extends AbstractDatatype {
    public static final String NAME = "UINT16";

    public static final Bounds BOUNDS = new Bounds("0", "65535");

    /**
     * createValue is final and runs here before construction ends, so each bound value already has
     * this instance as its datatype.
     */
    public Uint16Datatype() {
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
        return 4;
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
        Value value = new Sint32Value(0);
        value.setDatatype(this);
        return value;
    }

    public final Value createValue(ValueCustomizer customizer,
            ValueFormat valueFormat) {
        Value value = new Sint32Value(customizer, valueFormat);
        value.setDatatype(this);
        return value;
    }
}
