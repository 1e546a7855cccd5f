/*
 * Describes an interrupt observed on an incrementer module card: the inherited card and channel
 * numbers plus an initial value, an increment reference, an initial reference and an auto-load
 * flag. Objects are built from separate arguments or by parsing a comma-separated config string.
 * The three options are kept as text, and their setters only check that non-empty text parses as
 * an int. toConfigString writes the state in the format the parsing constructor reads, paramString
 * writes it for display, and appendXMLConfig writes it as an obsinterrupt element.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;

import java.util.StringTokenizer;

/**
 * ObserveInterrupt INC-Module
 */
public final class ObserveInterruptINCModule extends ObserveInterrupt {		

	public static final String TOKEN_OBSERVE_INTERRUPT_MODULE_INC = "MIO:INC";
	public static final String TOKEN_OBSERVE_INTERRUPT_INCREF_MODE_AUTOLD = "AUTOLD";
	public static final String TOKEN_OBSERVE_INTERRUPT_INCREF = "INCREF";
	public static final String TOKEN_OBSERVE_INTERRUPT_INITVAL = "INITVAL";
	public static final String TOKEN_OBSERVE_INTERRUPT_INITREF = "INITREF";


    /**
     * initVal is null until set, so it is the only option the output methods may leave out. incRef
     * and initRef start at 40 and 0, and their setters turn null into an exception, so these two
     * stay non-null.
     */
    private String initVal   = null;
    private String incRef    = "40";
    private String initRef   = "0";
    private boolean autold  = false;

	private static Category logger = Category.getInstance( ObserveInterruptINCModule.class );


	public ObserveInterruptINCModule() {
		}


	public ObserveInterruptINCModule( String cardNbString, String chanNbString )throws InstantiationException {				
			super( cardNbString, chanNbString );
	}


	public ObserveInterruptINCModule( String cardNbString
		, String chanNbString
		, String initVal
		, String incRef
		, boolean autoLd
		, String initRef
    )throws InstantiationException {				
			super( cardNbString, chanNbString );
			try {
		        // Nulls are rejected here, and the exception thrown is caught below and replaced
		        // by one carrying the message. Card and channel have already been checked by the
		        // super call.
		        if(  (initVal == null) 
		        	|| (initRef == null) 
		        	|| (incRef == null) ) {
					throw new InstantiationException();
		        }

				// (Try-)set-calls throw NFExc.
				this.setInitVal(initVal);
				this.setInitRef(initRef);
				this.setIncRef(incRef);

	            this.autold = autoLd;
	        }
	        catch( Exception e ) {
				String errorMsg = "ObserveInterruptINCModule: parameter(s) not valid!"; 
				ObserveInterruptINCModule.logger.error( errorMsg );
				throw new InstantiationException( errorMsg );
	        }
		}
		

	public ObserveInterruptINCModule( String obsIntConfigString ) throws InstantiationException {				
		// Splits at the first comma: for OBSINT=MIO:INC/2/5, INITVAL=10, AUTOLD the part before it
		// gives card 2 and channel 5. With no comma, indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException here, outside the try, so that error is not turned into
		// InstantiationException.
		String paramString = obsIntConfigString.substring( 0, obsIntConfigString.indexOf( "," ) );
		StringTokenizer paramTok = new StringTokenizer( paramString, "/" );
		paramTok.nextToken();		// skip MIO-keyword
		try {
			this.setCardNb( paramTok.nextToken() );
			this.setChanNb( paramTok.nextToken() );

	        String optionString;
			StringTokenizer optionTok = new StringTokenizer( 
				obsIntConfigString.substring( obsIntConfigString.indexOf( "," )+1 )
				, ","
				);
	        // Each comma-separated option is matched by substring, and its value is everything
	        // after its first "=" without trimming. So " INITVAL=10" sets 10, but "INITVAL= 10"
	        // fails to parse and ends as InstantiationException. Options that match no token are
	        // ignored.
	        while( optionTok.hasMoreTokens() ){
	           	optionString = optionTok.nextToken();
	            if( optionString.indexOf( ObserveInterruptINCModule.TOKEN_OBSERVE_INTERRUPT_INITVAL ) >= 0 ) {
	                this.setInitVal( optionString.substring( optionString.indexOf( "=" )+1 ) );
	                continue;
	            }
	            else if( optionString.indexOf( ObserveInterruptINCModule.TOKEN_OBSERVE_INTERRUPT_INITREF ) >= 0 ) {
	                this.setInitRef( optionString.substring( optionString.indexOf( "=" )+1 ) );
	                continue;
	            }
	            else if( optionString.indexOf( ObserveInterruptINCModule.TOKEN_OBSERVE_INTERRUPT_INITVAL ) >= 0 ) {
	                this.setInitVal( optionString.substring( optionString.indexOf( "=" )+1 ) );
	                continue;
	            }
	            else if( optionString.indexOf( ObserveInterruptINCModule.TOKEN_OBSERVE_INTERRUPT_INCREF_MODE_AUTOLD ) >= 0 ) {
	                this.setAutold(true);
	                continue;
	            }
	            else if( optionString.indexOf( ObserveInterruptINCModule.TOKEN_OBSERVE_INTERRUPT_INCREF ) >= 0 ) {
	                this.setIncRef( optionString.substring( optionString.indexOf( "=" )+1 ) );
	                continue;
	            }
	        }
		}
		catch( Exception e ){
			throw new InstantiationException();
		}
    }


