/*
 * Keeps one alarm for a project item and sets it ACTIVATED while the item's value is strictly
 * above a limit, DEACTIVATED otherwise. The constructors validate the seven string values and
 * create the alarm, deactivated. After activate has found the item, each refreshAlarms call reads
 * the value, compares it with the limit and returns the alarm only when its state changed.
 * appendXMLConfig writes the same seven values back in constructor order.
 */
package at.dravovio.vis.alarm;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.Project;

import java.io.IOException;
import java.util.Vector;

/**
 * Alarms while the numeric value of an item is greater than a limit. Its seven parameters are
 * category ("numeric item"), data source, group, item, limit, priority and alarm code.
 */
public final class NumericItemAlarmCategory extends ItemAlarmCategory {

	private String limit;
	private long alarmCode;
	private Alarm alarm;

	/**
	 * Sets only the name and id; project, item and alarm stay null.
	 */
	NumericItemAlarmCategory(final String category, final int id) {
		this.category = category;
		this.id = id;
	}

	/**
	 * The server must be an ItemAlarmServer or a subclass of it, or construction fails before any
	 * value is read.
	 */
	public NumericItemAlarmCategory(final Project project, final AlarmServer alarmServer,
			final String[] values) throws InstantiationException {
		GenericAlarmServer.checkAlarmServer(alarmServer, ItemAlarmServer.class);
		this.alarmServer = alarmServer;
		setParams(project, values);
	}

	/**
	 * Leaves alarmServer null, so the alarm created in setParams refers to no server.
	 */
	public NumericItemAlarmCategory(final Project project, final String[] values)
			throws InstantiationException {
		setParams(project, values);
	}

	private void setParams(final Project project, final String[] values)
			throws InstantiationException {
		this.project = project;
		checkProject(project);
		if (values.length != 7) {
			throw new InstantiationException(
					"NumericItemAlarmCategory.setParams: Wrong count of parameters!");
		}
		this.category = values[0];
		try {
			// An unsupported category, a limit that doesn't parse as a double, or a bad priority
			// or code all become InstantiationException. The limit is kept as its original text,
			// so it is written back unchanged and converted by the item on each refresh; "12.5"
			// passes, "12,5" fails.
			this.id = getCategoryId(this.category);
			Double.parseDouble(values[4]);
			this.limit = values[4];
			this.priority = Integer.parseInt(values[5]);
			this.alarmCode = Long.parseLong(values[6]);
		} catch (Exception e) {
			throw new InstantiationException("NumericItemAlarmCategory.setParams: " + e.getMessage());
		}
		this.dataSourceName = values[1];
		this.groupName = values[2];
		this.itemName = values[3];
		// Starts DEACTIVATED, so the first refresh that finds the value above the limit reports a
		// change.
		this.alarm = new Alarm(this.alarmServer, this, 0, AlarmState.DEACTIVATED, this.alarmCode);
	}

	/** @return the alarm when its state changed, else nothing */
	public Vector refreshAlarms() throws IOException, CommunicationException {
		// Needs a prior successful activate, which sets item.
		this.actValue = readValue();
		AlarmState state;
		try {
			// The test is strictly greater: with a limit of 100, a value of 100 gives DEACTIVATED
			// and 101 gives ACTIVATED. Conversion or comparison failures become
			// CommunicationException.
			boolean above = this.actValue.numCompareToRaw(this.item.createValue(this.limit)) > 0;
			state = new AlarmState((above ? AlarmState.ACTIVATED : AlarmState.DEACTIVATED).getState());
		} catch (Exception e) {
			throw new CommunicationException(e);
		}
		state.setTimeStamp(System.currentTimeMillis());
		Vector alarms = new Vector();
		if (this.alarm.setAlarmState(state)) {
			alarms.addElement(this.alarm);
		}
		return alarms;
	}

	/**
	 * Always this one alarm, whatever its state.
	 */
	public Vector getAlarms() {
		Vector alarms = new Vector();
		alarms.addElement(this.alarm);
		return alarms;
	}

	public void appendXMLConfig(StringBuffer sb, int depth) {
		XMLHelper.appendTabs(sb, depth);
		sb.append("<alarmcategory class=\"" + getClass().getName() + "\">\n");
		// Written in the same order as the constructor's values, so the seven strings can be
		// passed back in.
		String[] values = {this.category, this.dataSourceName, this.groupName, this.itemName,
				this.limit, Integer.toString(this.priority), Long.toString(this.alarmCode)};
		for (int i = 0; i < values.length; i++) {
			XMLHelper.appendTabs(sb, depth + 1);
			sb.append("<string value=\"" + XMLHelper.escapeAttribute(values[i]) + "\"/>\n");
		}
		XMLHelper.appendTabs(sb, depth);
		sb.append("</alarmcategory>\n");
	}

	/**
	 * Any parameter is accepted and ignored.
	 */
	public void setParameter(String parameter, String value) throws InvalidParamException,
			InvalidParamValueException {
	}

	public String getParameter(String parameter) throws InvalidParamException {
		return null;
	}
}
