/*
 * Observation time counted in ticks, with bounds 10 to 1000 and default 200 reported through the
 * overridden hooks. Both constructors pass the value to the superclass together with a new
 * ObserveTimeBase set to Ticks. No constructor takes a time base, and none takes no arguments.
 * Output is OBSTIME=<time>TICKS and an observetime element.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

/**
 * ObserveTimeTick
 */
public final class ObserveTimeTick  extends ScopeObserveTime {		


    public static final String TOKEN_OBSERVE_TIME_TICK = "TICKS";
        
    public static final int MIN_OBSERVETIME 		=   10;
    public static final int MAX_OBSERVETIME 		= 1000;
    public static final int DEFAULT_OBSERVETIME	=  200;


	public ObserveTimeTick( int time ) throws ValueOutOfBoundsException {
		super( time, new ObserveTimeBase( ObserveTimeBase.TOKEN_OBSERVE_TIME_BASE_TICK ) );
	}
	

	public ObserveTimeTick( String time ) throws InstantiationException {
		super( time, new ObserveTimeBase( ObserveTimeBase.TOKEN_OBSERVE_TIME_BASE_TICK ) );
	}
	

	// Template method pattern

	@Override
	public int getMinimumObserveTime() {
		return( ObserveTimeTick.MIN_OBSERVETIME );
	}


	@Override
	public int getMaximumObserveTime() {
		return( ObserveTimeTick.MAX_OBSERVETIME );
	}


	@Override
	public int getDefaultObserveTime() {
		return( ObserveTimeTick.DEFAULT_OBSERVETIME );
	}


	@Override
	public String getUnit() {
		return ( ObserveTimeTick.TOKEN_OBSERVE_TIME_TICK );
	}


	// G E T T E R   /   S E T T E R 

	public String toConfigString() {
		// A time of 200 gives OBSTIME=200TICKS. The unit token TICKS is written in capitals,
		// unlike the time-base text Ticks.
		return( 
			"OBSTIME=" + this.getTime() + ObserveTimeTick.TOKEN_OBSERVE_TIME_TICK
		);
	}


	public void appendXMLConfig( StringBuffer xmlBuffer, int tabs ) {

			XMLHelper.appendTabs( xmlBuffer, tabs );
			xmlBuffer.append( 
				"<" + "observetime"
				+ " " + "mode"  + "=\"" + this.getTimeBase().getTimeBase() + "\"" 		
				+ " " +"unit"    + "=\"" + ObserveTimeTick.TOKEN_OBSERVE_TIME_TICK   + "\""  
				+ " " + "interval"    + "=\"" + this.getTime()   + "\" "
				+ "/>"
				+ "\n"
				);
		}

}
