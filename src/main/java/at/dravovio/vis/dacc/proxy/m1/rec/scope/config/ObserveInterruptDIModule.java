/*
 * Describes an interrupt observed on a digital-input module card, identified only by the inherited
 * card and channel numbers. It can be parsed from the text that toConfigString writes, and it
 * writes itself back both as that text and as an XML element.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.util.xml.XMLHelper;

import java.util.StringTokenizer;

/**
 * ObserveInterrupt DI Module
 */
public final class ObserveInterruptDIModule 
	extends ObserveInterrupt {		

	public static final String TOKEN_OBSERVE_INTERRUPT_MODULE_DI = "MIO:DI";


	public ObserveInterruptDIModule() {
	}

	public ObserveInterruptDIModule( String cardNbString, String chanNbString )throws InstantiationException {				
			super( cardNbString, chanNbString ); 	//throws InstantiationException
	}

	
	/**
	 * Reads text in the form toConfigString writes. For OBSINT=MIO:DI/3/7 the first slash token,
	 * OBSINT=MIO:DI, is skipped, then 3 and 7 are trimmed and parsed. With fewer than three tokens
	 * StringTokenizer throws NoSuchElementException, and a non-number makes the setter throw
	 * NumberFormatException.
	 */
	public ObserveInterruptDIModule( String obsIntConfigString ) throws NumberFormatException {				
		StringTokenizer obsIntTok = new StringTokenizer( obsIntConfigString, "/" );
		obsIntTok.nextToken();		// skip MIO-keyword;
		this.setCardNb( obsIntTok.nextToken().trim() );
		this.setChanNb( obsIntTok.nextToken().trim() );
	}

	// G E T T E R   /   S E T T E R 

	public String toConfigString() {
		return (ObserveInterruptDIModule.CONFIG_STRING_KEY + "=" +ObserveInterruptDIModule.CONFIG_STRING_MIO + ":DI"
			+ "/" + this.getCardNb() 
			+ "/" + this.getChanNb()
		);
	}


	public String paramString() {

		return(
			super.paramString() 
			+ "\n"
		);
	}	
	


	public void appendXMLConfig( StringBuffer xmlBuffer, int tabs ) {
		XMLHelper.appendTabs(xmlBuffer, tabs );
		// For card 3 and channel 7 this appends <obsinterrupt cardtype="MIO:DI" cardnumber="3"
		// channumber="7" />.
		xmlBuffer.append( 
			"<" + "obsinterrupt"
			+ " " + "cardtype"  + "=\"" + ObserveInterruptDIModule.CONFIG_STRING_MIO + ":DI" + "\""			
			+ " " +"cardnumber" + "=\"" + this.getCardNb()   + "\""  
			+ " " + "channumber"    + "=\"" + this.getChanNb()   + "\" "
			+ "/>"
			+ "\n"

			);
	}
}
