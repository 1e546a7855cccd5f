package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.persist.xml.DaccXML;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class provides access to all unit systems.
 */
public class UnitManager implements XMLConfigPersistable
{
	/**
	 * Maps each id to its unit system. The base system is stored here too, under its own id, so
	 * extended ids cannot reuse it.
	 */
	private Hashtable<String, UnitSystem> unitSystems = new Hashtable<String, UnitSystem> ();
	private BaseUnitSystem baseUnitSystem = null;
	/**
	 * The system that all conversion and lookup calls use. It stays null until
	 * createBaseUnitSystem runs, so those calls need a base system first.
	 */
	private UnitSystem aktUnitSystem = null;

	private Vector unitSystemListeners = new Vector();

	/**
	 * The class object is looked up once through classForName and kept in the static field for
	 * later instances.
	 */
	private Category logger = Category.getInstance (
		(unitManagerClass == null?
			(unitManagerClass = classForName ("at.dravovio.vis.dacc.UnitManager")):
			unitManagerClass));

	/**
	 * Creates a BaseUnitSystem with a custom id.
	 * Only One BaseUnitSystem can be created at a time.
	 */
	public BaseUnitSystem createBaseUnitSystem (String id) throws InstantiationException
	{
		// Only one base system per manager. A second call throws and leaves the first one in
		// place.
		if (baseUnitSystem != null)
		{
			final String errMsg =
				"at.dravovio.vis.dacc.BaseUnitSystem.createBaseUnitSystem: BaseUnitSystem already exists!";
			logger.warn (errMsg);
			throw new InstantiationException (errMsg);
		}
		baseUnitSystem = new BaseUnitSystem (id);
		// Creating the base system also makes it the current one, but listeners are not told.
		aktUnitSystem = baseUnitSystem;
		unitSystems.put (id, baseUnitSystem);
		return baseUnitSystem;
	}

	/**
	 * Creates an ExtUnitSystem with a custom id.
	 */
	public ExtUnitSystem createExtUnitSystem (String id) throws InstantiationException
	{
		// Duplicate ids are rejected before anything is created, so an existing entry is never
		// replaced.
		if (id != null && unitSystems.containsKey (id))
		{
			final String errMsg =
				"at.dravovio.vis.dacc.ExtUnitSystem.createExtUnitSystem: Id '" + id + "' already exists!";
			logger.warn (errMsg);
			throw new InstantiationException (errMsg);
		}
		if (id == null)
		{
			final String errMsg =
				"at.dravovio.vis.dacc.ExtUnitSystem.createExtUnitSystem: Null is not a valid id!";
			logger.warn (errMsg);
			throw new InstantiationException (errMsg);
		}
		ExtUnitSystem extUnitSystem = new ExtUnitSystem (id);
		unitSystems.put (id, extUnitSystem);
		return extUnitSystem;
	}

	/**
	 * Gets the ids of all registered UnitSystems.
	 */
	public Enumeration getUnitSystemNames ()
	{
		return unitSystems.keys ();
	}

	/**
	 * Gets the registered BaseUnitSystem.
	 */
	public BaseUnitSystem getBaseUnitSystem ()
	{
		return baseUnitSystem;
	}

	/**
	 * Gets a UnitSystem by Id.
	 * @param id id of the desired UnitSustem.
	 * @return UnitSystem if it was found. null if not found.
	 */
	public UnitSystem getUnitSystem (String id)
	{
		return (UnitSystem)unitSystems.get (id);
	}

	/**
	 * Sets the current UnitSystem.
	 */
	public void setActUnitSystem (String unitSystemName)
	{
		// An unknown name is ignored: the current system stays and no event fires.
		UnitSystem unitSystem = (UnitSystem)(unitSystems.get (unitSystemName));
		if (unitSystem != null)
		{
			aktUnitSystem = unitSystem;
			// Listeners are notified even when the named system was already current.
			fireEvents (aktUnitSystem);
		}
	}

	/**
	 * Adds UnitSystemListener to listen for changes.
	 */
	public void addUnitSystemListener (UnitSystemListener listener)
	{
		// Null is skipped so fireEvents never calls a null listener. Adding the same listener
		// twice makes it get every event twice.
		if (listener != null)
		{
			unitSystemListeners.addElement (listener);
		}
	}

