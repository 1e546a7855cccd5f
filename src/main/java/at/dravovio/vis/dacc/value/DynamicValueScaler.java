/*
 * Scales values linearly with a factor and an offset that are read live from two project items
 * instead of fixed numbers. Each of the two is named by a data source, a group and an item name.
 * The inherited calcScaledValue and calcRawValue call the overridden getFactor and getOffset, so
 * every conversion looks up the data source, group and item again and reads the current value. Any
 * lookup or read failure, and a zero factor, yields NaN, which the inherited bounds check turns
 * into a ValueOutOfBoundsException. The five names keep one fixed order through the constructor,
 * the XML output and the supported parameter list.
 */
package at.dravovio.vis.dacc.value;

import at.dravovio.sys.log.Category;
import at.dravovio.util.HashCodeCalculator;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.ReadMode;

import java.util.Enumeration;
import java.util.Vector;

public class DynamicValueScaler
		extends LinearValueCustomizer
{
	/**
	 * Holds the data sources. It is set once by the constructor, is never null after it, and is
	 * used by every factor and offset lookup.
	 */
	private Project project = null;
	private String dataSourceName;
	private String factorGroupName;
	private String factorItemName;
	private String offsetGroupName;
	private String offsetItemName;
	/**
	 * Class cache, filled lazily by the logger initializer through loadClass.
	 */
	static Class dynamicValueScalerClass;
	private static Category logger = Category.getInstance(
			(dynamicValueScalerClass == null) 
			? (dynamicValueScalerClass = loadClass("at.dravovio.vis.dacc.value.DynamicValueScaler"))
			: dynamicValueScalerClass);

	
	/**
	 * Parameter keys for getParameter and setParameter, which match them ignoring case.
	 */
	public static final String DATASOURCE = "datasource";
	
	public static final String FACTOR_GROUP = "factor_group";
	
	public static final String FACTOR_ITEM = "factor_item";
	
	public static final String OFFSET_GROUP = "offset_group";
	
	public static final String OFFSET_ITEM = "offset_item";
	
	
	/**
	 * Expects exactly five names in this order: data source, factor group, factor item, offset
	 * group, offset item. Any other count, or a null project, is logged and rejected with
	 * InstantiationException. The names are stored without checking that they exist and are
	 * resolved on each read.
	 */
	public DynamicValueScaler(Project project, String[] parameters)
			throws InstantiationException
	{
		if (parameters.length != 5)
		{
			String s = "DynamicValueScaler.DynamicValueScaler: Wrong count of parameters!";
			logger.warn(s);
			throw new InstantiationException(s);
		}
		if (project == null)
		{
			String s = "DynamicValueScaler.DynamicValueScaler: Project 'null' is not valid!";
			logger.warn(s);
			throw new InstantiationException(s);
		}
		
		this.project = project;
		setDataSourceName(parameters[0]);
		setFactorGroupName(parameters[1]);
		setFactorItemName(parameters[2]);
		setOffsetGroupName(parameters[3]);
		setOffsetItemName(parameters[4]);
	}
	

	public double getFactor()
	{
		DataSource ds = null;
		Group factorGroup = null;
		Item factorItem = null;
		
		// The data source in which the factor group can be found
		ds = project.getDataSource(getDataSourceName());
		// A missing data source is logged and signalled as NaN; the inherited scaling then turns
		// that NaN into an exception.
		if (ds == null)
		{
			String s = "DynamicValueScaler.getFactor: DataSource '" 
				+ getDataSourceName()	+ "' is not valid!";
			logger.warn(s);
			return Double.NaN;
		}
		else
		{
			factorGroup = ds.getGroup(getFactorGroupName());
		}
		
		// Check the group
		if (factorGroup == null)
		{
			String s = "DynamicValueScaler.getFactor: Group '" 
				+ getFactorGroupName() + "' is not valid!";
			logger.warn(s);
			return Double.NaN;
		}
		
		// The item from which the factor should be read
		factorItem = factorGroup.getItem(getFactorItemName());
		if (factorItem == null)
		{
			String s = "DynamicValueScaler.getFactor: Item '" 
				+ getFactorItemName() + "' is not valid!";
			logger.warn(s);
			return Double.NaN;
		}
		
		Value value = null;
		
		try
		{
			// A connected item is read from its cache, while an unconnected one is read from the
			// device directly.
			if (factorItem.isConnected())
			{
				value = factorItem.read(ReadMode.FROM_CACHE);
			}
			else
			{
				value = factorItem.read(ReadMode.FROM_DEVICE);
			}
		}
		catch (Exception e)
		{
			// Any read failure, checked or not, becomes NaN rather than an exception.
			String s = "DynamicValueScaler.getFactor: Can't get value of item '" 
				+ getFactorItemName() + "'!";
			logger.warn(s);
			return Double.NaN;
		}
		double factor = value.getRawDoubleValue();
		// Zero is refused because the inherited calcScaledValue divides by the factor.
		if (Value.equals(0.0, factor))
		{
			String s = "DynamicValueScaler.getFactor: Factor: "	+ factor +" is not valid!";
			logger.warn(s);
			return Double.NaN;
		}
		try
		{
			// A value rejected by the bounds check of Value also gives NaN.
			Value.checkBoundsOfDouble(factor);
		}
		catch (ValueOutOfBoundsException e)
		{
			String s = "DynamicValueScaler.getFactor: Factor: "	+ factor +" is not valid!";
			logger.warn(s);
			return Double.NaN;
		}
		return factor;
	}

	public double getOffset()
	{
		DataSource ds = null;
		Group offsetGroup = null;
		Item offsetItem = null;
		
		// The data source in which the offset group can be found
		ds = project.getDataSource(getDataSourceName());
		// Same lookup chain as getFactor, on the offset group and item, with the same NaN result
		// on any failure.
		if (ds == null)
		{
			String s = "DynamicValueScaler.getOffset: DataSource '" 
				+ getDataSourceName() + "' is not valid!";
			logger.warn(s);
			return Double.NaN;
		}
		else
		{
			offsetGroup = ds.getGroup(getOffsetGroupName());
		}
		
		// Check the group
		if (offsetGroup == null)
		{
			String s = "DynamicValueScaler.getOffset: Group '" 
				+ getOffsetGroupName() + "' is not valid!";
			logger.warn(s);
			return Double.NaN;
		}
		
		// The item from which the offset should be read
		offsetItem = offsetGroup.getItem(getOffsetItemName());
		if (offsetItem == null)
		{
			String s = "DynamicValueScaler.getOffset: Item '" 
				+ getOffsetItemName() + "' is not valid!";
			logger.warn(s);
			return Double.NaN;
		}
		
		Value value = null;
		
		try
		{
			if (offsetItem.isConnected())
			{
				value = offsetItem.read(ReadMode.FROM_CACHE);
			}
			else
			{
				value = offsetItem.read(ReadMode.FROM_DEVICE);
			}
		}
		catch (Exception e)
		{
			String s = "DynamicValueScaler.getOffset: Can't get value of item '" 
				+ getOffsetItemName() + "'!";
			logger.warn(s);
			return Double.NaN;
		}
		double offset = value.getRawDoubleValue();
		// Unlike the factor, zero is an allowed offset; only the bounds check of Value can reject
		// it.
		try
		{
			Value.checkBoundsOfDouble(offset);
		}
		catch (ValueOutOfBoundsException e)
		{
			String s = "DynamicValueScaler.getOffset: Invalid offset: " + offset + "!";
			logger.warn(s);
			return Double.NaN;
		}
		return offset;
	}

	/**
	 * Writes a customizer element naming the runtime class, followed by five string children in
	 * the constructor's parameter order, so child 0 is the data source and child 4 the offset
	 * item. Each name is escaped as an attribute, and the children get offset plus one tabs.
	 */
	public void appendXMLConfig(StringBuffer buffer, int offset)
	{
		XMLHelper.appendTabs(buffer, offset);
		buffer.append("<customizer class=\"" + this.getClass().getName() + "\">\n");
		
		XMLHelper.appendTabs(buffer, offset+1);
		buffer.append("<string value=\"" + XMLHelper.escapeAttribute(getDataSourceName()) + "\"/>\n");
		
		XMLHelper.appendTabs(buffer, offset+1);
		buffer.append("<string value=\"" + XMLHelper.escapeAttribute(getFactorGroupName()) + "\"/>\n");
		
		XMLHelper.appendTabs(buffer, offset+1);
		buffer.append("<string value=\"" + XMLHelper.escapeAttribute(getFactorItemName())	+ "\"/>\n");
		
		XMLHelper.appendTabs(buffer, offset+1);
		buffer.append("<string value=\"" + XMLHelper.escapeAttribute(getOffsetGroupName()) + "\"/>\n");
		
		XMLHelper.appendTabs(buffer, offset+1);
		buffer.append("<string value=\"" + XMLHelper.escapeAttribute(getOffsetItemName()) + "\"/>\n");
		
		XMLHelper.appendTabs(buffer, offset);
		buffer.append("</customizer>\n");
	}


	/**
	 * Get the Name of the correspondig DataSource.
	 * @return name - the name of the datasource.
	 */
	public String getDataSourceName() {
		return dataSourceName;
	}
	
	/**
	 * Set the name of the corresponding datasource.
	 * @param name The datasource name.
	 */
	public void setDataSourceName(String name) throws IllegalArgumentException {
		this.dataSourceName = name;
	}

	/**
	 * Get the name of the corresponding factor group
	 * @return The group name.
	 */
	public String getFactorGroupName() {
		return factorGroupName;
	}

	/**
	 * Set the name of the corresponding factor group.
	 * @param name The factor group name.
	 */
	public void setFactorGroupName(String name) {
		this.factorGroupName = name;
	}

	/**
	 * Get the name of the corresponding factor item.
	 * @return The item name.
	 */
	public String getFactorItemName() {
		return factorItemName;
	}
	
	/**
	 * Set the name of the corresponding factor item.
	 * @param name The factor item name.
	 */
	private void setFactorItemName(String name) {
		this.factorItemName = name;
	}
	
	/**
	 * Get the name of the corresponding offset group.
	 * @return The group name.
	 */
	public String getOffsetGroupName() {
		return offsetGroupName;
	}

	/**
	 * Set the name of the corresponding offset group.
	 * @param name The offset group name.
	 */
	public void setOffsetGroupName(String name) {
		this.offsetGroupName = name;
	}

	/**
	 * Get the name of the corresponding offset item.
	 * @return The item name.
	 */
	public String getOffsetItemName() {
		return offsetItemName;
	}

	/**
	 * Set the name of the correspinding offset item.
	 * @param name The offset item name.
	 */
	private void setOffsetItemName(String name) {
		this.offsetItemName = name;
	}

	/**
	 * Equal when all five names match. The project is not compared, so scalers on different
	 * projects with the same names are equal.
	 */
	public boolean equals(Object obj)
	{
		if(this == obj)
			return true;
		if(obj == null)
			return false;
		
		if(obj instanceof DynamicValueScaler)
		{
			if(!dataSourceName.equals(((DynamicValueScaler) obj).getDataSourceName()))
				return false;
			if(!factorGroupName.equals(((DynamicValueScaler) obj).getFactorGroupName()))
				return false;
			if(!factorItemName.equals(((DynamicValueScaler) obj).getFactorItemName()))
				return false;
			if(!offsetGroupName.equals(((DynamicValueScaler) obj).getOffsetGroupName()))
				return false;
			if(!offsetItemName.equals(((DynamicValueScaler) obj).getOffsetItemName()))
				return false;
			
			return true;
		}
		else
			return false;
	}
	
	public int hashCode()
	{
		// Combines the same five names that equals compares, starting from 17, so equal scalers
		// hash alike.
		int hash = 17;
		hash = HashCodeCalculator.getInstance().getHashCodeForObject(hash, dataSourceName);
		hash = HashCodeCalculator.getInstance().getHashCodeForObject(hash, factorGroupName);
		hash = HashCodeCalculator.getInstance().getHashCodeForObject(hash, factorItemName);
		hash = HashCodeCalculator.getInstance().getHashCodeForObject(hash, offsetGroupName);
		hash = HashCodeCalculator.getInstance().getHashCodeForObject(hash, offsetItemName);
		
		return hash;
	}

	/**
	 * A name matching no key gives null rather than an exception.
	 */
	public String getParameter(String name) throws InvalidParamException
	{
		if(DATASOURCE.equalsIgnoreCase(name))
			return this.getDataSourceName();
		if(FACTOR_GROUP.equalsIgnoreCase(name))
			return this.getFactorGroupName();
		if(FACTOR_ITEM.equalsIgnoreCase(name))
			return this.getFactorItemName();
		if(OFFSET_GROUP.equalsIgnoreCase(name))
			return this.getOffsetGroupName();
		if(OFFSET_ITEM.equalsIgnoreCase(name))
			return this.getOffsetItemName();
		return null;
	}


	/**
	 * Builds a fresh vector on each call, listing the keys in constructor order.
	 */
	public Enumeration getSupportedParameters()
	{
		Vector params = new Vector();
		
		params.addElement(DATASOURCE);
		params.addElement(FACTOR_GROUP);
		params.addElement(FACTOR_ITEM);
		params.addElement(OFFSET_GROUP);
		params.addElement(OFFSET_ITEM);
		
		return params.elements();
	}


	public void setParameter(String name, String value) throws InvalidParamException, InvalidParamValueException
	{
		// Set by whichever branch matched; the keys all differ, so at most one setter runs.
		boolean worked = false;
		try
		{
			if(DATASOURCE.equalsIgnoreCase(name))
			{
				setDataSourceName(value);
				worked = true;
			}
			if(FACTOR_GROUP.equalsIgnoreCase(name))
			{
				setFactorGroupName(value);
				worked = true;
			}
			if(FACTOR_ITEM.equalsIgnoreCase(name))
			{
				setFactorItemName(value);
				worked = true;
			}
			if(OFFSET_GROUP.equalsIgnoreCase(name))
			{
				setOffsetGroupName(value);
				worked = true;
			}
			if(OFFSET_ITEM.equalsIgnoreCase(name))
			{
				setOffsetItemName(value);
				worked = true;
			}
		}
		catch(Exception e)
		{
			// Any exception from a setter is reported as InvalidParamException, not
			// InvalidParamValueException.
			String s = "DynamicValueScaler.setParameter: Value "
				+ value + " not valid for Parameter " + name;
			logger.error(s);
			throw new InvalidParamException(s);
		}
		// A name matching no key is rejected after the try block.
		if(worked == false)
		{
			String s = "DynamicValueScaler.setParameter: Param "
				+ name + " not supported.";
			logger.error(s);
			throw new InvalidParamException(s);
		}
	}
	
	/**
	 * Turns a missing class into NoClassDefFoundError; here it is used to build the static logger.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
