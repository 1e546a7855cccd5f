/*
 * Builds AlarmEventMessages from a detected range change. setAlarmMessageAttributes always runs
 * first and fills the ids, the old and new range fields, and the timestamp. The type-specific path
 * then overwrites or adds fields. The item path turns VALUE_ID into a composite id and stores the
 * raw or bit value, the group and the data source name. The EHD path stores a formatted error
 * value and the EHD fields.
 */
package at.dravovio.vis.alarm2.dispatch;

import at.dravovio.vis.alarm.proxy.m1.EhdAlarm;
import at.dravovio.vis.alarm2.IAlarmDescription;
import at.dravovio.vis.alarm2.detection.AlarmCondition;
import at.dravovio.vis.alarm2.detection.AlarmRange;
import at.dravovio.vis.alarm2.detection.binary.BinaryAlarmCondition;
import at.dravovio.vis.alarm2.detection.ehd.EhdAlarmCondition;
import at.dravovio.vis.alarm2.monitor.IAlarmValue;
import at.dravovio.vis.alarm2.monitor.ehd.EhdAlarmValue;
import at.dravovio.vis.alarm2.monitor.item.ItemAlarmParameter;
import at.dravovio.vis.alarm2.monitor.item.ItemAlarmValue;

public class AlarmEventMessageFactory {

	/**
	 * The item path casts alarmValue to ItemAlarmValue and the condition's source to
	 * ItemAlarmParameter, so other runtime types throw a ClassCastException.
	 */
	public static AlarmEventMessage createEventMessage(BinaryAlarmCondition condition, AlarmRange oldRange, AlarmRange newRange, IAlarmValue alarmValue) {
		return createItemAlarmEventMessage(condition, oldRange, newRange, alarmValue);
	}

	public static AlarmEventMessage createEhdEventMessage(EhdAlarmCondition condition, AlarmRange oldRange, AlarmRange newRange, IAlarmValue alarmValue, String conditionName) {

		AlarmEventMessage result = new AlarmEventMessage(AlarmEventMessage.MESSAGETYPE_EHD);
		setAlarmMessageAttributes(condition, oldRange, newRange, alarmValue, result);
		// Replaces the default condition name, which setAlarmMessageAttributes set to the
		// condition id; with null the id stays.
		if (conditionName!=null) {
			result.setValueForKey(AlarmEventMessage.PROPERTY_CONDITION_NAME, conditionName);
		}

		EhdAlarm alarm = ((EhdAlarmValue)alarmValue).getAlarm();
		// Example: error code 17, sub number 3 and optional data "abc" give "[17/3] abc". With a
		// data length of 0 the result is just "[17/3]".
		String valueString = "[" + alarm.getErrorCode() + "/" + alarm.getSubNb() + "]";
		if (alarm.getOptionalDataLen()>0) {
			valueString = valueString +" " + new String(alarm.getOptionalData());
		}
		result.setValueForKey(AlarmEventMessage.PROPERTY_VALUE, valueString);

		result.setValueForKey(AlarmEventMessage.PROPERTY_SUBNUMBER, new Long(alarm.getSubNb()));
		// The 1000L operand makes the multiplication use long arithmetic even if the getter
		// returns an int, so 42 becomes 42000 without int overflow.
		result.setValueForKey(AlarmEventMessage.PROPERTY_EHD_TIMESTAMP, new Long(alarm.getTimeStamp() * 1000L));//timestamp as long/1000 seconds
		result.setValueForKey(AlarmEventMessage.PROPERTY_OPTIONS, new Long(alarm.getOptions()));
		result.setValueForKey(AlarmEventMessage.PROPERTY_APPNAME, alarm.getAppName());
		result.setValueForKey(AlarmEventMessage.PROPERTY_LISTID, new Integer(alarm.getCategory().getId()));
		result.setValueForKey(AlarmEventMessage.PROPERTY_ERRORCODE, new Long(alarm.getErrorCode()));
		// Stored even when the length is 0, unlike in the VALUE string built above.
		result.setValueForKey(AlarmEventMessage.PROPERTY_OPTIONALDATA, new String(alarm.getOptionalData()));
		result.setValueForKey(AlarmEventMessage.PROPERTY_OPTIONALDATA_LEN, new Long(alarm.getOptionalDataLen()));

		return result;
	}

