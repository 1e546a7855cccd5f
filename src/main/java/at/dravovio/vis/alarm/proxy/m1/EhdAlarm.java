/*
 * Wraps an EhdEntry as an Alarm, handing the entry's error code to the superclass as the alarm
 * code and reading the app name, sub number, timestamp, options and optional data from the entry.
 * A change flag starts true and is raised again whenever the superclass accepts a new state;
 * same-package code reads and clears it.
 */
package at.dravovio.vis.alarm.proxy.m1;

import at.dravovio.sys.common.module.EhdEntry;
import at.dravovio.vis.alarm.Alarm;
import at.dravovio.vis.alarm.AlarmCategory;
import at.dravovio.vis.alarm.AlarmServer;
import at.dravovio.vis.alarm.AlarmState;

public class EhdAlarm extends Alarm {

	private EhdEntry ehdEntry = null;
	/**
	 * Starts true so a newly built alarm counts as changed before any state update.
	 */
	private boolean stateChanged = true;

	public EhdAlarm(final AlarmServer server, final AlarmCategory type,
			final int module, final EhdEntry entry, final AlarmState state) {
		// The error code is read once here; replacing the entry through setEhdEntry hands no new
		// code to the superclass.
		super(server, type, module, state, entry.getErrorCode());
		ehdEntry = entry;
	}

	@Override
	public boolean setAlarmState(final AlarmState state) {
		// Only a change the superclass accepts raises the flag; a false result leaves it unchanged
		// rather than clearing it.
		final boolean b = super.setAlarmState(state);
		if (b)
			stateChanged = true;
		return b;
	}

	public String getAppName() {
		return ehdEntry.getAppName();
	}

	public long getOptions() {
		return ehdEntry.getOption().getOption();
	}

	public long getTimeStamp() {
		return ehdEntry.getTimeStamp();
	}

	public long getErrorCode() {
		return getAlarmCode();
	}

	public long getSubNb() {
		return ehdEntry.getSubNb();
	}

	public long getOptionalDataLen() {
		return ehdEntry.getDataLen();
	}

	public byte[] getOptionalData() {
		// A length of zero or less yields a fresh empty array instead of the entry's data.
		if (ehdEntry.getDataLen() > 0) {
			return ehdEntry.getData();
		}
		return new byte[0];
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("state '");
		sb.append(getActAlarmState().getState());
		sb.append("' ");

		sb.append("appname '");
		sb.append(ehdEntry.getAppName());
		sb.append("' ");

		sb.append("errorcode '");
		sb.append(ehdEntry.getErrorCode());
		sb.append("' ");

		sb.append("subnb '");
		sb.append(ehdEntry.getSubNb());
		sb.append("' ");

		sb.append("timestamp '");
		// This timestamp comes from the current alarm state, not from the entry as getTimeStamp
		// does.
		sb.append(getActAlarmState().getTimeStamp());
		sb.append("' ");

		sb.append("option '");
		sb.append(ehdEntry.getOption().getDescription());
		sb.append("' ");

		sb.append("datalen '");
		sb.append(ehdEntry.getDataLen());
		sb.append("'");

		return sb.toString();
	}

	void setStateChanged(final boolean stateChanged) {
		this.stateChanged = stateChanged;
	}

	boolean getStateChanged() {
		return stateChanged;
	}

	public EhdEntry getEhdEntry() {
		return ehdEntry;
	}

	public void setEhdEntry(final EhdEntry ehdEntry) {
		this.ehdEntry = ehdEntry;
	}

}
