/*
 * Keeps a named set of linear units, each stored by id as a UnitEntry holding offset, factor and
 * description, and converts values between raw and scaled form through the entry found for an id.
 * addUnit fills the table and must run before any lookup of that id. For an unknown id, lookups
 * log a warning and return NaN or null, while the two conversions throw ValueOutOfBoundsException.
 * appendXMLConfig writes the system and then each unit as XML.
 */
package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.value.LinearValueCustomizer;
import at.dravovio.vis.dacc.value.Value;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ExtUnitSystem implements UnitSystem, XMLConfigPersistable {
	
	private String id;
	/**
	 * Maps unit id to UnitEntry; Hashtable rejects null keys, so a null id fails with
	 * NullPointerException already in containsUnit.
	 */
	private Hashtable units = new Hashtable();
	
	private static Category logger;
	static {
		// loggerClass is still null when this runs, so classForName resolves the class once and
		// caches it in loggerClass.
		logger = Category.getInstance((ExtUnitSystem.loggerClass == null ? ExtUnitSystem.loggerClass = classForName("at.dravovio.vis.dacc.ExtUnitSystem") : ExtUnitSystem.loggerClass)); 
	}

	ExtUnitSystem(String id) {
		this.id = id;
	}
	
	/**
	 * Both checks run before put, so a duplicate id or a zero factor throws InstantiationException
	 * and leaves the table unchanged.
	 */
	public void addUnit(String id, double offset, double factor, String desc) throws InstantiationException {
		if (containsUnit(id)) {
			String message= "ExtUnitSystem.addUnit: Unit with id '"+id+"' exists already!";
			logger.warn(message);
			throw new InstantiationException(message);	
		}
		// The zero test uses Value.equals instead of ==, so its comparison rule decides which
		// near-zero factors are refused.
		if (Value.equals(factor, 0)) {
			String message= "ExtUnitSystem.addUnit: Factor: 0.0 is not valid!";
			logger.warn(message);
			throw new InstantiationException(message);
		}
		units.put(id, new UnitEntry(id, offset, factor, desc));
	}

	public double getOffset(String id) {
		if (containsUnit(id)) return ((UnitEntry)units.get(id)).getOffset();
		String message= "ExtUnitSystem.getOffset: Unit with id '"+id+"' not found!";
		logger.warn(message);
		return Double.NaN;
	}

	public double getFactor(String id) {
		if (containsUnit(id)) return ((UnitEntry)units.get(id)).getFactor();
		String message= "ExtUnitSystem.getFactor: Unit with id '"+id+"' not found!";
		logger.warn(message);
		return Double.NaN;
	}
	
	/**
	 * Conversion is delegated to the entry's inherited LinearValueCustomizer logic; unlike
	 * getOffset, an unknown id throws instead of yielding NaN.
	 */
	public double calcScaledValue(String id, double raw) throws ValueOutOfBoundsException {
		if (containsUnit(id)) return ((UnitEntry)units.get(id)).calcScaledValue(raw);
		String message= "ExtUnitSystem.calcScaledValue: Unit with id '"+id+"' not found!";
		logger.warn(message);
		throw new ValueOutOfBoundsException(message);
	}
	
	public double calcRawValue(String id, double scaled) throws ValueOutOfBoundsException {
		if (containsUnit(id)) return ((UnitEntry)units.get(id)).calcRawValue(scaled);
		String message= "ExtUnitSystem.calcRawValue: Unit with id '"+id+"' not found!";
		logger.warn(message);
		throw new ValueOutOfBoundsException(message);
	}

	public String getId() { return id; }
	
	public boolean containsUnit(String id) { return units.containsKey(id); }

	public String getDescritption(String id) {
		if (containsUnit(id)) return ((UnitEntry)units.get(id)).getDescription();
		String message= "ExtUnitSystem.getDescription: Unit with id '"+id+"' not found!";
		logger.warn(message);
		return null;
	}
	
	public String toString() { return this.getId(); }
	
	/**
	 * Units are written one indent level deeper by UnitEntry.appendXMLConfig; Hashtable
	 * enumeration order is unspecified, so unit order may differ from insertion order.
	 */
	public void appendXMLConfig(StringBuffer sb, int indent) {
		XMLHelper.appendTabs(sb, indent);
		sb.append("<unitsystem id=\""+id+"\">\n");
		XMLHelper.appendXMLConfig(sb, units.elements(), indent+1);
		XMLHelper.appendTabs(sb, indent);
		sb.append("</unitsystem>\n");
		sb.append("\n");
	}
	
	public Enumeration getUnitIds() {
		return units.keys();
	}
	
	/**
	 * Sets the inherited offset, factor and description fields directly; its own id field shadows
	 * the enclosing system's id.
	 */
	private class UnitEntry extends LinearValueCustomizer {
		private String id;
	
		UnitEntry(String id, double offset, double factor, String desc) {
			this.id = id;
			this.offset = offset;
			this.factor = factor;
			this.description = desc;
		}
		
		public void appendXMLConfig(StringBuffer sb, int indent) {
			XMLHelper.appendTabs(sb, indent);
			sb.append("<unit "
				+"id=\""+XMLHelper.escapeAttribute(id)+"\" "
				+" offset=\""+Double.toString(offset)+"\" "
				+" factor=\""+Double.toString(factor)+"\" "
				+" description=\""+XMLHelper.escapeAttribute(description)+"\"/>\n");
		}
		
		public void setParameter(String name, String value) throws InvalidParamException, InvalidParamValueException {
		}
		
		/**
		 * Only "id" is answered; any other name yields null rather than an exception.
		 */
		public String getParameter(String name) throws InvalidParamException {
			if ("id".equals(name)) {
				return id;
			}
			return null;
		}
		
		public Enumeration getSupportedParameters() {
			Vector params = new Vector();
			params.addElement("id");
			return params.elements();
		}
	}
	
	static Class loggerClass;
	
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, so a failed lookup during static
	 * initialisation aborts loading of the class.
	 */
	static Class classForName(String name) {
		Class result;
		try {
			result = Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return result;
	}
}
