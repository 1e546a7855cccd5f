/*
 * A trend recorder variable that wraps an ItemData and keeps its activation state and index in
 * inherited fields. Activation reads the current length of the config's record-variable array:
 * below 128, the variable takes that length as its index; at 128 or more, it stays deactivated
 * with index -1 and an exception is thrown. Renames ask the config's variables container for
 * permission, then update both name and source name. Parameters are stored without validation, and
 * appendXMLConfig writes the index, the activation flag, the item data and an optional
 * description.
 */
package at.dravovio.vis.dacc.rec.trend.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.NameInUseException;
import at.dravovio.vis.dacc.rec.config.AbstractVariable;
import at.dravovio.vis.dacc.rec.config.IRecordVariable;
import at.dravovio.vis.dacc.rec.config.MaximumNumberOfEntriesViolatedException;
import at.dravovio.vis.dacc.rec.config.VariableInUseException;

import java.util.Enumeration;

public class TrendRecordVariable extends AbstractVariable implements IRecordVariable
{
	/**
	 * Leaves itemData unset, and if config is null, every later setActivated call returns without
	 * any effect.
	 */
	public TrendRecordVariable(ITrendDataRecorderConfig config)
	{
		this.config = config;
	}

    public TrendRecordVariable(ITrendDataRecorderConfig config, ItemData itemData)
    {
        this.config = config;
        this.itemData = itemData;
        try
        {
            setActivated(true);
        }
        // if activation fails the variable simply stays deactivated
        catch (Exception e) { }
    }
    
	public static final int MAX_DATARECORDER_VARIABLES = 128;

	public void setActivated(boolean value)
		throws MaximumNumberOfEntriesViolatedException, VariableInUseException
	{
		// Without a config there is no variable count to check against, so the activation state is
		// left untouched.
		if(config == null)
		{
			return;
		}

		// Repeating the current state returns early, so re-activating an active variable does not
		// reassign its index.
		if(activated == value)
		{
			return;
		}

		if(value)
		{
			// Example: with 128 entries in the array, activation fails and the index becomes -1;
			// with 127 entries, it succeeds and the index becomes 127.
			if(((ITrendDataRecorderConfig) config).getVariables().getRecordVariableArr().length >= MAX_DATARECORDER_VARIABLES)
			{
				activated = false;
				setIndex(-1);
				throw new MaximumNumberOfEntriesViolatedException("RecordVariable.setActivated: Maximum number of record variables activated!");
			}
			else
			{
				activated = true;
				int nextIndex = ((ITrendDataRecorderConfig) config).getVariables().getRecordVariableArr().length;
				setIndex(nextIndex);
			}
		}
		else
		{
			// Deactivation always clears the index to -1.
			activated = false;
			setIndex(-1);
		}
	}

	public void setActivated(String value)
		throws MaximumNumberOfEntriesViolatedException, VariableInUseException
	{
		// Boolean.valueOf yields true only for "true" in any letter case; any other text,
		// including null, deactivates the variable.
		setActivated(Boolean.valueOf(value).booleanValue());
	}

	public void setVarName(String value) throws NameInUseException
	{
		// If the container refuses the name, the item data is left unchanged and
		// NameInUseException is thrown.
		if(((ITrendDataRecorderConfig) config).getVariables().canChangeName(this, value))
		{
			this.itemData.setName(value);
			this.itemData.setSourceName(value);
		}
		else
		{
			throw new NameInUseException("Variablename '" + value + "' is assigned to another variable.");
		}
	}

	public String getLongVarName()
	{
		return getVarName();
	}

	public String getTypeExtension()
	{
		return "";
	}


	public String getToken()
	{
		return "";
	}

	public void setParameter(String key, String newValue)
		throws InvalidParamException, InvalidParamValueException
	{
		// Any key is accepted, and a repeated key overwrites its earlier value.
		parameters.put(key, newValue);
	}


	public String getParameter(String key) throws InvalidParamException
	{
		return (String) parameters.get(key);
	}

	public Enumeration getSupportedParameters()
	{
		// Only keys that have already been set are listed.
		return parameters.keys();
	}

	public String toConfigString()
	{
		return null;
	}

	public String paramString()
	{
		return null;
	}

	public void appendXMLConfig(StringBuffer sb, int indentlevel)
	{
		XMLHelper.appendTabs(sb, indentlevel);
		sb.append("<datarecordervar index=\"" + getIndex() + "\" ");
		sb.append("activated" + "=\"" + isActivated() + "\" ");
		sb.append(">\n");
		getItemData().appendXMLConfig(sb, indentlevel + 1);
		// The description element is written only for a non-null, non-empty description, and its
		// text is escaped.
		if(getDescription() != null && !getDescription().equals(""))
		{
			XMLHelper.appendTabs(sb, indentlevel + 1);
			sb.append("<description>\n");
			XMLHelper.appendTabs(sb, indentlevel + 2);
			sb.append(XMLHelper.escapeAttribute(getDescription()) + "\n");
			XMLHelper.appendTabs(sb, indentlevel + 1);
			sb.append("</description>\n");
		}
		XMLHelper.appendTabs(sb, indentlevel);
		sb.append("</datarecordervar>\n");
	}

}
