package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

/**
 * ObserveInterrupt None
 */
public final class ObserveInterruptNone extends ObserveInterrupt {		


	public ObserveInterruptNone(){
	}


	// G E T T E R   /   S E T T E R 

	public String toConfigString() {
		// Empty config string and no XML. This variant writes neither card nor channel.
		String configString = "";		
	    return(configString);		
	}



	public String paramString() {
		String params = "";		
	    return(params);		
	}


	public void appendXMLConfig(StringBuffer bParamString, int tabsStart) {
	}

}
