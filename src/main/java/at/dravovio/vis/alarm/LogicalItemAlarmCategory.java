package at.dravovio.vis.alarm;

import at.dravovio.sys.log.Category;
import at.dravovio.util.HashCodeCalculator;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.ReadMode;
import at.dravovio.vis.dacc.value.Value;

import java.io.IOException;
import java.util.Vector;

/**
 * Holds exactly one Alarm. Its state comes from comparing the item value with zero according to
 * alarmLogic.
 */
public final class LogicalItemAlarmCategory extends ItemAlarmCategory {
	private static Category logger = Category.getInstance(LogicalItemAlarmCategory.class);
	private int alarmLogic				= 0;		// 0 = alarm when value is zero, otherwise alarm when nonzero
	private long alarmCode				= 0;
	private Alarm alarm					= null;		// only one for this category	
	private AlarmState alarmState 		= null;
/**
 * LogicalItemAlarmCategory constructor.
 * @param category java.lang.String
 * @param id int
 */
LogicalItemAlarmCategory(final String category, final int id) {
	this.category = category;
	this.id = id;
}
/**
 * LogicalItemAlarmCategory constructor. The following values are supposed:
 * @param String - alarm category
 * @param String - name of the datasource
 * @param String - name of the group
 * @param String - name of the item
 * @param String - alarm logic
 * @param String - priority
 * @param String - alarm code
 */
public LogicalItemAlarmCategory(final Project project, final AlarmServer alarmServer, final String[] values) throws InstantiationException {		
	this.project = project;
	checkProject(this.project);
	this.alarmServer = alarmServer;		
	GenericAlarmServer.checkAlarmServer(this.alarmServer, ItemAlarmServer.class);
	setParams(values);
	this.alarmState = new AlarmState(AlarmState.DEACTIVATED.getState());
	// The Alarm is built after setParams so that it gets the parsed alarmCode.
	this.alarm = new Alarm(this.alarmServer, this, 0, this.alarmState, this.alarmCode);	
}
/**
 * LogicalItemAlarmCategory constructor without alarm server. The following values are supposed:
 * @param String - alarm category
 * @param String - name of the datasource
 * @param String - name of the group
 * @param String - name of the item
 * @param String - alarm logic
 * @param String - priority
 * @param String - alarm code
 */
public LogicalItemAlarmCategory(final Project project, final String[] values) throws InstantiationException {		
	this.project = project;
	checkProject(this.project);
	setParams(values);
	this.alarmState = new AlarmState(AlarmState.DEACTIVATED.getState());
	// this.alarmServer is not assigned in this constructor, so the Alarm gets whatever that field
	// holds.
	this.alarm = new Alarm(this.alarmServer, this, 0, this.alarmState, this.alarmCode);
}
/**
 * LogicalItemAlarmCategory constructor. 
 * @param Project
 * @param AlarmServer
 * @param String - category
 * @param Item - item associated with the alarm
 * @param int - logic
 * @param int - priority
 * @param long - alarm code				
 */
public LogicalItemAlarmCategory(	final Project project, 
									final AlarmServer alarmServer,
									final String category,									 
									final Item item,									 
									final int alarmLogic,
									final int priority,
									final long alarmCode) throws InstantiationException {			
		this.project = project;
		checkProject(this.project);
		this.alarmServer = alarmServer;		
		GenericAlarmServer.checkAlarmServer(this.alarmServer, ItemAlarmServer.class);
		if (item == null) {
			String reason = "LogicalItemAlarmCategory.LogicalItemAlarmCategory: Item 'null' is not valid!";
			logger.warn(reason);
			throw new InstantiationException(reason);
		}
		// The index order must match setParams and appendXMLConfig: category, datasource, group,
		// item, logic, priority, code.
		String[] values = new String[7];
		values[0] = category;		
		values[1] = item.getGroup().getDataSource().getName();
		values[2] = item.getGroup().getName();
		values[3] = item.getName();
		values[4] = Integer.toString(alarmLogic);
		values[5] = Integer.toString(priority);
		values[6] = Long.toString(alarmCode);		
		setParams(values);						
		this.alarmState = new AlarmState(AlarmState.DEACTIVATED.getState());
		this.alarm = new Alarm(this.alarmServer, this, 0, this.alarmState, this.alarmCode);
	}
/**
 * Equal if project, category, datasource, group and item names are equal.
 */
public boolean equals(Object object) {
	if (this == object) return true;	
	if (object == null) return false;
	if (!(object instanceof LogicalItemAlarmCategory)) return false;
	Project proj = ((LogicalItemAlarmCategory)object).getProject();
	String category = ((LogicalItemAlarmCategory)object).getCategory();
	String dsName = ((LogicalItemAlarmCategory)object).getDataSourceName();
	String groupName = ((LogicalItemAlarmCategory)object).getGroupName();
	String itemName = ((LogicalItemAlarmCategory)object).getItemName();	
	// This object's fields are dereferenced and must be non-null. The other object's fields may be
	// null and then simply compare unequal.
	if (!this.project.equals(proj)) return false;
	if (!this.category.equals(category)) return false;
	if (!this.dataSourceName.equals(dsName)) return false;
	if (!this.groupName.equals(groupName)) return false;
	if (!this.itemName.equals(itemName)) return false;
	return true;
}
public int hashCode() {
	// Uses the same five fields as equals; keep the two methods in sync.
	int i = HashCodeCalculator.getInstance().getHashCodeForObject(17, this.project);	
	i = HashCodeCalculator.getInstance().getHashCodeForObject(i, this.category);
	i = HashCodeCalculator.getInstance().getHashCodeForObject(i, this.dataSourceName);
	i = HashCodeCalculator.getInstance().getHashCodeForObject(i, this.groupName);
	return HashCodeCalculator.getInstance().getHashCodeForObject(i, this.itemName);       
}
/**
 * Appends the XML configuration:
 * [alarmcategory class="Fully qualified class name"]
 *		[string value="Category" /]<BR>	
 *		[string value="Datasource name" /]<BR>	
 *		[string value="Group name" /]<BR>	     	
 * 		[string value="Item name" /]<BR>
 *		[string value="Alarm logic" /]<BR>      
 *		[string value="Priority" /]<BR>	
 * 		[string value="Alarm code" /]<BR>					
 *	[/alarmcategory]<BR>
 */
public void appendXMLConfig(StringBuffer sb, int depth) {
	XMLHelper.appendTabs(sb, depth);
	// The element order equals the setParams index order, so this output can be read back through
	// the String[] constructors.
	sb.append("<alarmcategory class=\"" + getClass().getName() + "\">\n");
	XMLHelper.appendTabs(sb, depth + 1);
	sb.append("<string value=\"" + XMLHelper.escapeAttribute(this.category) + "\"/>\n");
	XMLHelper.appendTabs(sb, depth + 1);
	sb.append("<string value=\"" + XMLHelper.escapeAttribute(this.dataSourceName) + "\"/>\n");
	XMLHelper.appendTabs(sb, depth + 1);
	sb.append("<string value=\"" + XMLHelper.escapeAttribute(this.groupName) + "\"/>\n");
	XMLHelper.appendTabs(sb, depth + 1);
	sb.append("<string value=\"" + XMLHelper.escapeAttribute(this.itemName) + "\"/>\n");
	XMLHelper.appendTabs(sb, depth + 1);
	sb.append("<string value=\"" + this.alarmLogic + "\"/>\n");
	XMLHelper.appendTabs(sb, depth + 1);
	sb.append("<string value=\"" + this.priority + "\"/>\n");
	XMLHelper.appendTabs(sb, depth + 1);
	sb.append("<string value=\"" + this.alarmCode + "\"/>\n");
	XMLHelper.appendTabs(sb, depth);
	sb.append("</alarmcategory>\n");
}
/**
 * Refreshes the underlying source and returns new Alarms if appropriate.
 * @return java.util.Vector of #Alarm or an empty Vector
 */
public Vector refreshAlarms() throws IOException, CommunicationException {
	Vector alarms = new Vector();
	// The alarm is returned only when its state changed. Otherwise the Vector is empty.
	if (this.updateAlarm()) alarms.addElement(this.alarm); 	
	return alarms;
}
/**
 * Returns the single alarm of this category.
 */
public Vector getAlarms() {
	Vector alarms = new Vector();
	synchronized (this.alarm) { alarms.addElement(this.alarm); }
	return alarms;	
}
/**
 * Reads the actual value of the item and updates the alarm state.
 * Returns true if the alarm state changed.
 */
private boolean updateAlarm() throws CommunicationException {				    
    try {        
	    // A connected item is read from its cache; an unconnected one is read directly from the
	    // device.
	    if (this.item.isConnected()) {
            this.actValue = this.item.read(ReadMode.FROM_CACHE);            
        } else {
            this.actValue = this.item.read(ReadMode.FROM_DEVICE);
        }        
	} catch (Exception ex) {
		String reason = "LogicalItemAlarmCategory.updateAlarm: Can't get value of item '" + 
                        this.itemName + "'!";
		logger.warn(reason);
		// The original exception becomes the cause; the reason text is only logged.
		throw new CommunicationException(ex);
	}
	AlarmState alarmState = this.getAlarmState(this.actValue);
	if (alarmState == null) {
		throw new CommunicationException(new IllegalStateException(
				"LogicalItemAlarmCategory.updateAlarm: Can't get alarm state of item '" + this.itemName + "'!"));
	}
	// The timestamp is the time of this read, taken from the local clock.
	alarmState.setTimeStamp(System.currentTimeMillis());
	return this.alarm.setAlarmState(alarmState);
}
/**
 * Compares the value with zero according to the alarm logic.
 * Returns null if the comparison fails.
 */
private AlarmState getAlarmState(final Value value) {
	// Zero is created through the item, so both sides of the comparison have the item's value
	// type.
	Value nullValue = this.item.createValue("0");	
	try {		
		// Logic 0 activates on a zero value. Any other logic (1, -1, 5 and so on) activates on a
		// nonzero value.
		if (this.alarmLogic == 0) {		    
			if (value.numCompareToRaw(nullValue) == 0) return new AlarmState(AlarmState.ACTIVATED.getState()); 
			return new AlarmState(AlarmState.DEACTIVATED.getState());
		}			
	    if (value.numCompareToRaw(nullValue) == 0) return new AlarmState(AlarmState.DEACTIVATED.getState());
        return new AlarmState(AlarmState.ACTIVATED.getState());
	}
	catch (Exception ex) {
		String reason = "LogicalItemAlarmCategory.getAlarmState: Could not get alarm state! Cause: " +
							ex.getMessage();
		logger.error(reason);		
	}
	return null;		
}
/**
 * The following values are supposed:
 * @param String - alarm category
 * @param String - name of the datasource
 * @param String - name of the group
 * @param String - name of the item
 * @param String - alarm logic
 * @param String - priority
 * @param String - alarm code
 */
private void setParams(final String[] values) throws InstantiationException {
	// Exactly seven entries are required, in the order listed above.
	if ((values.length != 7)) {
		String reason = "LogicalItemAlarmCategory.setParams: Wrong count of parameters!";
		logger.error(reason);
		throw new InstantiationException(reason);
	}
	this.category = values[0];	
	try {		
		// The id is looked up by name, so the category must be one of the supported names.
		this.id = ItemAlarmCategory.getCategoryId(this.category);
	} catch (NotSupportedCategoryException ex) {
		String reason = "LogicalItemAlarmCategory.setParams: Category '" + this.category + 
						"' not supported!";
		throw new InstantiationException(reason);
	}
	this.dataSourceName = values[1];
	this.groupName = values[2];
	this.itemName = values[3];
	try {
		this.alarmLogic = Integer.parseInt(values[4]);
	} catch (Exception ex) {
		// Text that does not parse falls back to 1, meaning alarm on a nonzero value. Priority
		// falls back to 0 and the code to 0.
		this.alarmLogic = 1;
	}	
	try {
		this.priority = Integer.parseInt(values[5]);
	} catch (Exception ex) {
		this.priority = 0;
	}
	try {
		this.alarmCode = Long.parseLong(values[6]);
	} catch (Exception ex) {
		this.alarmCode = 0x00000000L;
	}			
	// These keys are mixed case and are not reachable through setParameter or getParameter.
	this.parameters.put("DatasourceName", this.dataSourceName);
	this.parameters.put("GroupName", this.groupName);
	this.parameters.put("ItemName",  this.itemName);	
}
/**
 * Every parameter name is accepted and ignored; nothing is validated.
 */
public void setParameter(String parameter, String value) throws InvalidParamException, InvalidParamValueException {
	// Currently no settings are allowed or necessary
	return ;
}
public String getParameter(String parameter) throws InvalidParamException {
	// Currently no settings are allowed or necessary
	return null;
}


}
