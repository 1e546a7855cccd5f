package at.dravovio.vis.alarm;

import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.Project;

import java.util.Vector;

/**
 * <CODE>ItemAlarmServer</CODE> is the alarm server for item based alarm categories.
 * Each category identifies the alarm parameters as the item and its
 * underlying datasource.<BR><BR>
 * The <CODE>ItemAlarmServer</CODE> has the following public parameters:<BR>
 * <TABLE FRAME="BOX" RULES="ALL" BORDER="1">
 * <TR>
 * <TH>Name</TH>  <TH>Description</TH>
 * <TR>
 * <TR>
 * <TH>POLLINGRATE</TH> <TH>Interval in milliseconds (at least MIN_POLLINGRATE).</TH>
 * <TR>
 * </TABLE>
 * <BR>
 * Supported categories are "logical item" and "numeric item".
 */
public final class ItemAlarmServer extends GenericAlarmServer {
	/**
	 * Shared by every ItemAlarmServer instance; getSupportedCategories hands out this Vector
	 * itself, so changes to it affect all servers.
	 */
	static Vector suppportedCategories = new Vector();
	public static LogicalItemAlarmCategory LOGICAL_ITEM_CATEGORY = new LogicalItemAlarmCategory("logical item",1);
	public static NumericItemAlarmCategory NUMERIC_ITEM_CATEGORY = new NumericItemAlarmCategory("numeric item",2);
	public static final int MIN_POLLINGRATE 		= 300;
	public static final String POLLINGRATE 		= "POLLINGRATE";
	
