package at.dravovio.vis.alarm2.monitor.ehd;

import at.dravovio.vis.alarm2.monitor.IAlarmParameter;

/**
 * Alarmparameter, der sich auf eine EHD-Liste bezieht.
 */
public interface IEhdAlarmParameter extends IAlarmParameter {

	/**
	 * Liefert die identifizierende ListId des Parameters.
	 * 
	 * @return int
	 */
	public int getListId();
}
