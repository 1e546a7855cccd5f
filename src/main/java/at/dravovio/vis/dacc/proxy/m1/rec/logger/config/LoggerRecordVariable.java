/*
 * Holds one variable recorded by the logger, tied to an IConfig whose variable list decides name
 * uniqueness, the active count and indices. At most sixteen variables can be active. Activating
 * takes an index from the variable list; deactivating sets index -1 unless a trigger in the
 * LoggerConfig still uses the variable. Every successful change renumbers all indices.
 * appendXMLConfig writes the variable as a recordvar element with nested item data and an optional
 * description.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.logger.config;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.NameInUseException;
import at.dravovio.vis.dacc.rec.config.AbstractVariable;
import at.dravovio.vis.dacc.rec.config.IConfig;
import at.dravovio.vis.dacc.rec.config.IRecordVariable;
import at.dravovio.vis.dacc.rec.config.MaximumNumberOfEntriesViolatedException;
import at.dravovio.vis.dacc.rec.config.VariableInUseException;

/**
 * Class that holds data for a single record variable.
 */
public class LoggerRecordVariable
	extends AbstractVariable
	implements IRecordVariable
{
	private static Category	logger	= Category.getInstance(LoggerRecordVariable.class);

	
	/**
	 * With 16 already active, the next activation throws and leaves this variable inactive with
	 * index -1.
	 */
	public static final int MAX_RECORD_VARIABLES = 16;
	
	public LoggerRecordVariable(IConfig cfg)
	{
		super();
		config = cfg;
	}

	public LoggerRecordVariable(IConfig cfg, ItemData idata)
	{
		super();
		config = cfg;
		itemData = idata;
		// Activates at construction. A full list or an in-use conflict is swallowed, so the
		// variable may end up inactive with index -1.
		try {
			setActivated(true);
		}
		catch (MaximumNumberOfEntriesViolatedException ex1) {
		}
		catch (VariableInUseException ex2) {
		}
	}

	public void appendXMLConfig(StringBuffer sb, int level) {
		XMLHelper.appendTabs(sb, level);
		// For index 2, active, the tag reads <recordvar index="2" activated="true" >, with the
		// item data one tab deeper.
		sb.append("<" + "recordvar" + " "
				+ "index" + "=\"" + getIndex() + "\" "
				+ "activated" + "=\"" + isActivated() + "\" "
				);
		sb.append(">\n");
		this.getItemData().appendXMLConfig(sb, level+1);
		// write the description only if one is set
		if (getDescription() != null && !getDescription().equals("")) {
			XMLHelper.appendTabs(sb, level+1);
			sb.append("<" + "description" + ">" + "\n");
			XMLHelper.appendTabs(sb, level+2);
			sb.append(getDescription() + "\n");
			XMLHelper.appendTabs(sb, level+1);
			sb.append("</" + "description" + ">" + "\n");
		}
		XMLHelper.appendTabs(sb, level);
		sb.append("</" + "recordvar" + ">" + "\n");
	}

	public String getToken() {
		return null;
	}

	public String getTypeExtension() {
		return null;
	}

	public void setVarName(String name)
		throws NameInUseException
	{
		// Only if the variable list allows this name for this variable is it written to both the
		// name and the source name.
		if (config.getVariables().canChangeName(this, name)) {
			this.itemData.setName(name);
			this.itemData.setSourceName(name);
		} else {
			throw new NameInUseException("Variablename '" + name
					+ "' is assigned to another variable.");
		}
	}

	public String getLongVarName() {
		// uses same implementation as getVarName
		return this.getVarName();
	}

	public String paramString() {
		return null;
	}

	public void setActivated(boolean activated)
		throws MaximumNumberOfEntriesViolatedException, VariableInUseException
	{
		// Without a config there is no list to count or index against, so the call does nothing.
		if (config == null) {
			return;
		}
		// Setting the current state again returns before any renumbering.
		if (this.activated == activated) {
			return;
		}
		
		if (activated) {
			// Counts the variables already active plus this one against MAX_RECORD_VARIABLES.
			if ((config.getVariables().getNumberOfActiveRecordVariables()+1) > MAX_RECORD_VARIABLES) {
				this.activated = false;
				this.setIndex(-1);
				throw new MaximumNumberOfEntriesViolatedException(
						"RecordVariable.setActivated: Maximum number of record variables activated!");
			}
			this.activated = true;
			this.setIndex(config.getVariables().getAppropriateIndex(this));
		}
		else {
			// Requires config to be a LoggerConfig. A variable used by a trigger stays active, and
			// the throw skips renumbering.
			if (((LoggerConfig)config).isVariableInUse(this)) {
				String dMsg = "Variable: '" + this.getVarName() + "' is part of a trigger.";
				logger.warn(dMsg);
				throw new VariableInUseException(dMsg + " Change the trigger to delete this variable!");
			}
			else {	
			this.activated = false;
			this.setIndex(-1);
			}
		}
		config.getVariables().recalculateIndices();
	}

	public void setActivated(String activated)
		throws MaximumNumberOfEntriesViolatedException, VariableInUseException
	{
		// Only "true", in any letter case, activates; null or "yes" deactivates.
		setActivated((Boolean.valueOf(activated)).booleanValue());
	}

	public String toConfigString() {
		return null;
	}
}