	static {
		suppportedCategories.addElement(LOGICAL_ITEM_CATEGORY);
		suppportedCategories.addElement(NUMERIC_ITEM_CATEGORY);		
	}
/**
 * ItemAlarmServer constructor; the polling rate defaults to 500.
 */
public ItemAlarmServer(Project project, AlarmDispatcher parent, String instanceName) {
	super(project, parent, instanceName);		
	// This put also registers POLLINGRATE as a known name, because checkParameter accepts only
	// keys present in parameters. The default of 500 is above MIN_POLLINGRATE.
	parameters.put(POLLINGRATE, new Integer(500));
}
/**
 * Get the supported categories of an AlarmServer.
 * @return java.util.Vector of AlarmCategory
 */
public Vector getSupportedCategories() {	
	return suppportedCategories;	
}
/**
 * Checks whether the named category is supported by this AlarmServer.
 */
public boolean isSupportedCategory(String categoryName) {
	if (categoryName == null) return false;
	AlarmCategory category = null;	
	int count = suppportedCategories.size();
	for (int i = 0; i < count; i++) {
		category = (AlarmCategory)suppportedCategories.elementAt(i);
		if (category.getCategory().equals(categoryName)) return true; 
	}
	return false;	
}
/**
 * Returns the id of the named supported category.
 */
public int getCategoryId(String category) throws NotSupportedCategoryException {
	AlarmCategory cat = null;	
	int count = suppportedCategories.size();
	for (int i = 0; i < count; i++) {
		cat = (AlarmCategory)suppportedCategories.elementAt(i);
		// Unlike isSupportedCategory, a null name is not rejected up front. It ends in the
		// exception below, whose message contains "null".
		if (cat.getCategory().equals(category)) return cat.getId(); 
	}
	StringBuffer sBuffer = new StringBuffer("ItemAlarmServer.getCategoryId: Category '");
	sBuffer.append(category);
	sBuffer.append("' not supported!");
	throw new NotSupportedCategoryException(sBuffer.toString());
}
/**
 * Adds a category; only ItemAlarmCategory instances are accepted.
 */
public void addCategory(AlarmCategory category) throws NotSupportedCategoryException {
	synchronized(categories) {
		// The type check runs under the lock, before the add, so a rejected category never enters
		// the list.
		if (!(category instanceof ItemAlarmCategory)) {
			String reason = "ItemAlarmServer.addCategory: Category must be instance of ItemAlarmCategory!";
			throw new NotSupportedCategoryException(reason);
		}		
		categories.addElement(category);
	}
}
public void setParameter(String parameter, String value) throws InvalidParamException, InvalidParamValueException {
	this.checkParameter(parameter);
	this.setParameterValue(parameter, value);	
}
public String getParameter(String parameter) throws InvalidParamException {
	this.checkParameter(parameter);
	// A name can pass checkParameter and still yield null here; only POLLINGRATE returns a value.
	if (POLLINGRATE.equalsIgnoreCase(parameter)) {
		return ((Integer)parameters.get(POLLINGRATE)).toString();		
	}
	return null;	
}
/**
 * Checks that the parameter name is known to this AlarmServer (case insensitive).
 */
private void checkParameter(String parameter) throws InvalidParamException {
	if (parameter == null) {  
		String reason = "ItemAlarmServer.checkParameter: Parameter 'null' not valid!";
		logger.warn(reason);
		throw new InvalidParamException(reason);
	}
	if ("".equals(parameter)) {
		String reason = "ItemAlarmServer.checkParameter: Parameter '' is not valid!";
		logger.warn(reason);
		throw new InvalidParamException(reason);		
	}		
	// The lookup is case-insensitive only because keys are stored upper-case: "pollingRate"
	// becomes "POLLINGRATE" and is found.
	String param = parameter.toUpperCase();
	if (parameters.containsKey(param)) return;
	StringBuffer sBuffer = new StringBuffer("ItemAlarmServer.checkParameter: Parameter '");
	sBuffer.append(parameter);
	sBuffer.append("' not supported by AlarmServer '");
	sBuffer.append(this.getName());
	sBuffer.append("'!");
	String reason = sBuffer.toString();
	logger.warn(reason);
	throw new InvalidParamException(reason);
}
/**
 * Sets the parameter value.
 * The polling rate is only changed if it is not less than the minimum one.
 */
private void setParameterValue(String parameter, String value) throws InvalidParamValueException {
	if (value == null) {
		StringBuffer sBuffer = new StringBuffer("ItemAlarmServer.setParameterValue: Value 'null' not applicable with parameter '");
		sBuffer.append(parameter);
		sBuffer.append("'!");
		String reason = sBuffer.toString();
		logger.warn(reason);
		throw new InvalidParamValueException(reason);		
	}
	int rate = 0;		
	try {
		// A name that passed checkParameter but is not POLLINGRATE is accepted and changes
		// nothing.
		if (POLLINGRATE.equalsIgnoreCase(parameter)) {
			rate = Integer.parseInt(value);							
			// For example, "250" is rejected and "300" is accepted. On rejection the previous rate
			// stays in place.
			if (rate < MIN_POLLINGRATE) {
				StringBuffer sBuffer = new StringBuffer("ItemAlarmServer.setParameterValue: POLLINGRATE '");				
				sBuffer.append(value);
				sBuffer.append("' less than minimum '");
				sBuffer.append(MIN_POLLINGRATE);
				sBuffer.append("'!");
				String reason = sBuffer.toString();
				logger.warn(reason);
				// This exception is not a NumberFormatException, so the catch below lets it
				// through and the minimum-rate message reaches the caller.
				throw new InvalidParamValueException(reason);		
			}			
			parameters.put(POLLINGRATE, new Integer(rate));
		}	
	} catch (NumberFormatException nfe) {
		// Reached for non-numeric or out-of-int-range text, such as "abc" or "99999999999".
		StringBuffer sBuffer = new StringBuffer("ItemAlarmServer.setParameterValue: Value '");
		sBuffer.append(value);
		sBuffer.append("' not applicable with parameter '");
		sBuffer.append(parameter);
		sBuffer.append("'!");
		String reason = sBuffer.toString();
		logger.warn(reason);
		throw new InvalidParamValueException(reason);		
	}	
}


}
