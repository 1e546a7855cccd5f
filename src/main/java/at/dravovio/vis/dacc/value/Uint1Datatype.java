/*
 * Describes the UINT1 datatype, a boolean that still reports itself as numeric, whose values are
 * Uint1Value instances. BOUNDS is built with Boolean.toString, giving "false" and "true". The
 * constructor turns these into min and max validators.
 */
package at.dravovio.vis.dacc.value;

import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.vis.dacc.MaxValidator;
import at.dravovio.vis.dacc.MinValidator;

public class Uint1Datatype extends AbstractDatatype {
    public static final String NAME = "UINT1";

    public static final Bounds BOUNDS = new Bounds(new Boolean(false)
            .toString(), new Boolean(true).toString());

    /**
     * Create a UInt1Datatype instance.
     * <p>Sets the internal validators for min and max value.
     */
    public Uint1Datatype() {
        Value min = createValue();
        Value max = createValue();
        // "false" and "true" match the FALSE and TRUE constants in Uint1Value, so
        // setRawValue(String) sets the boolean and leaves byteRawValue null; the bounds hold plain
        // booleans.
        min.setRawValue(BOUNDS.getDataTypeMin());
        max.setRawValue(BOUNDS.getDataTypeMax());
        addValidator(new MinValidator(min));
        addValidator(new MaxValidator(max));
    }

    public final String getName() {
        return NAME;
    }

    public final int getSviType() {
        return 1;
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

    /**
     * The value starts as false and keeps the customizer from Value's field initializer, because
     * this Uint1Value constructor does not set one.
     */
    public final Value createValue() {
        Value value = new Uint1Value(false);
        value.setDatatype(this);
        return value;
    }

    public final Value createValue(ValueCustomizer customizer,
            ValueFormat valueFormat) {
        Value value = new Uint1Value(customizer, valueFormat);
        value.setDatatype(this);
        return value;
    }
}