	private static AlarmEventMessage createItemAlarmEventMessage(AlarmCondition condition, AlarmRange oldRange, AlarmRange newRange, IAlarmValue alarmValue) {
		AlarmEventMessage result = new AlarmEventMessage(AlarmEventMessage.MESSAGETYPE_ITEM);
		setAlarmMessageAttributes(condition, oldRange, newRange, alarmValue, result);

		ItemAlarmValue itemAlarmValue = (ItemAlarmValue) alarmValue;
		ItemAlarmParameter parameter = ((ItemAlarmParameter)condition.getAlarmSource());
		int itemIndex = parameter.getItemIndex();
		int bitPosition = parameter.getBitPosition();

		//als ID den alaramID + @iteminde setzen
		StringBuffer itemID = new StringBuffer().append((String)result.getValueForKey(AlarmEventMessage.PROPERTY_VALUE_ID));
		itemID.append("@");
		itemID.append(itemIndex);
		itemID.append("@");
		itemID.append(bitPosition);
		result.setValueForKey(AlarmEventMessage.PROPERTY_VALUE_ID, itemID.toString());

		String actualValueString = itemAlarmValue.getValue(itemIndex).getRawValueAsString();
		// A bit position of 0 or more makes this a single-bit alarm, whose value becomes "true" or
		// "false". A negative position keeps the whole raw value string.
		if(bitPosition >= 0) {
			actualValueString = String.valueOf(itemAlarmValue.getValue(itemIndex).getRawBooleanValue(bitPosition));
		}
		result.setValueForKey(AlarmEventMessage.PROPERTY_VALUE, actualValueString);
		result.setValueForKey(AlarmEventMessage.PROPERTY_GROUP_NAME, itemAlarmValue.getGroupName());
		// GROUP and DATASOURCENAME exist only in the item layout, which is why they are set here
		// and not in the shared step.
		result.setValueForKey(AlarmEventMessage.PROPERTY_DATASOURCENAME, itemAlarmValue.getGroup().getDataSource().getName());

		return result;

	}

	private static void setAlarmMessageAttributes(AlarmCondition condition, AlarmRange oldRange, AlarmRange newRange, IAlarmValue alarmValue, AlarmEventMessage result) {
		result.setValueForKey(AlarmEventMessage.PROPERTY_VALUE_ID, alarmValue.getID());
		result.setValueForKey(AlarmEventMessage.PROPERTY_CONDITION_ID, condition.getID());
		// The name defaults to the id; the EHD path may overwrite it afterwards.
		result.setValueForKey(AlarmEventMessage.PROPERTY_CONDITION_NAME, condition.getID());

		// Without an old range, for example on the first evaluation, the old fields copy the new
		// range, so old and new priority, state, symbol and category key are equal.
		if (oldRange==null) {
			setOldRange(result, newRange);
		} else {
			setOldRange(result, oldRange);
		}
		setNewRange(result, newRange);

		// Stored as a Long; getTimestamp parses it back from its text.
		result.setValueForKey(AlarmEventMessage.PROPERTY_TIMESTAMP, new Long(alarmValue.getTimeStamp()));
	}


	private static void setOldRange(AlarmEventMessage alarmMessage, AlarmRange oldRange) {
		alarmMessage.setValueForKey(AlarmEventMessage.PROPERTY_OLD_PRIORITY, new Integer(oldRange.getAlarmCategory().getPriority()));
		alarmMessage.setValueForKey(AlarmEventMessage.PROPERTY_OLD_STATE, new Integer(oldRange.getState()));
		alarmMessage.setValueForKey(AlarmEventMessage.PROPERTY_OLD_SYMBOLNAME, oldRange.getAlarmCategory().getSymbolName());

		// The goes text comes from the range being left and the comes text from the range being
		// entered. A missing description leaves that entry null.
		IAlarmDescription goesDescription = oldRange.getGoesDescription();
		if (goesDescription != null) {
			alarmMessage.setValueForKey(AlarmEventMessage.PROPERTY_GOESTEXT, goesDescription.getText());
		}

		alarmMessage.setValueForKey(AlarmEventMessage.PROPERTY_OLD_CATEGORY_KEY, oldRange.getAlarmCategory().getKey());
	}


	private static void setNewRange(AlarmEventMessage alarmMessage, AlarmRange newRange) {
		alarmMessage.setValueForKey(AlarmEventMessage.PROPERTY_NEW_PRIORITY, new Integer(newRange.getAlarmCategory().getPriority()));
		alarmMessage.setValueForKey(AlarmEventMessage.PROPERTY_NEW_STATE, new Integer(newRange.getState()));
		alarmMessage.setValueForKey(AlarmEventMessage.PROPERTY_NEW_SYMBOLNAME, newRange.getAlarmCategory().getSymbolName());

		IAlarmDescription comesDescription = newRange.getComesDescription();
		if (comesDescription != null) {
			alarmMessage.setValueForKey(AlarmEventMessage.PROPERTY_COMESTEXT, comesDescription.getText());
		}

		alarmMessage.setValueForKey(AlarmEventMessage.PROPERTY_NEW_CATEGORY_KEY, newRange.getAlarmCategory().getKey());
	}


}
