/*
 * Holds one trend recorder configuration: a sample mode, an observe time, a variables container
 * bound to this config, a description and the owning recorder. The constructor always creates the
 * container, and with defaults it also installs a 500-point trend sample mode and a 500 ms observe
 * time. appendXMLConfig writes a groupconfiguration element that nests the description, then the
 * observe time, the sample mode and the variables, each one indent level deeper.
 */
package at.dravovio.vis.dacc.rec.trend.config;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.rec.IDataRecorder;
import at.dravovio.vis.dacc.rec.config.IObserveTime;
import at.dravovio.vis.dacc.rec.config.ISampleMode;
import at.dravovio.vis.dacc.rec.config.IVariable;
import at.dravovio.vis.dacc.rec.config.IVariables;
import at.dravovio.vis.dacc.rec.config.VariablesContainer;

public class TrendDataRecorderConfig implements ITrendDataRecorderConfig
{
	private ISampleMode	sampleMode					= null;
	private IObserveTime	observeTime				= null;
	private IVariables	variables					= null;
	private IDataRecorder	dataRecorder;

    private String	description           = "";


	/**
	 * With false, the sample mode and observe time stay null, and appendXMLConfig dereferences
	 * both, so they must be set before any XML is written.
	 */
	public TrendDataRecorderConfig(boolean withDefaults) throws InstantiationException
	{
		this.variables = new VariablesContainer(this);

		if(withDefaults)
		{
			setSampleMode(new TrendSampleModeTrend(500));
			setObserveTime(new TrendObserveTime(500));
		}
	}
    

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

	public IObserveTime getObserveTime()
	{
		return observeTime;
	}

	/**
	 * A null argument is ignored and the previous value is kept, so the observe time can be
	 * replaced but not cleared.
	 */
	public void setObserveTime(IObserveTime observeTime)
	{
		if(observeTime != null)
		{
			this.observeTime = observeTime;
		}
	}

	public ISampleMode getSampleMode()
	{
		return sampleMode;
	}

	/**
	 * As with the observe time, null leaves the current sample mode in place.
	 */
	public void setSampleMode(ISampleMode sampleMode)
	{
		if(sampleMode != null)
		{
			this.sampleMode = sampleMode;
		}
	}

	public void appendXMLConfig(StringBuffer sb, int indentlevel)
	{
		XMLHelper.appendTabs(sb, indentlevel);
		sb.append("<groupconfiguration>\n");
		XMLHelper.appendTabs(sb, indentlevel + 1);
        // The description is escaped because it is placed inside a quoted attribute value.
        sb.append("<configDescription name = \"" + XMLHelper.escapeAttribute(getDescription()) + "\"/>\n");
		observeTime.appendXMLConfig(sb, indentlevel + 1);
		sampleMode.appendXMLConfig(sb, indentlevel + 1);
		variables.appendXMLConfig(sb, indentlevel + 1);
		XMLHelper.appendTabs(sb, indentlevel);
		sb.append("</groupconfiguration>");
	}

	public IVariables getVariables()
	{
		return variables;
	}

	public boolean isVariableInUse(IVariable variable)
	{
		return false;
	}


	public String paramString()
	{
		return null;
	}

    
    public IDataRecorder getDataRecorder()
    {
        return dataRecorder;
    }
    
    public void setDataRecorder(IDataRecorder dataRecorder)
    {
        this.dataRecorder = dataRecorder;
    }

}
