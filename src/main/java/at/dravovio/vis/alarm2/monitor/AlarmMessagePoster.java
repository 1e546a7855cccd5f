package at.dravovio.vis.alarm2.monitor;

import at.dravovio.vis.alarm2.detection.AlarmCondition;
import at.dravovio.vis.alarm2.dispatch.buffer.AlarmBufferContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Class which will try to '<code>forward</code>' a received value of type
 * {@link IAlarmValue} to the connected alarm2 framework.
 * <p>
 * Note: The threshold decision whether this value has to be forwarded to the
 * notification framework will be performed in the context of this class by the
 * {@link AlarmCondition}s registered under the internal id calculated by
 * calling <code>{@link IAlarmValue#getID()}</code>
 * 
 * 
 */
public class AlarmMessagePoster {

    /**
     * Each matching condition is evaluated and whatever it returns is posted; with no match
     * nothing is posted. The conditions map is only read here.
     */
    public void postAlarmMessage(IAlarmValue alarmValue,
            AlarmBufferContainer alarmBufferContainer, HashMap alarmConditions) {
        ArrayList alarmConditionList = null;

        // try to retrieve an assigned condition via the internal id of the
        // supplied alarm value
        alarmConditionList = getAlarmConditions(alarmValue, alarmConditions);

        Iterator alarmConditionIterator = alarmConditionList.iterator();
        while (alarmConditionIterator.hasNext()) {
            // extract single alarm condition from list
            AlarmCondition alarmCondition = (AlarmCondition) alarmConditionIterator
                    .next();
            // evaluate supplied alarm value for this alarm condition and send
            // the result to the alarm container
            alarmBufferContainer.postMessage(alarmCondition.evaluate(alarmValue));
        }
    }

    /**
     * Example for ID "src@3@A@7@1": the first pass looks up "src@3@A@7@1" and "src@3@7@1"; if both
     * miss, "src@3@A@7" and "src@3@7", and so on until no separator is left. The loop stops at the
     * first pass that finds any condition, so more general keys are not consulted once a more
     * specific one matches.
     */
    private ArrayList getAlarmConditions(IAlarmValue alarmValue,
            HashMap alarmConditions) {
        String id = alarmValue.getID();
        ArrayList alarmConditionList = new ArrayList();

        // in first step search for most detailed id.
        // if not success a step back is made. The most detailed constraint
        // contains appname@errorcode@subnumber. If there is a listener
        // according to appname@errorcode,
        // it will be found here.
        // going the last step back the most detailed constraint contains
        // errorcode because appname got dropped
        do {

            ArrayList onlyNumberList = (ArrayList) alarmConditions.get(id);
            String errorCodeId = removeApplicationNameFromId(id);
            ArrayList errorCodeList = (ArrayList) alarmConditions
                    .get(errorCodeId);
            if (errorCodeList != null) {

                if (onlyNumberList == null) {
                    onlyNumberList = errorCodeList;
                } else {
                    // Copy before merging, because onlyNumberList is the list stored in the shared
                    // map and addAll on it would add the error-code conditions permanently.
                    onlyNumberList = new ArrayList(onlyNumberList);
                    onlyNumberList.addAll(errorCodeList);
                }

            }

            if (onlyNumberList != null) {
                alarmConditionList.addAll(onlyNumberList);
            }

            if (alarmConditionList.isEmpty() == true) {
                // no alarm condition found for the error code of this alarm
                // value.
                // remove constraint about application name
                id = removePartFromId(id);
            } else {
                break;
            }
        } while (id != null);

        return alarmConditionList;
    }

    private String removePartFromId(String id) {
        String newID = null;

        int separatorIndex = id.lastIndexOf(IAlarmValue.ID_SEPARATOR);

        // A separator at index 0 or none at all ends the search with null; "src" yields null.
        if (separatorIndex > 0) {
            newID = id.substring(0, separatorIndex);
        }

        return newID;
    }

    /**
     * Drops the segment between the second and third separator and keeps the third: "src@3@A@7@1"
     * gives "src@3@7@1". With fewer than three separators an empty string is returned.
     */
    private String removeApplicationNameFromId(String id) {
        StringBuffer newID = new StringBuffer();
        char ch = IAlarmValue.ID_SEPARATOR.charAt(0);
        int count = 0;
        int indexStart = 0;
        int indexStop = 0;

        // looking for second and third separator in id
        for (int i = 0; i < id.length() && count < 3; i++) {
            if (ch == id.charAt(i)) {
                count++;
                if (count == 2) {
                    indexStart = i;
                }
                if (count == 3) {
                    indexStop = i;
                }
            }
        }
        // catched third separator
        if (indexStop > indexStart) {
            // set start of ID up to the second separator
            newID.append(id.substring(0, indexStart));
            // append stop to end of String
            newID.append(id.substring(indexStop, id.length()));
        }

        return newID.toString();
    }

}