	/**
	 * Removes a UnitSystemListener.
	 */
	public void removeUnitSystemListener (UnitSystemListener listener)
	{
		// Vector.removeElement drops only the first matching entry.
		unitSystemListeners.removeElement (listener);
	}

	/**
	 * Determines if the passed string is a valid unit.
	 */
	public boolean isUnitId (String unitId)
	{
		boolean isUnitId = false;

		// Only the base system is asked. Without one, every id counts as invalid.
		if (baseUnitSystem != null)
		{
			isUnitId = baseUnitSystem.containsUnit (unitId);
		}
		return isUnitId;
	}

	/**
	 * Calculates the scaled value for the given parameters.
	 * @param unit desired unit
	 * @param rawValue raw device value pending conversion.
	 * @return the scaled value.
	 */
	public double calcScaledValue (String unit, double rawValue) throws ValueOutOfBoundsException
	{
		// Converts with the current system, which may be an extended one rather than the base.
		return aktUnitSystem.calcScaledValue (unit, rawValue);
	}

	/**
	 * Calculates the raw value for the given parameters.
	 * @param unit old unit
	 * @param scaledValue value in old unit
	 * @return the converted value.
	 */
	public double calcRawValue (String unit, double scaledValue) throws ValueOutOfBoundsException
	{
		return aktUnitSystem.calcRawValue (unit, scaledValue);
	}

	/**
	 * Gets a unit's description.
	 * @param unit desired unit.
	 * @return the coorosponding desription.
	 */
	public String getDescription (String unit)
	{
		return aktUnitSystem.getDescritption (unit);
	}

	/**
	 * Gets a unit's offset.
	 * @param unit desired unit.
	 * @return the corrosponding offset.
	 */
	public double getOffset (String unit)
	{
		return aktUnitSystem.getOffset (unit);
	}

	/**
	 * Gets a unit's factor.
	 * @param unit desired unit.
	 * @return the corrosponding factor.
	 */
	public double getFactor (String unit)
	{
		return aktUnitSystem.getFactor (unit);
	}

	/***************************************STATIC VARIABLES************************************/
	static Class unitManagerClass;

	/***************************************PRIVATE METHODS*************************************/
	/**
	 * Informs all listeners about unit system changes.
	 */
	private void fireEvents (final UnitSystem aktUnitSystem)
	{
		UnitSystemListener listener = null;
		Enumeration unitSystemEnum = unitSystemListeners.elements();
		while (unitSystemEnum.hasMoreElements())
		{
			listener = (UnitSystemListener)(unitSystemEnum.nextElement());
			// A failing listener is logged and skipped, so the remaining listeners still get the
			// event.
			try
			{
				listener.unitSystemChanged (aktUnitSystem);
			}
			catch (Exception e)
			{
				logger.error ("UnitManager.fireEvents: Could not inform listeners about unit system changed!");
			}
		}
	}

	/***************************************Configuration IO********************************/
	public void appendXMLConfig (StringBuffer buffer, int tabCount)
	{
		// With no base system nothing is written, not even the enclosing element.
		if (baseUnitSystem != null)
		{
			XMLHelper.appendTabs (buffer, tabCount);
			buffer.append ("<" + DaccXML.UNITSYSTEMS + ">" + "\n");

			// The base system always comes first. Extended systems follow in Hashtable order,
			// which is unspecified.
			baseUnitSystem.appendXMLConfig (buffer, tabCount + 1);
			Object unitSystem = null;
			Enumeration unitSystemsEnum = unitSystems.elements();
			while (unitSystemsEnum.hasMoreElements())
			{
				unitSystem = unitSystemsEnum.nextElement();
				// Only ExtUnitSystem entries are written here, so the base system stored in the
				// same map is not written a second time.
				if (unitSystem instanceof ExtUnitSystem)
				{
					((ExtUnitSystem)unitSystem).appendXMLConfig (buffer, tabCount + 1);
				}
			}

			XMLHelper.appendTabs (buffer, tabCount);
			buffer.append ("</" + DaccXML.UNITSYSTEMS + ">" + "\n");
		}
	}

/******************************Private stuff*****************************************************/
	/**
	 * Loads a class.
	 */
	static Class classForName (String className)
	{
		try
		{
			return Class.forName (className);
		}
		catch (ClassNotFoundException cnfe)
		{
			// A missing class becomes an Error, so it fails the field initialiser instead of
			// leaving a null class.
			throw new NoClassDefFoundError (cnfe.getMessage());
		}
	}
}
