package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.value.LinearValueCustomizer;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A unit system version.<br>
 * The unit values of this unit system version have a 1:1 relationship
 * (no calculation need to be done).
 * 
 */ 
public class BaseUnitSystem implements UnitSystem {
	private String id;

	// maps unit ids to unit entries
	private Hashtable units = new Hashtable();

	/**
	 * One logger is shared by all unit systems.
	 */
	private static Category logger =
		Category.getInstance(BaseUnitSystem.class);
	/**
	 * Creates a new BaseUnitSystem object.
	 * 
	 * @param newId
	 */
	BaseUnitSystem(String newId) {
		id = newId;
	}

	/**
	 * Adds a unit with the given id and description.
	 * 
	 * @param newUnit
	 * @param description
	 * 
	 * @throws InstantiationException if a unit with this id already exists
	 */
	public void addUnit(String newUnit, String description) throws InstantiationException {
		// A duplicate id is rejected instead of replacing the existing entry. A null id throws
		// NullPointerException from Hashtable.
		if (containsUnit(newUnit)) {
			String message = "BaseUnitSystem.addUnit: Unit with id '" + newUnit + "' exists already!";

			logger.warn(message);

			throw new InstantiationException(message);
		}
		units.put(newUnit, new UnitEntry(newUnit, description));
	}

	/**
	 * Gets the id.
	 * 
	 * @return id.
	 */
	public String getId() {
		return id;
	}

	// we do no calculations for this type of unit system version, so
	// our implementation of this method simply returns the passed value.
	public double calcRawValue(String newId, double value) throws ValueOutOfBoundsException {
		// The mapping is the identity for every id, known or not: 12.5 in gives 12.5 out. It
		// matches factor 1.0 and offset 0.0 below.
		return value;
	}

	public double calcScaledValue(String newId, double value) throws ValueOutOfBoundsException {
		return value;
	}

	/**
	 * These values describe the same identity mapping, raw = scaled * 1.0 + 0.0, and the unit id
	 * is ignored.
	 */
	public double getFactor(String newId) {
		return 1.0;
	}

	public double getOffset(String newId) {
		return 0.0;
	}

	public boolean containsUnit(String unit) {
		return units.containsKey(unit);
	}

	/**
	 * Returns the description of the given unit, or null if it is unknown.
	 * 
	 * @param unit
	 */
	public String getDescritption(String unit) {
		// An unknown unit logs a warning and returns null; callers must handle null.
		if (containsUnit(unit)) {
			return ((UnitEntry) units.get(unit)).getDescription();
		} else {
			String message = "BaseUnitSystem.getDescription: Unit with id '" + unit + "' not found!";

			logger.warn(message);

			return null;
		}
	}

	public String toString() {
		return getId();
	}

	/**
	 * Appends the objects XML-configuration to a StringBuffer.<br>
	 * 
	 * @param sb StringBuffer
	 * @param tn Tabnumber (number of tabs set before generated XML-Code, just
	 * 		    for layouting reasons)
	 */
	public void appendXMLConfig(StringBuffer sb, int tn) {
		XMLHelper.appendTabs(sb, tn);
		sb.append("<baseunitsystem id=\""+id+"\">\n");
		// Entries are written in Hashtable enumeration order, which need not match the order in
		// which units were added.
		XMLHelper.appendXMLConfig(sb, units.elements(), tn+1);
		XMLHelper.appendTabs(sb, tn);
		sb.append("</baseunitsystem>\n");
	}

	/**
	 * This method returns the Enumeration with String objects representing unit ids.
	 * 
	 * @return Enumeration of ids
	 */
	public Enumeration getUnitIds() {
		return units.keys();
	}

	/**
	 * This class represents a unit-id-description pair.
	 * 
	 */
	private class UnitEntry extends LinearValueCustomizer {
		private String entryId;

		/**
		 * Creates a new UnitEntry object.
		 * 
		 * @param newId
		 * @param description
		 */
		UnitEntry(String newId, String description) {
			this.entryId = newId;
			// description is the inherited LinearValueCustomizer field, so the inherited code sees
			// the same text.
			this.description = description;
		}

		/* (non-Javadoc)
		 * @see at.dravovio.vis.dacc.value.LinearValueCustomizer#appendXMLConfig(java.lang.StringBuffer, int)
		 */
		public void appendXMLConfig(StringBuffer sb, int tn) {
			XMLHelper.appendTabs(sb,tn);
			sb.append("<baseunit id=\""+XMLHelper.escapeAttribute(entryId)+"\" "+" description=\""+XMLHelper.escapeAttribute(description)+"\"/>\n");
		}

		/* (non-Javadoc)
		 * @see at.dravovio.vis.dacc.value.LinearValueCustomizer#getParameter(java.lang.String)
		 */
		public String getParameter(String param) throws InvalidParamException {
			// Only "id" is readable, matching getSupportedParameters; the description is not
			// exposed as a parameter.
			if ("id".equals(param)) {
				return entryId;
			} else {
				return null;
			}
		}

		/* (non-Javadoc)
		 * @see at.dravovio.vis.dacc.value.LinearValueCustomizer#getSupportedParameters()
		 */
		public Enumeration getSupportedParameters() {
			Vector params = new Vector();
			params.addElement("id");
			return params.elements();
		}

		/* (non-Javadoc)
		 * @see at.dravovio.vis.dacc.value.LinearValueCustomizer#setParameter(java.lang.String, java.lang.String)
		 */
		public void setParameter(String param, String value) throws InvalidParamException, InvalidParamValueException {
			//no processing needed
		}
	}
}
