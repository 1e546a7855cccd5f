package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLConfigPersistable;

/**
 * Base for recording modes; subclasses supply the config string and the XML form.
 */
public abstract class RecordingMode implements XMLConfigPersistable {		
    public static final String TOKEN_RECORDING_MODE = "RECMODE";

	/**
	 * Stays null with the no-argument constructor; paramString then prints "Mode=null".
	 */
	private String mode = null;

	public RecordingMode() {
	}
  
  // C O N S T R U C T O R   A N D   H E L P E R S 

	public RecordingMode( String mode ) {
		this.mode = mode;
	}


    // O P E R A T I O N S 


	/**
	 * Abstract method returning the config string of the concrete class.
	 * @return  config string
	 */
	public abstract String toConfigString();



	public String paramString() {
		return( "RecordingMode: Mode=" + mode );
	}

	
	public abstract void appendXMLConfig( StringBuffer xmlBuffer, int tabs );


}
