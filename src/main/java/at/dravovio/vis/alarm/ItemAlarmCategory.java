package at.dravovio.vis.alarm;

import at.dravovio.util.HashCodeCalculator;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.ReadMode;
import at.dravovio.vis.dacc.value.Value;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base of the categories whose alarm follows the value of a project item, named by data source,
 * group and item. Activating the category finds the item in the project.
 */
public abstract class ItemAlarmCategory implements AlarmCategory {

	protected Project project;
	protected AlarmServer alarmServer;
	protected String category;
	protected int id;
	protected String dataSourceName;
	protected String groupName;
	protected String itemName;
	protected int priority;
	protected Item item;
	protected Value actValue;
	protected Hashtable parameters = new Hashtable();
	private boolean active;

	protected void checkProject(Project project) throws InstantiationException {
		if (project == null) {
			throw new InstantiationException(getClass().getName()
					+ ".checkProject: Project 'null' is not valid!");
		}
	}

	/**
	 * @return the id of a category that ItemAlarmServer supports
	 */
	static int getCategoryId(String category) throws NotSupportedCategoryException {
		for (int i = 0; i < ItemAlarmServer.suppportedCategories.size(); i++) {
			AlarmCategory supported = (AlarmCategory) ItemAlarmServer.suppportedCategories.elementAt(i);
			if (supported.getCategory().equals(category)) {
				return supported.getId();
			}
		}
		throw new NotSupportedCategoryException("ItemAlarmCategory.getCategoryId: Category '"
				+ category + "' not supported!");
	}

	/** Equal when of the same class, project, category, data source, group and item. */
	public boolean equals(Object object) {
		if (object == null || object.getClass() != getClass()) {
			return false;
		}
		ItemAlarmCategory other = (ItemAlarmCategory) object;
		return project.equals(other.project) && category.equals(other.category)
				&& dataSourceName.equals(other.dataSourceName) && groupName.equals(other.groupName)
				&& itemName.equals(other.itemName);
	}

	public int hashCode() {
		int i = HashCodeCalculator.getInstance().getHashCodeForObject(17, project);
		i = HashCodeCalculator.getInstance().getHashCodeForObject(i, category);
		i = HashCodeCalculator.getInstance().getHashCodeForObject(i, dataSourceName);
		i = HashCodeCalculator.getInstance().getHashCodeForObject(i, groupName);
		return HashCodeCalculator.getInstance().getHashCodeForObject(i, itemName);
	}

	public Project getProject() {
		return project;
	}

	public AlarmServer getAlarmServer() {
		return alarmServer;
	}

	public String getCategory() {
		return category;
	}

	public int getId() {
		return id;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getItemName() {
		return itemName;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * Finds the item in the project.
	 *
	 * @throws CommunicationException when the project has no such item
	 */
	public void activate() throws IOException, CommunicationException {
		DataSource ds = project.getDataSource(dataSourceName);
		Group group = ds == null ? null : ds.getGroup(groupName);
		item = group == null ? null : group.getItem(itemName);
		if (item == null) {
			throw new CommunicationException("ItemAlarmCategory.activate: Item '" + dataSourceName
					+ "." + groupName + "." + itemName + "' not found!");
		}
		active = true;
	}

	public void deactivate() throws IOException, CommunicationException {
		active = false;
	}

	public boolean isActive() {
		return active;
	}

	/** @return the item's value, from the cache while the item is connected */
	protected Value readValue() throws CommunicationException {
		try {
			return item.read(item.isConnected() ? ReadMode.FROM_CACHE : ReadMode.FROM_DEVICE);
		} catch (Exception e) {
			throw new CommunicationException(e);
		}
	}

	/** Marks the alarm deleted; while the item's value still alarms, the next refresh reports it again. */
	public void deleteAlarm(Alarm alarm) throws IOException, CommunicationException {
		AlarmState deleted = new AlarmState(AlarmState.DELETED.getState());
		deleted.setTimeStamp(System.currentTimeMillis());
		alarm.setAlarmState(deleted);
	}

	public void deleteAlarms() throws IOException, CommunicationException {
		Vector alarms = getAlarms();
		for (int i = 0; i < alarms.size(); i++) {
			deleteAlarm((Alarm) alarms.elementAt(i));
		}
	}

	public Enumeration getSupportedParameters() {
		return parameters.keys();
	}
}