	// G E T T E R   /   S E T T E R 

    public boolean isAutold() {
        return( this.autold );
    }

    public void setAutold( boolean val ) {
        if( this.autold != val ) { 
        	this.autold = val;
        }
    }

    public String getIncRef() {
        return( this.incRef );
    }

    public void setIncRef( String incRef ) {
    	try{
    		// An empty string is stored without parsing. Null fails at length() and, like a
    		// non-number, surfaces as NumberFormatException.
    		if( incRef.length() > 0 ){
    			Integer.parseInt( incRef );
    		}
    		if( ! this.incRef.equals( incRef ) ){
        		this.incRef = incRef;
    		}
    	}
		catch( Exception x ){
		    throw new NumberFormatException( "incRef not a number" );
		}
    }

    public String getInitRef() {
        return( this.initRef );
    }

    public void setInitRef( String initRef ) {
    	try{
    		if( initRef.length() > 0 ){
    			Integer.parseInt( initRef );
    		}
    		if( ! this.initRef.equals( initRef ) ){
        		this.initRef = initRef;
    		}
    	}
		catch( Exception x ){
		    throw new NumberFormatException( "initRef not a number" );
		}
    }

    public String getInitVal() {
        return( this.initVal );
    }

    public void setInitVal( String initVal ) {
		try{
			if( initVal.length() > 0 ){
				Integer.parseInt( initVal );
			}
			// the current value may still be null
			if( ! initVal.equals( this.initVal ) ){
		   		this.initVal = initVal;
			}
		}
		catch( Exception x ){
		    throw new NumberFormatException( "initVal not a number" );
		}
    }

	public String toConfigString() {
		String configString = null;
	        configString =( 	
				ObserveInterruptINCModule.CONFIG_STRING_KEY + "=" 
				+ ObserveInterruptINCModule.TOKEN_OBSERVE_INTERRUPT_MODULE_INC 
				+ "/" + this.getCardNb() 
				+ "/" + this.getChanNb() 
				);

		if( this.getInitVal() != null ) {
        	configString = configString + ", INITVAL=" + this.getInitVal();
		}
		// initRef is never null, so INITREF is always written. With the defaults, card 2 and
		// channel 5 give OBSINT=MIO:INC/2/5, INITREF=0, INCREF=40.
		if( this.getInitRef() != null ) {
        	configString = configString + ", INITREF=" + this.getInitRef();
		}
	
		// Auto-load replaces the increment reference in the output, so INCREF is written only when
		// autold is false. The ", " separators match what the parsing constructor splits on and
		// reads back.
		if(   this.isAutold()) {
			configString = configString + ", AUTOLD";
		}
		else if( this.getIncRef() != null ){
        	configString = configString + ", INCREF=" + this.incRef;
		}
		return(configString);
	}


	public String paramString() {

		String obsIntString = ""
			+ super.paramString() ;

		if( this.getInitVal() != null ) {
			obsIntString += ", INITVAL = " + this.getInitVal();
		}
		// Unlike toConfigString, the display text always shows INCREF, and it shows INITREF only
		// when auto-load is off.
		obsIntString += ", INCREF = " + this.incRef;
		
		if( this.isAutold() ) {
			obsIntString += ", AUTOLD" ;
		}
		else {
			obsIntString += ", INITREF = " + this.getInitRef() ;
		}

		obsIntString += ("\n") ;
		return( obsIntString );

	}	
	
	public void appendXMLConfig( StringBuffer xmlBuffer, int tabs ) {

		XMLHelper.appendTabs(xmlBuffer, tabs );
		xmlBuffer.append( 
			"<" + "obsinterrupt"
			+ " " + "cardtype"  + "=\"" + ObserveInterruptINCModule.TOKEN_OBSERVE_INTERRUPT_MODULE_INC + "\""			
			+ " " +"cardnumber" + "=\"" + this.getCardNb()   + "\""  
			+ " " + "channumber"    + "=\"" + this.getChanNb()   + "\" "
		);
		if( this.initVal != null ) {
			xmlBuffer.append( "initvalue=\"" + this.initVal + "\" ");
		 }
		// incmode is either AUTOLD or INCREF, the latter together with an increference attribute.
		// For example, the defaults with card 2 and channel 5 give ... cardtype="MIO:INC"
		// cardnumber="2" channumber="5" increference="40" incmode="INCREF" initreference="0" />.
		if( this.autold ) {
			xmlBuffer.append("incmode=\"AUTOLD\" ");
		}
		else if( this.incRef != null ) {
			xmlBuffer.append( "increference=\"" + this.incRef + "\" " );
			xmlBuffer.append("incmode=\"INCREF\" ");
		 }
		if( this.initRef != null ) {
			xmlBuffer.append( "initreference=\"" + this.initRef + "\" " );
		 }
		xmlBuffer.append( "/>\n");
}
}
