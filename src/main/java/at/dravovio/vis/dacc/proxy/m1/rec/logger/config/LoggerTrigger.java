/*
 * Mutable holder for a trigger's name, level and operator code. Its setters may change any of
 * these at any time. Its XML output writes all three as attributes of one trigger element.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.logger.config;

import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.util.xml.XMLHelper;

public class LoggerTrigger implements XMLConfigPersistable
{
	private String triggerName;
	private float triggerLevel;
	private int triggerOp;
	
	public LoggerTrigger(String triggerName, float triggerLevel, int triggerOp)
	{
		this.triggerName = triggerName;
		this.triggerLevel = triggerLevel;
		this.triggerOp = triggerOp;
	}

	/**
	 * Values are concatenated as-is. A name "CH1", level 2.5f and operator 1 yield <trigger
	 * name="CH1" level="2.5" operator="1" /> after the tabs.
	 */
	public void appendXMLConfig(StringBuffer stringBuffer, int indentLevel) {
		XMLHelper.appendTabs(stringBuffer, indentLevel);
		
		stringBuffer.append(
			"<trigger name=\"" + this.triggerName + "\" level=\"" + this.triggerLevel
			+ "\" operator=\"" + this.triggerOp + "\" />\n");
	}

	public String getTriggerName()
	{
		return this.triggerName;
	}
	
	public float getTriggerLevel()
	{
		return this.triggerLevel;
	}
	
	public int getTriggerOp()
	{
		return this.triggerOp;
	}
	
	public void setTriggerName(String triggerName)
	{
		this.triggerName = triggerName;
	}
	
	public void setTriggerLevel(float triggerLevel)
	{
		this.triggerLevel = triggerLevel;
	}
	
	public void setTriggerOp(int triggerOp)
	{
		this.triggerOp = triggerOp;
	}
}
