package at.dravovio.vis.dacc.value;

import at.dravovio.util.Configurable;
import at.dravovio.util.xml.XMLConfigPersistable;

/**
 * Used by Value classes to calculate a scaled value from a raw value, and vice
 * versa
 */
public interface ValueCustomizer extends XMLConfigPersistable, Configurable {

    /**
     * Calculate a scaled value from a raw value.
     * 
     * @param rawValue
     *            raw value
     * @return scaled value
     * @throws ValueOutOfBoundsException
     */
    double calcScaledValue(double rawValue) throws ValueOutOfBoundsException;

    /**
     * Calculate a raw value from a scaled value.
     * 
     * @param scaledValue
     *            scaled value
     * @return raw value
     * @throws ValueOutOfBoundsException
     */
    double calcRawValue(double scaledValue) throws ValueOutOfBoundsException;

    /**
     * Calculate a raw value from a scaled value increment.
     * 
     * @param scaledIncrementValue
     *            scaled increment value
     * @param baseScaledValue
     *            scaled base value
     * 
     * @return raw value
     * @throws ValueOutOfBoundsException
     */
    double calcRawIncrementValue(double scaledIncrementValue,
            double baseScaledValue) throws ValueOutOfBoundsException;

    /**
     * Returns a description for the class.
     * 
     * @return Description for the class
     */
    String getDescription();
}
