package at.dravovio.vis.dacc.proxy.m1.rec;

/**
 * This interface can be implemented by client Objects
 * (e.g. IVarSysVar objects that are capable to establish
 * and release SVI connections as well an to register they
 * self for connection state and data changes) that want
 * to be registered as listener for a Task's state and/or
 * data contents.
 */
public interface TaskSviObserverClient {
	
	/**
	 * Informs an observer client about the change of a Task's state.
	 * The called object must decide by itself (depending on it's 
	 * current state) if and how to react on this state change.
	 * 
	 * @param stateInfo the new state information
	 */
	public void taskStateChanged(ITaskStateInfo stateInfo);
	
	/**
	 * Informs an observer client about the change of a Task's data.
	 * The called object must decide by itself (depending on it's 
	 * current state) if and how to react on this data change.
	 * 
	 * @param taskData the new data
	 */
	public void taskDataChanged(ITaskStateInfo taskData);

}
