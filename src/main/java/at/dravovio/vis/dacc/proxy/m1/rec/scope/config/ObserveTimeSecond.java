/*
 * Observation time in whole seconds, with bounds 1 to 5 and default 1 reported through the
 * overridden hooks. Unlike the micro and milli classes, the constructors hand the value, as int or
 * string, straight to the matching superclass constructor, and the string forms declare
 * InstantiationException. The config string converts to milliseconds while the XML element keeps
 * the SEC unit, so the two outputs state the same time in different units.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

/**
 * ObserveTimeSecond
 */
public class ObserveTimeSecond  extends ScopeObserveTime {		

	public static final String 	TOKEN_OBSERVE_TIME_SECOND = "SEC";

	public static final int DEFAULT_SECONDS 	= 1;
	public static final int MIN_OBSERVETIME		= 1;
	public static final int MAX_OBSERVETIME		= 5;



	public ObserveTimeSecond() throws ValueOutOfBoundsException {
		super( ObserveTimeSecond.DEFAULT_SECONDS );
	}
	

	public ObserveTimeSecond( int time ) throws ValueOutOfBoundsException {
		super( time );
	}
	

	public ObserveTimeSecond( String time ) throws InstantiationException {
		super( time );
	}
	

	public ObserveTimeSecond( int time, ObserveTimeBase timeBase ) throws ValueOutOfBoundsException {
		super( time, timeBase );
	}
	

	public ObserveTimeSecond( String time, ObserveTimeBase timeBase ) throws InstantiationException {
		super( time, timeBase );
	}


	// Template method pattern

	@Override
	public int getMinimumObserveTime() {
		return( ObserveTimeSecond.MIN_OBSERVETIME );
	}


	@Override
	public int getMaximumObserveTime() {
		return( ObserveTimeSecond.MAX_OBSERVETIME );
	}


	@Override
	public int getDefaultObserveTime() {
		return( ObserveTimeSecond.DEFAULT_SECONDS );
	}


	@Override
	public String getUnit() {
		return ( ObserveTimeSecond.TOKEN_OBSERVE_TIME_SECOND );
	}


	// seconds are written as milliseconds
	public String toConfigString() {
		// Multiplies by 1000 and borrows the milli token, so a time of 3 gives OBSTIME=3000MS.
		return( 
		"OBSTIME=" + (this.getTime() * 1000) + ObserveTimeMilli.TOKEN_OBSERVE_TIME_MILLI
		);
		}


	public void appendXMLConfig( StringBuffer xmlBuffer, int tabs ) {
		XMLHelper.appendTabs( xmlBuffer, tabs );
		// Writes the unscaled value: a time of 3 gives unit="SEC" interval="3".
		xmlBuffer.append( 
			"<" + "observetime"
			+ " " + "mode"  + "=\"" + this.getTimeBase().getTimeBase() + "\"" 		
			+ " " + "unit"  + "=\"" + ObserveTimeSecond.TOKEN_OBSERVE_TIME_SECOND  + "\""  
			+ " " + "interval"  + "=\"" + this.getTime()   + "\" "
			+ "/>"
			+ "\n"
			);
		}
	
	}
