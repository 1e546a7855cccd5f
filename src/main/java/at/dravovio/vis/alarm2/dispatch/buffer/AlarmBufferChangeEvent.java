/*
 * Base of buffer change events, holding one of four change codes; subclasses add what each buffer
 * passes to its listeners.
 */
package at.dravovio.vis.alarm2.dispatch.buffer;

public abstract class AlarmBufferChangeEvent
{
	public static final int ADD_CHANGE = 1;
	public static final int CLEAR_CHANGE = 2;
	public static final int DELETE_CHANGE = 3;
	public static final int UPDATE_CHANGE = 4;
	
	private final int changeType;
	
	public AlarmBufferChangeEvent(int changeType)
	{
		this.changeType = changeType;		
	}
	
	public int getChangeType()
	{
		return this.changeType;
	}		
}
