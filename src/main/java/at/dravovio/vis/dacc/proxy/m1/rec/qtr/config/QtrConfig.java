/*
 * Holds the QTR recording configuration (observe time, sample mode, shot mode, shot-ID variable,
 * variables and triggers) and renders it in two forms. getConfigAsString joins each part's config
 * line in a fixed order, skipping null parts and inactive variables. appendXMLConfig wraps the
 * parts' XML in a qtrconfiguration element. The variables container receives a reference to this
 * config, and isVariableInUse asks only the triggers container.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.qtr.config;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.rec.IDataRecorder;
import at.dravovio.vis.dacc.rec.config.IObserveTime;
import at.dravovio.vis.dacc.rec.config.ISampleMode;
import at.dravovio.vis.dacc.rec.config.IVariable;
import at.dravovio.vis.dacc.rec.config.IVariables;
import at.dravovio.vis.dacc.rec.config.VariablesContainer;

public class QtrConfig implements IQtrConfig {

  /**
   * Used only to report a failing default setup in the constructor.
   */
  private Category logger = Category.getInstance(QtrConfig.class);
  private IObserveTime observeTime = null;
  private ISampleMode sampleMode = null;
  private ShotMode shotMode = null;
  private ShotIDVariable shotIDVariable = null;
  private VariablesContainer variables = null;
  private TriggersContainer triggers = null;
  private IDataRecorder dataRecorder;
  /**
   * Starts empty rather than null; setDescription stores whatever it is given, including null.
   */
  private String description = "";

  /**
   * Creates the QtrConfig.
   * 
   * @param withDefaults When true the configuration will be set with default 
   *                     values.
   */
  public QtrConfig(boolean withDefaults) {
    super();
    // Both containers are created whether or not defaults are requested, so the getters,
    // isVariableInUse and getConfigAsString can use them directly.
    variables = new VariablesContainer(this);
    triggers = new TriggersContainer();
    // Defaults are observe time 100, a single sample mode with 5200 points and an internal shot
    // mode built with 0.
    if (withDefaults) {
      try {
        setObserveTime(new QtrObserveTime(100));
        setSampleMode(new QtrSampleModeSingle(5200));
        setShotMode(new ShotModeIntern(0));
      } catch (Exception e) {
        String message = "QtrConfig.init: "
            + "Could not init QTR config! Cause: " + e.getMessage();
        logger.error(message);
      }
    }
  }

  /*
   * (non-Javadoc)
   * @see at.dravovio.vis.dacc.rec.config.IConfig#getDescription()
   */
  public String getDescription() {
    return description;
  }

  /*
   * (non-Javadoc)
   * @see at.dravovio.vis.dacc.rec.config.IConfig#setDescription(java.lang.String)
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /*
   * (non-Javadoc)
   * @see at.dravovio.vis.dacc.rec.config.IConfig#getObserveTime()
   */
  public IObserveTime getObserveTime() {
    return observeTime;
  }

  /*
   * (non-Javadoc)
   * @see at.dravovio.vis.dacc.rec.config.IConfig
   *      #setObserveTime(at.dravovio.vis.dacc.rec.config.IObserveTime)
   */
  public void setObserveTime(IObserveTime observeTime) {
    this.observeTime = observeTime;
  }

  /*
   * (non-Javadoc)
   * @see at.dravovio.vis.dacc.rec.config.IConfig
   *      #setSampleMode(at.dravovio.vis.dacc.rec.config.ISampleMode)
   */
  public void setSampleMode(ISampleMode sampleMode) {
    // A null sample mode is ignored, so once set, the sample mode can be replaced but not cleared.
    if (sampleMode == null) {
      return;
    }
    this.sampleMode = sampleMode;
  }

  /*
   * @see at.dravovio.vis.dacc.rec.config.IConfig#getSampleMode()
   */
  public ISampleMode getSampleMode() {
    return sampleMode;
  }

  /*
   * @see at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.IQtrConfig#getShotMode()
   */
  public ShotMode getShotMode() {
    return shotMode;
  }

  /*
   * @see at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.IQtrConfig#setShotMode(at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.ShotMode)
   */
  public void setShotMode(ShotMode shotModeValue) {
    // Null is accepted here; getConfigAsString then leaves the shot mode out.
    this.shotMode = shotModeValue;
  }

  /*
   * @see at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.IQtrConfig#getShotIDVariable()
   */
  public ShotIDVariable getShotIDVariable() {
    return shotIDVariable;
  }

  /*
   * @see at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.IQtrConfig
   *      #setShotIDVariable(at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.ShotIDVariable)
   */
  public void setShotIDVariable(ShotIDVariable variable) {
    this.shotIDVariable = variable;
  }

  /*
   * @see at.dravovio.vis.dacc.rec.config.IConfig#getVariables()
   */
  public IVariables getVariables() {
    return variables;
  }

  /*
   * @see at.dravovio.vis.dacc.rec.config.IConfig
   *      #isVariableInUse(at.dravovio.vis.dacc.rec.config.IVariable)
   */
  public boolean isVariableInUse(IVariable variable) {
    // A variable counts as in use only when the triggers container reports it.
    return triggers.isVariableInUse(variable);
  }
  
  /*
   * @see at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.IQtrConfig#getTriggers()
   * */
  public TriggersContainer getTriggers() {
    return triggers;
  }
  
  /*
   * @see at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.IQtrConfig#getConfigAsString()
   */
  public String getConfigAsString() {
    IVariable[] variableArr = null;
    // Parts are appended as observe time, sample mode, shot mode, shot-ID variable, active work
    // variables, active record variables, main trigger, then every post trigger; each part
    // supplies its own line ending.
    String configString = "";
    // timecriterion
    if (observeTime != null) {
      configString += observeTime.toConfigString();
    }
    // samplemode
    if (sampleMode != null) {
      configString += sampleMode.toConfigString();
    }
    // shot mode
    if (shotMode != null) {
      configString += shotMode.toConfigString();
    }
    // variable
    if (shotIDVariable != null) {
      configString += shotIDVariable.toConfigString();
    }
    // work variables
    variableArr = variables.getWorkVariableArr();
    for (int i = 0; i < variableArr.length; i++) {
      // Every entry of the work list is cast to QtrWorkVariable; any other type throws
      // ClassCastException.
      QtrWorkVariable workVariable = (QtrWorkVariable) variableArr[i];
      // Deactivated variables stay in the container but are left out of the string.
      if (workVariable.isActivated()) {
        configString += workVariable.toConfigString();
      }
    }
    // record variables
    variableArr = variables.getRecordVariableArr();
    for (int i = 0; i < variableArr.length; i++) {
      QtrRecordVariable recordVariable = (QtrRecordVariable) variableArr[i];
      if (recordVariable.isActivated()) {
        configString += recordVariable.toConfigString();
      }
    }
    // trigger main
    if (triggers.getMainTrigger() != null) {
      configString += triggers.getMainTrigger().toConfigString();
    }
    // trigger
    PostTrigger trigger = null;
    // Post triggers are written in container order without an activation check; one whose index
    // was never set prints as TPOST-1=...
    Object[] triggerArr = triggers.getPostTriggersArr();
    for (int i = 0; i < triggerArr.length; i++) {
      trigger = (PostTrigger) triggerArr[i];
      configString += trigger.toConfigString();
    }
    return configString;
  }

  /**
   * Returns the configuration of the qtr as String.
   * 
   * @return the configuration of the qtr as String.
   */
  public String paramString() {
    // Same text as getConfigAsString.
    return getConfigAsString();
  }

  /*
   * @see at.dravovio.vis.dacc.rec.config.IConfig
   *      #appendXMLConfig(java.lang.StringBuffer, int)
   */
  public void appendXMLConfig(StringBuffer sb, int indent) {
    // The XML order differs from the string order: description, observe time, sample mode,
    // variables, shot mode, triggers; the shot-ID variable gets no element here.
    XMLHelper.appendTabs(sb, indent);
    sb.append("<qtrconfiguration>\n");
    // configuration description
    XMLHelper.appendTabs(sb, indent + 1);
    // The description is escaped because it is placed inside an attribute value.
    sb.append("<configDescription name = \"" + XMLHelper.escapeAttribute(getDescription()) + "\"/>\n");    
    // observetime
    this.observeTime.appendXMLConfig(sb, indent + 1);
    // samplemode
    this.sampleMode.appendXMLConfig(sb, indent + 1);
    // variables
    if (variables.getRecordVariables().size() > 0) {
      // The variables element is written only when at least one record variable exists, even if
      // work variables are present.
      this.variables.appendXMLConfig(sb, indent + 1);
    }
    // ShotMode
    this.shotMode.appendXMLConfig(sb, indent + 1);
    // Triggers
    this.triggers.appendXMLConfig(sb, indent + 1);
    // The closing tag goes at the base indent and, unlike the opening tag, gets no trailing
    // newline.
    XMLHelper.appendTabs(sb, indent);
    sb.append("</qtrconfiguration>");
  }

  /*
   * @see
   *  at.dravovio.vis.dacc.rec.config.IConfig#getDataRecorder()
   */
  public IDataRecorder getDataRecorder() {
    // Null until setDataRecorder is called; the constructor does not set it.
    return dataRecorder;
  }

  /*
   * @see 
   * at.dravovio.vis.dacc.rec.config.IConfig#setDataRecorder
   * (at.dravovio.vis.dacc.rec.IDataRecorder)
   */
  public void setDataRecorder(IDataRecorder rec) {
    // Only stored; this config does not register itself with the recorder.
    this.dataRecorder = rec;
  }

}
