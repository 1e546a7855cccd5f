/*
 * Keeps the current state of active alarms: one message per id, the latest one received, with the
 * most recently stored id first. An active message adds or replaces its id, and an inactive one
 * removes it. After each change every listener gets a change event with a fresh snapshot array.
 * The map and the order list must hold the same ids. Both are changed only while holding the map's
 * lock, and listener calls happen after that lock is released.
 */
package at.dravovio.vis.alarm2.dispatch.buffer;

import at.dravovio.vis.alarm2.TimestampFilter;
import at.dravovio.vis.alarm2.dispatch.AlarmEventMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class AlarmStateBuffer implements IAlarmBuffer
{
    private ArrayList listeners = new ArrayList();
    private HashMap buffer = new HashMap();
    private LinkedList messageIdOrder = new LinkedList();
    
    public void storeMessage(AlarmEventMessage message)
    {
        int changeType;
        // An active message for a known id is an update, otherwise an add; any inactive message
        // counts as a delete and is announced even if its id was never stored.
        if (message.isActive())
        {            
            String id = message.getId();
            if (buffer.containsKey(id))
            {
                changeType = AlarmBufferChangeEvent.UPDATE_CHANGE;
            }
            else
            {
                changeType = AlarmBufferChangeEvent.ADD_CHANGE;
            }
            this.addMessage(message);            
        }
        else
        {
            changeType = AlarmBufferChangeEvent.DELETE_CHANGE;
            this.removeMessage(message);
        }
        notifyListeners(changeType, getAlarms());
    }

    // newest message id goes to the front of the order list
    private void addMessage(AlarmEventMessage message)
    {
        // Monitor locks are reentrant, so init can call this while already holding the same lock.
        synchronized (buffer)
        {
            String id = message.getId();
            this.buffer.put(id, message);
            // Removing the id before addFirst keeps each id once in the order list: with order [B,
            // A], storing A again gives [A, B].
            this.messageIdOrder.remove(id);
            this.messageIdOrder.addFirst(id);
        }
    }

    private void removeMessage(AlarmEventMessage message)
    {
        synchronized (buffer)
        {
            String id = message.getId();
            this.buffer.remove(id);
            // Removing an unknown id leaves both collections unchanged.
            this.messageIdOrder.remove(id);
        }
    }
    
    public void clear()
    {
        synchronized (this.buffer)
        {
            this.buffer.clear();
            this.messageIdOrder.clear();
        }
        notifyListeners(AlarmBufferChangeEvent.CLEAR_CHANGE, getAlarms());
    }

    public void init(AlarmEventMessage[] messages)
    {     
        synchronized (buffer)
        {
            // Replaces all content and drops inactive input messages; each addFirst moves an id to
            // the front, so the last active entry in the array ends up first.
            this.buffer.clear();
            this.messageIdOrder.clear();
            for (int i = 0; i < messages.length; i++)
            {
                if (messages[i].isActive())
                {
                    this.addMessage(messages[i]);
                }
            }               
        }
        // Listeners get an initialization call rather than a change event, with the filtered,
        // reordered snapshot instead of the input array.
        notifyBufferInitListeners(getAlarms());
    }
    
    public AlarmEventMessage[] getAlarms()
    {
        AlarmEventMessage[] alarms;
        synchronized (this.buffer)
        {
            // The array is sized from the map and filled through the order list, which relies on
            // both holding the same ids.
            alarms = new AlarmEventMessage[this.buffer.size()];
            int i = 0;
            for (Iterator iterator = this.messageIdOrder.iterator(); iterator.hasNext();)
            {
                String id = (String) iterator.next();                
                alarms[i] = (AlarmEventMessage) this.buffer.get(id);
                ++i;
            }
        }
        return alarms;
    }
    
    public AlarmEventMessage[] getFilteredAlarms(TimestampFilter timestampFilter)
    {
        AlarmEventMessage[] alarms;
        synchronized (this.buffer)
        {            
            ArrayList alarmList = new ArrayList();                
            int i = 0;
            for (Iterator iterator = this.messageIdOrder.iterator(); iterator.hasNext();)
            {                
                String id = (String) iterator.next();
                AlarmEventMessage message = (AlarmEventMessage) this.buffer.get(id);
                // Matching alarms keep the newest-first order of the order list.
                if (timestampFilter.match(message.getTimestamp()))
                {
                    alarmList.add(message);
                }
                ++i;
            }
            alarms = (AlarmEventMessage[]) alarmList.toArray(new AlarmEventMessage[alarmList.size()]);
        }
        return alarms;                     
    }

    public void addListener(IAlarmBufferListener listener)
    {
        // Unlike the ring buffer, a new listener is not sent the current content.
        this.listeners.add(listener);
    }

    public void removeListener(IAlarmBufferListener listener)
    {
        this.listeners.remove(listener);
    }
    
    private void notifyListeners(int changeType, AlarmEventMessage[] alarms)
    {
        // Every listener receives the same event and array instance.
        AlarmStateBufferChangeEvent changeEvent = new AlarmStateBufferChangeEvent(alarms, changeType);
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();)
        {
            IAlarmBufferListener listener = (IAlarmBufferListener) iterator.next();
            listener.notifyBufferChange(changeEvent);
        }
    }
    
    private void notifyBufferInitListeners(AlarmEventMessage[] preFilling)
    {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();)
        {
            IAlarmBufferListener listener = (IAlarmBufferListener) iterator.next();
            listener.notifyBufferInitialized(preFilling);
        }       
    }

    public int size()
    {
        // Counts the ids in the map, read without taking the lock.
        return this.buffer.size();
    }
}
