/*
 * Observation time in microseconds, with bounds 200 to 500000 and default 1000 reported through
 * the overridden hooks of ScopeObserveTime. Each constructor first passes the default to the
 * superclass and then hands the requested value, as int or string, to setTime, optionally together
 * with a time base. Output is OBSTIME=<time>US and an observetime XML element whose mode is the
 * time-base text.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

/**
 * ObserveTimeMicro
 */
public final class ObserveTimeMicro  extends ScopeObserveTime {		


	public static final String 	TOKEN_OBSERVE_TIME_MICRO = "US";

	public static final int DEFAULT_MICRO_SECONDS	= 1000;
	public static final int MIN_MICRO_SECONDS		= 200;
	public static final int MAX_MICRO_SECONDS		= 500000;


	public ObserveTimeMicro() throws ValueOutOfBoundsException {
		super( ObserveTimeMicro.DEFAULT_MICRO_SECONDS );
	}
	

	public ObserveTimeMicro( int time ) throws ValueOutOfBoundsException {
		super( ObserveTimeMicro.DEFAULT_MICRO_SECONDS );
		this.setTime( time );
	}
	

	public ObserveTimeMicro( String time ) throws ValueOutOfBoundsException {
		super( ObserveTimeMicro.DEFAULT_MICRO_SECONDS );
		this.setTime( time );
	}


	public ObserveTimeMicro( int time, ObserveTimeBase timeBase ) throws ValueOutOfBoundsException {
		super( ObserveTimeMicro.DEFAULT_MICRO_SECONDS, timeBase );
		this.setTime( time );
	}
	

	public ObserveTimeMicro( String time, ObserveTimeBase timeBase ) throws ValueOutOfBoundsException {
		super( ObserveTimeMicro.DEFAULT_MICRO_SECONDS, timeBase );
		this.setTime( time );
	}



	// Template method pattern

	@Override
	public int getMinimumObserveTime() {
		return( ObserveTimeMicro.MIN_MICRO_SECONDS );
	}


	@Override
	public int getMaximumObserveTime() {
		return( ObserveTimeMicro.MAX_MICRO_SECONDS );
	}


	@Override
	public int getDefaultObserveTime() {
		return( ObserveTimeMicro.DEFAULT_MICRO_SECONDS );
	}


	@Override
	public String getUnit() {
		return ( ObserveTimeMicro.TOKEN_OBSERVE_TIME_MICRO );
	}


	// G E T T E R   /   S E T T E R 

	public String toConfigString() {

		// A time of 500 gives OBSTIME=500US.
		return( 
			"OBSTIME=" + this.getTime() + ObserveTimeMicro.TOKEN_OBSERVE_TIME_MICRO
		);
	}

	public void appendXMLConfig( StringBuffer xmlBuffer, int tabs ) {
			XMLHelper.appendTabs( xmlBuffer, tabs );
			// Calls getTimeBase().getTimeBase(), so the element can only be written when a
			// time-base object is present. For example, mode Sync and time 500 give <observetime
			// mode="Sync" unit="US" interval="500" />.
			xmlBuffer.append( 
				"<" + "observetime"
				+ " " + "mode"  + "=\"" + this.getTimeBase().getTimeBase() + "\"" 		
				+ " " +"unit"    + "=\"" + ObserveTimeMicro.TOKEN_OBSERVE_TIME_MICRO   + "\""  
				+ " " + "interval"    + "=\"" + this.getTime()   + "\" "
				+ "/>"
				+ "\n"
				);
		}

	}
