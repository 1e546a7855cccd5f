package at.dravovio.vis.alarm2.dispatch.buffer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An implementation of a ring buffer for thread safe usage in asynchronous producer consumer situations. Use with
 * caution.
 * 
 */
public class RingBuffer
{
	// buffer size of the ring buffer
	private int bufferSize;

	// the buffer itself is realized as arraylist
	protected ArrayList ringBuffer;

	// the current index pointing to the element to be written 
	// in one of the following calls
	private int currentIndex = 0;
	/**
	 * Constructor. Specify the buffer size
	 * @param bufferSize the buffer size in elements
	 */
	public RingBuffer(int bufferSize)
	{
		this.bufferSize = bufferSize;
		// The list grows by add until it holds bufferSize elements, then slots are overwritten in
		// place.
		ringBuffer = new ArrayList(bufferSize);
	}
	
	/**
	 * Clears the ring buffer
	 *
	 */
	public void clear()
	{
		synchronized (this.ringBuffer)
		{
			this.ringBuffer.clear();
			currentIndex = 0;			
		}
	}
	
	/**
	 * Initialize the ring buffer with all elmenents in the list.
	 * @param initList the list for filling the buffer
	 */
	public void init(List initList)
	{
		synchronized (this.ringBuffer)
		{
			// clear() locks the same monitor again, which is allowed because monitors are
			// reentrant.
			this.clear();
			for (Iterator iterator = initList.iterator(); iterator.hasNext();)
			{
				Object element = iterator.next();
				store(element);
			}		
		}		
	}

	/**
	 * Store element "in" the ring buffer.
	 * @param element the element to store
	 */
	public void store(Object element)
	{
		synchronized (this.ringBuffer)
		{
			// Fill phase appends, overwrite phase replaces. With bufferSize 3, storing a,b,c gives
			// [a,b,c] and index 0; storing d then gives [d,b,c] and index 1.
			if(currentIndex >= this.ringBuffer.size())
			{
				ringBuffer.add(element);
			}
			else
			{
				ringBuffer.set(currentIndex, element);
			}
			// bufferSize must be positive; with 0 this modulo throws ArithmeticException.
			currentIndex = (currentIndex + 1) % this.bufferSize;
		}		
	}
	
	/**
	 * Returns the content of the ring buffer in an ArrayList.
	 */
	public ArrayList getAll()
	{
		synchronized (this.ringBuffer)
		{
			// Returns a copy so callers can iterate without holding the lock.
			return new ArrayList(ringBuffer);
		}		
	}

	public int getCountElements()
	{
		return this.ringBuffer.size();
	}	
}
