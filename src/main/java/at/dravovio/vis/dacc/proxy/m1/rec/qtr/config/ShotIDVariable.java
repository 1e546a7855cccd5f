/*
 * Models the single shot-ID variable of the QTR recorder configuration. It is activated only if
 * the config's shot-ID slot is empty, holds this object, or holds an inactive variable.
 * Deactivation is refused while a trigger uses it, and a successful change makes the variable
 * container recalculate indices. Parameters are stored without checks. The config line uses the
 * "SSHOTID" token, the long name and type extension use "SID", and no XML is written.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.qtr.config;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.NameInUseException;
import at.dravovio.vis.dacc.rec.config.AbstractVariable;
import at.dravovio.vis.dacc.rec.config.MaximumNumberOfEntriesViolatedException;
import at.dravovio.vis.dacc.rec.config.VariableInUseException;

import java.util.Enumeration;

public class ShotIDVariable extends AbstractVariable
{
	private static Category logger = Category.getInstance(ShotIDVariable.class);

	public static final String TOKEN_SHOTVAR_KEY_SHOTID = "SSHOTID";

	public static final String TOKEN_SHOTVAR_KEY_SID = "SID";

	public static final int MAX_SHOT_VARIABLES = 1;


	public ShotIDVariable(IQtrConfig config)
	{
		this.config = config;
		// Exceptions from activation are swallowed, so a blocked activation leaves the object
		// inactive.
		try
		{
			setActivated(true);
		}
		catch (MaximumNumberOfEntriesViolatedException ex1) { }
		catch (VariableInUseException ex2) { }
	}

	public ShotIDVariable(IQtrConfig config, ItemData itemData, String varname)
	{
		this.config = config;
		// Item data must be set before setVarName writes the name into it; a name collision is
		// ignored.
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

	public String getLongVarName()
	{
		String desc = null;
		String longVarName = getVarName();
		// For name "ID" and description "Shot" this gives "ID (Shot) - SID".
		if ((getDescription() != null) && (getDescription().length() > 0))
		{
			longVarName += " ("+getDescription()+")";
		}
		longVarName += " - "+TOKEN_SHOTVAR_KEY_SID;
		return longVarName;
	}

	/**
	 * Any key and value are accepted; each new key also appears in getSupportedParameters, whose
	 * keys are just those stored so far.
	 */
	public void setParameter(String key, String value) throws
		InvalidParamException, InvalidParamValueException
	{
		parameters.put(key, value);
	}

	public String getParameter(String key) throws InvalidParamException
	{
		// Nothing is thrown for a key that was never set despite the declared exception; the
		// stored value is cast to String.
		return (String)parameters.get(key);
	}

	public Enumeration getSupportedParameters()
	{
		return parameters.keys();
	}

	public String toConfigString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(TOKEN_SHOTVAR_KEY_SHOTID);
		buf.append("=");
		buf.append(getVarName());
		buf.append(";\r\n");
		return buf.toString();
	}

	public String paramString()
	{
		return null;
	}

	public void appendXMLConfig(StringBuffer sb, int numberOfTabs) {}

	public void setActivated(boolean activated) throws
		MaximumNumberOfEntriesViolatedException, VariableInUseException
	{
		if (config == null)
		{
			// Ohne Verbindung zur Konfiguration keine Verwaltung
			return;
		}

		if (this.activated == activated)
		{
			// Nichts tun
			return;
		}

		if (activated)
		{
			// Prüfen ob die max. Anzahl erreicht wurde
			ShotIDVariable shotIDVariable = ((IQtrConfig)config).getShotIDVariable();
			// The ternary counts 0 or 1 competing active variables. An active other instance in
			// the slot gives 1 >= 1 and throws; an empty slot, this object or an inactive one
			// gives 0 and allows activation.
			if ((shotIDVariable != null && shotIDVariable != this && shotIDVariable.isActivated() ? 1 : 0)
				>= MAX_SHOT_VARIABLES)
			{
				this.activated = false;
				throw new MaximumNumberOfEntriesViolatedException("ShotIDVariable.setActivated: "
				+"Maximum number of shot variables activated!");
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
			// -1 clears the slot index before the container renumbers.
			this.setIndex(-1);
		}

		// Aktualisierung notwendig
		((IQtrConfig)config).getVariables().recalculateIndices();
	}

	public void setActivated(String strActivated) throws
		MaximumNumberOfEntriesViolatedException, VariableInUseException
	{
		// Only "true" in any letter case activates; anything else, including null, deactivates.
		this.setActivated(Boolean.valueOf(strActivated).booleanValue());
	}

	public void setVarName(String varName) throws NameInUseException
	{
		// On refusal the item data is left unchanged.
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
		return TOKEN_SHOTVAR_KEY_SID;
	}

	public String getToken()
	{
		return TOKEN_SHOTVAR_KEY_SHOTID;
	}

}
