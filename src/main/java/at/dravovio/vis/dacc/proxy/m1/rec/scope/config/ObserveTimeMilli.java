/*
 * Observation time in milliseconds, with bounds 1 to Integer.MAX_VALUE and default 10 reported
 * through the overridden hooks. Most constructors pass the default to the superclass and then call
 * setTime with the requested value. The int-and-time-base constructor instead hands the value
 * straight to the superclass constructor. Output is OBSTIME=<time>MS and an observetime XML
 * element.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

/**
 * ObserveTimeMilli
 */
public final class ObserveTimeMilli  extends ScopeObserveTime {		


	public static final String 	TOKEN_OBSERVE_TIME_MILLI = "MS";

	public static final int DEFAULT_MILLI_SECONDS	= 10;
	public static final int MIN_MILLI_SECONDS		= 1;
	/**
	 * Integer.MAX_VALUE makes the upper bound as large as an int allows.
	 */
	public static final int MAX_MILLI_SECONDS		= Integer.MAX_VALUE;


	public ObserveTimeMilli() throws ValueOutOfBoundsException {
		super( ObserveTimeMilli.DEFAULT_MILLI_SECONDS );
	}
	

	public ObserveTimeMilli( int time ) throws ValueOutOfBoundsException {
		super( ObserveTimeMilli.DEFAULT_MILLI_SECONDS );
		this.setTime( time );
	}
	

	public ObserveTimeMilli( String time ) throws ValueOutOfBoundsException {
		super( ObserveTimeMilli.DEFAULT_MILLI_SECONDS );
		this.setTime( time );
	}


	public ObserveTimeMilli( int time, ObserveTimeBase timeBase ) throws ValueOutOfBoundsException {
		super( time, timeBase );
	}
	

	public ObserveTimeMilli( String time, ObserveTimeBase timeBase ) throws ValueOutOfBoundsException {
		super( ObserveTimeMilli.DEFAULT_MILLI_SECONDS, timeBase );
		this.setTime( time );
	}


	// Template method pattern

	@Override
	public int getMinimumObserveTime() {
		return( ObserveTimeMilli.MIN_MILLI_SECONDS );
	}


	@Override
	public int getMaximumObserveTime() {
		return( ObserveTimeMilli.MAX_MILLI_SECONDS );
	}


	@Override
	public int getDefaultObserveTime() {
		return( ObserveTimeMilli.DEFAULT_MILLI_SECONDS );
	}


	@Override
	public String getUnit() {
		return ( ObserveTimeMilli.TOKEN_OBSERVE_TIME_MILLI );
	}


	// G E T T E R   /   S E T T E R 

	public String toConfigString() {
		// A time of 10 gives OBSTIME=10MS. ObserveTimeSecond also writes its config value in this
		// MS unit.
		return( 
		"OBSTIME=" + this.getTime() + ObserveTimeMilli.TOKEN_OBSERVE_TIME_MILLI
	);
	}


	public void appendXMLConfig( StringBuffer xmlBuffer, int tabs ) {
		XMLHelper.appendTabs(xmlBuffer, tabs );
		// For example, mode Sync and time 10 give <observetime mode="Sync" unit="MS" interval="10"
		// />.
		xmlBuffer.append( 
			"<" + "observetime"
			+ " " + "mode"  + "=\"" + this.getTimeBase().getTimeBase() + "\"" 		
			+ " " +"unit"    + "=\"" + ObserveTimeMilli.TOKEN_OBSERVE_TIME_MILLI   + "\""  
			+ " " + "interval"    + "=\"" + this.getTime()   + "\" "
			+ "/>"
			+ "\n"
			);
	}

}
