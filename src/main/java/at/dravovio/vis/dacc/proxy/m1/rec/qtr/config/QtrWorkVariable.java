/*
 * Models a work variable of the QTR recorder configuration and keeps it consistent with the shared
 * IQtrConfig. Activation is capped by the number of active work variables, and deactivation is
 * refused while a trigger refers to the variable. A successful change of the activation state ends
 * with the variable container recalculating indices. Renaming first asks the container whether the
 * name is free, then writes it into the item data. The variable renders itself as an
 * "S<index>=<name>" config line and as a nested XML workvar element.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.qtr.config;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.NameInUseException;
import at.dravovio.vis.dacc.rec.config.AbstractVariable;
import at.dravovio.vis.dacc.rec.config.IWorkVariable;
import at.dravovio.vis.dacc.rec.config.MaximumNumberOfEntriesViolatedException;
import at.dravovio.vis.dacc.rec.config.VariableInUseException;

/**
 * QtrWorkVariable
 * 
 * Variable Felder und Methoden zur Verwaltung und Steuerung von Arbeitsvariablen im Aufzeichnungsprogramm QTR.
 */
public final class QtrWorkVariable extends AbstractVariable
	implements IWorkVariable
{
	private static Category logger = Category.getInstance(QtrWorkVariable.class);

	public static final String TOKEN_WORKVAR_KEY_S = "S";

	public static final String WORKVAR_TYPE_EXTENSION = "WV";

	public static final int MAX_WORK_VARIABLES = 9;

	/**
	 * config must be set before setActivated, because setActivated does nothing without a config.
	 * Both exceptions are swallowed, so when nine work variables are already active the new one
	 * silently stays inactive.
	 */
	public QtrWorkVariable(IQtrConfig config)
	{
		this.config = config;
		parameters.put("MINTOLERANCE","");
		parameters.put("MAXTOLERANCE","");
		try
		{
			setActivated(true);
		}
		catch (MaximumNumberOfEntriesViolatedException ex1) { }
		catch (VariableInUseException ex2) { }
	}

	/**
	 * setItemData must run before setVarName, which writes into the item data. A name collision is
	 * swallowed, so the item data keeps whatever name it already had. config must not be null
	 * here, because setVarName queries it directly.
	 */
	public QtrWorkVariable(IQtrConfig config, ItemData itemData, String varname)
	{
		this.config = config;
		parameters.put("MINTOLERANCE","");
		parameters.put("MAXTOLERANCE","");
		this.setItemData(itemData);

		try
		{
			setVarName(varname);
		}
		catch (NameInUseException nameInUse) { }

		try
		{
			setActivated(true);
		}
		catch (MaximumNumberOfEntriesViolatedException ex1) { }
		catch (VariableInUseException ex2) { }
	}

	/**
	 * @see at.dravovio.vis.dacc.rec.config.IVariable#setActivated(boolean)
	 */
	public void setActivated(boolean activated) throws
		MaximumNumberOfEntriesViolatedException, VariableInUseException
	{
		if (config == null)
		{
			// Ohne Verbindung zur Konfiguration keine Verwaltung
			return;
		}

		// Setting the current state again returns without recalculating indices.
		if (this.activated == activated)
		{
			// Nichts tun
			return;
		}

		if (activated)
		{
			// Prüfen ob die max. Anzahl erreicht wurde
			if (((IQtrConfig)config).getVariables().getNumberOfActiveWorkVariables()
				>= MAX_WORK_VARIABLES)
			{
				this.activated = false;
				throw new MaximumNumberOfEntriesViolatedException("WorkVariable.setActivated: "
				+"Maximum number of work variables activated!");
			}
			else
			{
				// Maximum nicht überschritten
				this.activated = true;
			}
		}
		else
		{
			// deaktivieren
			if (((IQtrConfig)config).getTriggers().isVariableInUse(this))
			{
				String message = "Variable: '"+getVarName()+"' is part of a trigger.";
				logger.warn(message);
				throw new VariableInUseException(message + " Change the trigger to delete this variable!");
			}
			this.activated = false;
			// -1 marks the variable as having no slot, and the recalculation below renumbers the
			// remaining active variables.
			this.setIndex(-1);
		}

		// Aktualisierung notwendig
		((IQtrConfig)config).getVariables().recalculateIndices();
	}

	/**
	 * @see at.dravovio.vis.dacc.rec.config.IVariable#setActivated(String)
	 */
	public void setActivated(String strActivated) throws
		MaximumNumberOfEntriesViolatedException, VariableInUseException
	{
		// Boolean.valueOf yields true only for "true" in any letter case; null or any other text
		// means deactivation.
		this.setActivated(Boolean.valueOf(strActivated).booleanValue());
	}

	public void setVarName(String varName) throws NameInUseException
	{
		// On refusal nothing in the item data changes; on success the name is stored as both name
		// and source name.
		if (((IQtrConfig)config).getVariables().canChangeName(this, varName))
		{
			itemData.setName(varName);
			itemData.setSourceName(varName);
		}
		else
		{
			throw new NameInUseException("Variablename '"+varName+"' "
										+"is assigned to another variable.");
		}
	}

	public String getTypeExtension()
	{
		return QtrWorkVariable.WORKVAR_TYPE_EXTENSION;
	}

	public String getToken()
	{
		return QtrWorkVariable.TOKEN_WORKVAR_KEY_S;
	}

	/**
	 * For name "T1" with description "Temp" this gives "T1 (Temp) - WV"; with a null or empty
	 * description it gives "T1 - WV".
	 */
	public String getLongVarName()
	{
		String desc = null;
		String longVarName = getVarName();
		if ((getDescription() != null) && (getDescription().length() > 0))
		{
			longVarName += " ("+getDescription()+")";
		}
		longVarName += " - "+QtrWorkVariable.WORKVAR_TYPE_EXTENSION;
		return longVarName;
	}

	/**
	 * For index 3 and name "X" this produces "S3=X;" followed by CRLF.
	 */
	public String toConfigString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(TOKEN_WORKVAR_KEY_S);
		buf.append(getIndex());
		buf.append("=");
		buf.append(getVarName());
		buf.append(";\r\n");
		return buf.toString();
	}

	public String paramString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("WorkVariable: ");
		buf.append("Name="+getVarName()+";");
		return buf.toString();
	}


	/**
	 * The item data is nested one tab deeper. The description element is written only for a
	 * non-empty description, with its escaped text two tabs deeper.
	 */
	public void appendXMLConfig(StringBuffer buf, int tabCount) {
		
		XMLHelper.appendTabs(buf, tabCount);
		buf.append(	"<"+""+"workvar" 
					+" "+"index" +"=\"" +getIndex() +"\" "
					+"activated" +"=\"" +isActivated() +"\" ");
		buf.append(">\n");
		
		getItemData().appendXMLConfig(buf, tabCount+1);
		if (getDescription() != null && ! getDescription().equals("")) {
			XMLHelper.appendTabs(buf, tabCount+1);
			buf.append("<"+"description" +">\n");
			XMLHelper.appendTabs(buf, tabCount+2);
			buf.append(XMLHelper.escapeAttribute(getDescription()) +"\n");
			XMLHelper.appendTabs(buf, tabCount+1);
			buf.append("</"+"description" +">\n");
		}
		XMLHelper.appendTabs(buf, tabCount);
		buf.append("</"+""+"workvar" +">\n");
	}

}
