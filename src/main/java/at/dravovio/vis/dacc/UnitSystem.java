package at.dravovio.vis.dacc;

import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

import java.util.Enumeration;

/**
 * Every lookup and conversion is keyed by a unit id. Implementations also write themselves as XML
 * config. The description getter keeps the spelling getDescritption, and callers must use that
 * exact name.
 */
public interface UnitSystem extends XMLConfigPersistable
{
	/**
	 * Gets the offset of the given unit.
	 */
	public double getOffset (String unitId);

	/**
	 * Gets the factor of the given unit.
	 */
	public double getFactor (String unitId);

	/**
	 * Calculates the scaled (converted) value.
	 */
	public double calcScaledValue (String unitId, double input) throws ValueOutOfBoundsException;

	/**
	 * Calculates the raw (unconverted) value.
	 */
	public double calcRawValue (String unitId, double input) throws ValueOutOfBoundsException;

	/**
	 * Gets the id of this unit system.
	 */
	public String getId ();

	/**
	 * Checks if the unit system contains a unit that matches the id.
	 */
	public boolean containsUnit (String unitId);

	/**
	 * Gets the description of the given unit.
	 */
	public String getDescritption (String unitName);

	/**
	 * Gets an enumeration of all unit ids.
	 */
	public Enumeration getUnitIds();
}
