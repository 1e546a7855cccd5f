package at.dravovio.vis.dacc.rec;

import java.util.EventListener;

/**
 * Informs Listener that the state of a DataRecorder has changed.
 *
 */
public interface DataRecorderStateListener extends EventListener {

	/**
	 * Is fired to inform the Listener that the recorder state has changed.
	 * @param stateProvider the recorder giving the update
	 * @param newRecorderState the new recorder state
	 * 
	 * @see at.dravovio.vis.dacc.rec.DataRecorderState
	 */
	public void stateChanged(IDataRecorder stateProvider , DataRecorderState newRecorderState);
	
}
