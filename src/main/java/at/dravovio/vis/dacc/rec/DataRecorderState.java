package at.dravovio.vis.dacc.rec;

/**
 * A Class to present the state of a DataRecorder.
 */

public class DataRecorderState { 

	/**
	 * This state means, that the DataRecorder is connected to the DataRecordingDevice
	 * The recorder is ready to record/is recording data
	 */
	public final static DataRecorderState CONNECTED =
		new DataRecorderState("CONNECTED");

	/**
	 * This state means, that the DataRecorder is diconnected from the DataRecordingDevice
	 * The recorder is not ready to record/is not recording data
	 */
	public final static DataRecorderState DISCONNECTED =
		new DataRecorderState("DISCONNECTED");

	/**
	 * This state means, that the DataRecorder is in an error state.
	 */
	public final static DataRecorderState ERROR =
		new DataRecorderState("ERROR");

	// a short description of the state
	private String stateDescription;
	
	/**
	 * The constructor is private, so CONNECTED, DISCONNECTED and ERROR are the only instances.
	 */
	private DataRecorderState(String stateDescription) {
		this.stateDescription = stateDescription;
	}

	/**
	 * Any non-DataRecorderState argument, including null, is unequal.
	 */
	public boolean equals (Object obj) {
		if(obj instanceof DataRecorderState) {
			return equals((DataRecorderState)obj);
		} else {
			return false;
		}
	}
	
	/**
	 * Equality is by description text, not by identity.
	 */
	public boolean equals(DataRecorderState drs) {
		return drs != null && drs.stateDescription.equals(this.stateDescription);
	}
	
	/**
	 * Returns a String value describing this state.
	 */
	public String toString() {
		return stateDescription;
	}
 }
