/*
 * Holds at most one main trigger and up to 32 post triggers, with a counter that follows the
 * post-trigger vector. Variables call isVariableInUse before they deactivate, and
 * getUnusedTriggers reports which trigger kinds can still be added. The XML output nests the main
 * trigger first, then the post triggers in insertion order.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.qtr.config;

import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.rec.config.IVariable;

import java.util.Enumeration;
import java.util.Vector;

/**
 * TriggersContainer
 * 
 * Container für alle Trigger-Objekte.
 */
public class TriggersContainer implements XMLConfigPersistable
{

	private static final int MAX_POST_TRIGGERS				= 32;

	private MainTrigger mainTrigger 			= null;

	private Vector postTriggers					= new Vector();

	/**
	 * Kept equal to postTriggers.size() by the add and remove methods; getTriggerArr sizes its
	 * array from it.
	 */
	private int countPostTrigger			 	= 0;

	public TriggersContainer()
	{
	}

	public void addPostTrigger(PostTrigger postTrigger)
	{
		// At the limit the trigger is dropped silently, so the 33rd add has no effect and raises
		// no error.
		if (countPostTrigger < MAX_POST_TRIGGERS)
		{
			postTriggers.addElement(postTrigger);
			countPostTrigger++;
		}
	}

	public void removePostTrigger(PostTrigger postTrigger)
	{
		// removeElement removes only the first equal element, and the counter drops only when one
		// was found.
		if (postTriggers.removeElement(postTrigger))
		{
			countPostTrigger--;
		}
	}

	public void removeAllPostTrigger()
	{
		postTriggers.clear();
		countPostTrigger = 0;
	}

	public PostTrigger getPostTrigger(int index)
	{
		// Matches the trigger's own index, not its position in the vector; returns null when no
		// trigger has that index.
		for (int i=0; i<postTriggers.size(); i++)
		{
			if (((PostTrigger)postTriggers.elementAt(i)).getIndex() == index)
			{
				return (PostTrigger)postTriggers.elementAt(i);
			}
		}
		return null;
	}

	public Object[] getPostTriggersArr()
	{
		return postTriggers.toArray();
	}

	public MainTrigger getMainTrigger()
	{
		return this.mainTrigger;
	}

	public void setMainTrigger(MainTrigger mainTrigger)
	{
		this.mainTrigger = mainTrigger;
	}

	/**
	 * MainTrigger an Position 0, danach alle PostTrigger.
	 */
	public Object[] getTriggerArr()
	{
		// Slot 0 is null when no main trigger is set; with two post triggers the array has length
		// 3.
		Object[] triggers = new Object[countPostTrigger+1];
		triggers[0] = mainTrigger;
		for (int i=0; i<postTriggers.size(); i++)
		{
			triggers[i+1] = postTriggers.elementAt(i);
		}
		return triggers;
	}

	public String[] getUnusedTriggers()
	{
		// With a main trigger and 32 post triggers the result is empty; with neither it offers
		// both "TMAIN" and "TPOST".
		if (mainTrigger == null)
		{
			if (countPostTrigger < MAX_POST_TRIGGERS)
			{
				String[] triggers = {"TMAIN","TPOST"};
				return triggers;
			}
			else
			{
				String[] triggers = {"TMAIN"};
				return triggers;
			}
		}
		else
		{
			if (countPostTrigger < MAX_POST_TRIGGERS)
			{
				String[] triggers = {"TPOST"};
				return triggers;
			}
			else
			{
				return new String[0];
			}
		}
	}

	public boolean isVariableInUse(IVariable variable)
	{
		// MainTrigger prüfen
		if (mainTrigger != null)
		{
			// Any single trigger using the variable is enough, so the search stops at the first
			// match.
			if (mainTrigger.getTrigger().isVariableInUse(variable))
			{
				return true;
			}
		}

		// PostTrigger prüfen
		for (int i=0; i<postTriggers.size(); i++)
		{
			if (((PostTrigger)postTriggers.elementAt(i)).getTrigger().isVariableInUse(variable))
			{
				return true;
			}
		}

		// weder in MainTrigger noch in irgend-
		// einem PostTrigger verwendet
		return false;
	}


	
	/** see interface */
	public void appendXMLConfig(StringBuffer buf, int tabCount) {
		
		XMLHelper.appendTabs(buf, tabCount);
		buf.append("<"+""+"triggers" +">\n");
		
		if (mainTrigger != null) {
			mainTrigger.appendXMLConfig(buf, tabCount+1);
		}

		if (postTriggers.size() != 0) {
			Object[] arr = null;
			PostTrigger pt = null;
			Enumeration e = postTriggers.elements();
			while (e.hasMoreElements()) {
				pt = (PostTrigger)e.nextElement();
				pt.appendXMLConfig(buf, tabCount+1);
			}
		}
		
		XMLHelper.appendTabs(buf, tabCount);
		buf.append("</"+""+"triggers" +">\n");
	}
	
}
