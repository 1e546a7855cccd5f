/*
 * Adds listener notification to the generic ring buffer for alarm messages. storeMessage and clear
 * send change events, init sends an initialization call, and a new listener is initialized at
 * once. Listeners run synchronously on the calling thread after the ring buffer lock is released.
 */
package at.dravovio.vis.alarm2.dispatch.buffer;

import at.dravovio.vis.alarm2.TimestampFilter;
import at.dravovio.vis.alarm2.dispatch.AlarmEventMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class AlarmRingBuffer extends RingBuffer implements IAlarmBuffer
{
	private ArrayList listeners = new ArrayList();

	public AlarmRingBuffer(int bufferSize)
	{
		super(bufferSize);
	}

	public void clear()
	{
		super.clear();
		// Clear events carry neither a list nor a message; both are null.
		notifyListeners(null, AlarmRingBufferChangeEvent.CLEAR_CHANGE, null);
	}

	public void init(AlarmEventMessage[] preFilling)
	{
		// Arrays.asList wraps the array without copying, and a null array throws
		// NullPointerException.
		super.init(Arrays.asList(preFilling));
		// Listeners receive the passed array itself, not getAlarms(); if it holds more entries
		// than the buffer size, they see entries the buffer has already dropped.
		notifyBufferInitListeners(preFilling);
	}
	
	public void storeMessage(AlarmEventMessage message)
	{
		super.store(message);
		// The event carries the inherited list object itself rather than a getAll() copy, so it
		// reflects later stores too.
		notifyListeners(ringBuffer, AlarmRingBufferChangeEvent.ADD_CHANGE, message);
	}

	public void addListener(IAlarmBufferListener listener)
	{
		this.listeners.add(listener);
		// A new listener immediately gets the current content in storage order, as getAlarms
		// returns it.
		listener
				.notifyBufferInitialized(getAlarms());
	}

	public void removeListener(IAlarmBufferListener listener)
	{
		this.listeners.remove(listener);		
	}

	public AlarmEventMessage[] getAlarms()
	{
		// Slots are copied in index order, so after wrap-around the newest entry may come first:
		// with size 3, storing a, b, c, d yields [d, b, c].
		return (AlarmEventMessage[]) super.getAll().toArray(new AlarmEventMessage[super.getCountElements()]);
	}
	
	public AlarmEventMessage[] getFilteredAlarms(TimestampFilter timestampFilter)
	{
		// Filters a snapshot copy, keeping the same slot order as getAlarms.
		ArrayList elements = super.getAll();
		ArrayList result = new ArrayList();
		for (Iterator iterator = elements.iterator(); iterator.hasNext();)
		{
			AlarmEventMessage elem = (AlarmEventMessage) iterator.next();
			if (timestampFilter.match(elem.getTimestamp()))
			{
				result.add(elem);
			}
		}
		return (AlarmEventMessage[]) result.toArray(new AlarmEventMessage[result.size()]);		
	}
	
	private void notifyListeners(ArrayList currentBuffer, int changeType, AlarmEventMessage changedMessage)
	{
		AlarmRingBufferChangeEvent changeEvent = new AlarmRingBufferChangeEvent(this, changeType,
				changedMessage, currentBuffer);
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
        return super.getCountElements();
    }

	public void store(Object element)
	{
		// Plain store without notifying listeners, unlike storeMessage.
		super.store(element);
	}
}
