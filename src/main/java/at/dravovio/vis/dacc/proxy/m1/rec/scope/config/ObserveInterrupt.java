package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLConfigPersistable;

/**
 * ObserveInterrupt
 */
public abstract class ObserveInterrupt implements XMLConfigPersistable {		

	/**
	 * Prefix of every interrupt config string, e.g. "OBSINT=MIO:DI/2/5".
	 */
	public static final String CONFIG_STRING_KEY = "OBSINT";
	public static final String CONFIG_STRING_MIO = "MIO";

	/**
	 * Card and channel numbers stay 0 when the no-argument constructor is used.
	 */
	private int cardNb   = 0;
	private int chanNb   = 0;

	private static Category logger = Category.getInstance( ObserveInterrupt.class );


	public ObserveInterrupt() {
	}


    // C O N S T R U C T O R   A N D   H E L P E R S 

	public ObserveInterrupt( String cardNbString, String chanNbString )throws InstantiationException {		
		// A parse failure of either number is logged and rethrown as InstantiationException, so
		// callers see a single checked exception type.
		try {
			this.setCardNb( cardNbString );
			this.setChanNb( chanNbString );
			return;
		}
		catch( Exception e ) {
			String errorMsg = "ObserveInterrupt: parameter(s) not valid!"; 
			ObserveInterrupt.logger.error( errorMsg );
			throw new InstantiationException( errorMsg );
		}	
	}


	// G E T T E R   /   S E T T E R 

	public int getCardNb() {
		return( this.cardNb );
	}

	public void setCardNb( int cardNb ){
		// The comparison only skips an identical assignment; the stored value is the same either
		// way.
		if( this.cardNb != cardNb ) { 
			this.cardNb = cardNb;
		}
	}

	/**
	 * A null or non-numeric string both end here as NumberFormatException with a fixed message.
	 */
	public void setCardNb( String cardNbString ){
		try{
			this.setCardNb( Integer.parseInt( cardNbString ) );
		}
		catch( NumberFormatException  x ){
		    throw new NumberFormatException( "cardNb not a number" );
		}
	}


	public int getChanNb() {
		return( this.chanNb );
	}

	public void setChanNb( int chanNb ){
		if( this.chanNb != chanNb ) { 
			this.chanNb = chanNb;
		}
	}

	public void setChanNb( String chanNbString ){
		try{
			this.setChanNb( Integer.parseInt( chanNbString ) );
		}
		catch( NumberFormatException  x ){
		    throw new NumberFormatException("ObserveInterrupt.setChanNb: ChannelNb '" + chanNbString + "' not a number!");
		}
	}



	/**
	 * Abstract method returning the config string of the concrete class.
	 * @return  config string
	 */
	public abstract String toConfigString();



	/**
	 * Example: card 2, channel 5 gives "ObsInterrupt: CardNumber=2 ChannelNumber=5".
	 */
	public String paramString() {

		return( 
			"ObsInterrupt: CardNumber=" + this.cardNb
			+ " ChannelNumber=" + this.chanNb
			);
	}


	
	public abstract void appendXMLConfig( StringBuffer xmlBuffer, int tabs );

}
