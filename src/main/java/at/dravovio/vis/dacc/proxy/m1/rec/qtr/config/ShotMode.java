/*
 * Abstract base for a recording shot mode, whose subclasses render both a "SHOTMODE=..." config
 * line and an XML shotmode element.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.qtr.config;

import at.dravovio.util.xml.XMLConfigPersistable;

/**
 * ShotMode
 * 
 * Beinhaltet die Daten zum Aufzeichnungsmodus.
 */
public abstract class ShotMode implements XMLConfigPersistable
{

	public static final String TOKEN_SHOT_MODE					= "SHOTMODE";
	
	public abstract String toConfigString();
	
	public abstract void appendXMLConfig(StringBuffer sb, int numberOfTabs);	

}
