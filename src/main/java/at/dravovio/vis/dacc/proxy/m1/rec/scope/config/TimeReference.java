package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.vis.dacc.ItemData;

import java.util.Vector;

/**
 * Holds the selected time reference of a scope config plus the four supported clocks.
 * Serialization goes only through the selected one.
 */
public class TimeReference implements XMLConfigPersistable {

	// supported Timereferences
	public static final String TIME_MCLOCK = "TIM:MCLOCK";
	public static final String TIME_UCLOCK = "TIM:UCLOCK";
	public static final String TIME_10UCLOCK = "TIM:10UCLOCK";
	public static final String TIME_100UCLOCK = "TIM:100UCLOCK";

	/** the timereference variable */
	private TimeRefVariable timeReference = null;
	/** supported time references - maximum is as described above 4 references */
	private Vector supportedTimeRefVariables = null;

	/**
	 * Constructor
	 * @param config - the corresponding scopeconfig which is used during constuction 
	 */
	public TimeReference(IScopeConfig config) {
		// The selection defaults to TIM:UCLOCK.
		init(config);
	}

	/**
	 * Constructor
	 * @param config - the corresponding scopeconfig which is used during constuction
	 * @param timerefName - the name of the timereference, has to be 1 of the supported
	 * @param value - the initialization value
	 * @throws InstantiationException - if "timerefName" is not one of the supported ones  
	 */
	public TimeReference(IScopeConfig config, String timerefName,
			String value) throws InstantiationException {
		// check for supported
		if (!timerefName.startsWith(TIME_MCLOCK) 
				&& !timerefName.startsWith(TIME_UCLOCK)
				&& !timerefName.startsWith(TIME_10UCLOCK)
				&& !timerefName.startsWith(TIME_100UCLOCK)) {
			// The check is by prefix, so a name with a suffix after a supported clock is accepted.
			// A null name throws NullPointerException.
			throw new InstantiationException("Invalid TimeReference");
		}
		// init runs first; the default selection is then replaced by a variable for the given
		// name.
		init(config);
		timeReference = new TimeRefVariable(config, 
				new ItemData("at.dravovio.vis.dacc.proxy.m1.rec.scope.config.TimeReference", 
				timerefName, 
				timerefName,
				null,
				0,
				0,
				"rw",
				timerefName,
				null), 
				"");
		timeReference.setInitializationValue(value);		
		supportedTimeRefVariables.remove(0);
		supportedTimeRefVariables.add(timeReference);
	}

	/**
	 * Creates the default time reference and the list of supported time references.
	 * @param config
	 */
	private void init(IScopeConfig config) {
		// This default is also the first list entry. List order is UCLOCK, 10UCLOCK, 100UCLOCK,
		// MCLOCK.
		timeReference = new TimeRefVariable(config, 
				new ItemData("at.dravovio.vis.dacc.proxy.m1.rec.scope.config.TimeReference", 
				TIME_UCLOCK, 
				TIME_UCLOCK,
				null,
				0,
				0,
				"rw",
				TIME_UCLOCK,
				null), 
				", INIT=0");
		supportedTimeRefVariables = new Vector();
		supportedTimeRefVariables.add(timeReference); 
		supportedTimeRefVariables.add(new TimeRefVariable(config,
				new ItemData("at.dravovio.vis.dacc.proxy.m1.rec.scope.config.TimeReference", 				
				TIME_10UCLOCK, 
				TIME_10UCLOCK,
				null,
				0,
				0,
				"rw",
				TIME_10UCLOCK, 
				null), 
				", INIT=0")); 
		supportedTimeRefVariables.add(new TimeRefVariable(config, 
				new ItemData("at.dravovio.vis.dacc.proxy.m1.rec.scope.config.TimeReference", 
				TIME_100UCLOCK,
				TIME_100UCLOCK,
				null,
				0,
				0,
				"rw",
				TIME_100UCLOCK,
				null),
				", INIT=0")); 
		supportedTimeRefVariables.add(new TimeRefVariable(config,
				new ItemData("at.dravovio.vis.dacc.proxy.m1.rec.scope.config.TimeReference", 
				TIME_MCLOCK,
				TIME_MCLOCK,
				null,
				0,
				0,
				"rw",
				TIME_MCLOCK,
				null),
				", INIT=0")); 
	}

	/**
	 * Method getTimeReference.
	 * @return TimeRefVariable
	 */
	public TimeRefVariable getTimeReference() {
		return timeReference;
	}

	/**
	 * Method setTimeReference.
	 * @param timeReference
	 */
	public void setTimeReference(TimeRefVariable timeReference) {
		this.timeReference = timeReference;
		// Whatever is set is forced active at index 0, so the config line always starts with
		// "SR0=".
		this.timeReference.setActivated(true);
		this.timeReference.setIndex(0);
	}

	/**
	 * Method getSupportedTimeReferences.
	 * @return Vector
	 */
	public Vector getSupportedTimeReferences() {
		// Returns the held vector itself, so a caller's changes affect this object.
		return supportedTimeRefVariables;
	}

	/**
	 * Method toConfigString.
	 * @return String
	 */
	public String toConfigString() {
		return timeReference.toConfigString();
	}

	/**
	 * Method appendXMLConfig.
	 * @param buffer StringBuffer
	 */
	public void appendXMLConfig(StringBuffer buffer, int ntabs) {
		timeReference.appendXMLConfig(buffer, ntabs);
	}

}
