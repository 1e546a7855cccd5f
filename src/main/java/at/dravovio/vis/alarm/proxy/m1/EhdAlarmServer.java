package at.dravovio.vis.alarm.proxy.m1;

import at.dravovio.vis.alarm.AlarmCategory;
import at.dravovio.vis.alarm.AlarmDispatcher;
import at.dravovio.vis.alarm.GenericAlarmServer;
import at.dravovio.vis.alarm.NotSupportedCategoryException;
import at.dravovio.vis.dacc.Project;

import java.util.Vector;

/**
 * Alarm server of the event handler (EHD) lists of M1 data sources: one EhdAlarmCategory for each
 * list.
 */
public final class EhdAlarmServer extends GenericAlarmServer {

	public static final String POLLINGRATE = "POLLINGRATE";

	public EhdAlarmServer(Project project, AlarmDispatcher parent, String instanceName) {
		super(project, parent, instanceName);
		parameters.put(POLLINGRATE, Integer.valueOf(100));
	}

	/** @return the EhdAlarmCategory of each list, in the order of the list ids */
	public Vector getSupportedCategories() {
		return EhdAlarmCategory.getSupportedCategories();
	}

	public boolean isSupportedCategory(String category) {
		return EhdAlarmCategory.isSupportedCategory(category);
	}

	public int getCategoryId(String category) throws NotSupportedCategoryException {
		return EhdAlarmCategory.getCategoryId(category);
	}

	public void addCategory(AlarmCategory category) throws NotSupportedCategoryException {
		if (!(category instanceof EhdAlarmCategory)) {
			throw new NotSupportedCategoryException(
					"EhdAlarmServer.addCategory: Category must be instance of EhdAlarmCategory!");
		}
		synchronized (categories) {
			if (!categories.contains(category)) {
				categories.addElement(category);
			}
		}
	}

	/** @return whether a category of the list is configured */
	public boolean isCategoryConfigured(int listId) {
		Object[] configured = getConfiguredCategories().toArray();
		for (int i = 0; i < configured.length; i++) {
			if (((AlarmCategory) configured[i]).getId() == listId) {
				return true;
			}
		}
		return false;
	}
}
