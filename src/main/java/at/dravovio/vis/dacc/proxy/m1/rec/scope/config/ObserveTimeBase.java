/*
 * Holds the observation time-base text, such as Ticks or Sync, and returns it unchanged from the
 * getter. toConfigString writes it upper-cased, so Ticks gives OBSTIMEBASE=TICKS. A null text is
 * stored as given, but then toConfigString throws NullPointerException.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

/**
 * ObserveTimeBase
 */
public final class ObserveTimeBase  {
      
    public static final String TOKEN_OBSERVE_TIME_BASE = "OBSTIMEBASE";   

    public static final String TOKEN_OBSERVE_TIME_BASE_TICK = "Ticks";
    public static final String TOKEN_OBSERVE_TIME_BASE_SYNC = "Sync";

    private String timeBase  = null;


    public ObserveTimeBase( String timeBase ) {
    	this.timeBase = timeBase;
    }


    public String getTimeBase() {
        return( this.timeBase );
    }

    public String toConfigString() {
    	return(ObserveTimeBase.TOKEN_OBSERVE_TIME_BASE + "=" + this.timeBase.toUpperCase());
    }

}
