package at.dravovio.vis.dacc.proxy.m1.rec.logger.config;

import at.dravovio.sys.common.smi.LoggerConfiguration;
import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.rec.IDataRecorder;
import at.dravovio.vis.dacc.rec.config.IConfig;
import at.dravovio.vis.dacc.rec.config.IObserveTime;
import at.dravovio.vis.dacc.rec.config.ISampleMode;
import at.dravovio.vis.dacc.rec.config.IVariable;
import at.dravovio.vis.dacc.rec.config.IVariables;
import at.dravovio.vis.dacc.rec.config.VariablesContainer;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

/**
 * The <code>LoggerConfig</code> is the implementation of
 * the configuration interface for the LoggerDataRecorder.
 * 
 */

public class LoggerConfig
        implements IConfig{
    /**
     * Logging framework.
     */
    private Category logger = Category.getInstance(LoggerConfig.class);
    
    /**
     * Constant for min buffer length.
     */
    private static final int MIN_BUFFER_LENGTH = 0;
    
    /**
     * Constant for min history length.
     */
    private static final int MIN_HISTORY_LENGTH = 0;
    
    /**
     * Constant for min task priority.
     */
    private static final int MIN_TASK_PRIORITY = 10;
    
    /**
     * Constant for max task priority.
     */
    private static final int MAX_TASK_PRIORITY = 255;

    
    private IObserveTime observeTime = null;
    
    private ISampleMode sampleMode = null;
    
    /**
     * Created once with this config as owner and never replaced, so getVariables always returns
     * this same container.
     */
    private final IVariables variables = new VariablesContainer(this);
    
    private LoggerTrigger trigger = null;
    
    private IDataRecorder dataRecorder;
    
    private boolean volateil = false;
    
    /**
     * Default buffer length is 1024. With history 0 and task priority 128, the defaults lie within
     * the setters' ranges.
     */
    private long bufferLength = 1024;
    
    private long historyLength = 0;
    
    private int taskPriority = 128;
    
    private String description = "";
    
    private String name = "list1";
    
    /**
     * Creates a LoggerConfig.
     * @param defaults if set to true, a millisecond observe time and
     * sample mode time will be set
     */
    public LoggerConfig(boolean defaults) {
        // If setting the observe time fails, it stays null and only an error is logged, so
        // checkConfig will reject this config.
        if (defaults) {
            try {
                // default for ObserveTime is in milliseconds
                setObserveTime(new LoggerObserveTimeMilli());
            } catch (ValueOutOfBoundsException e) {
                String description = "LoggerConfig.init: "
                    + "Could not set logger observe time!"
                    + " Cause: " + e.getMessage();
                logger.error(description);
            }
            // default for SampleMode is sample mode time
            setSampleMode(new LoggerSampleModeTime());
        }
    }
    
    /**
     * Constructor which creates a new LoggerConfig object
     * from a ConfigurationObject retrieved from the M1 machine.
     * @param loggerConfig the configuration object retrieved from the M1
     * @throws InstantiationException 
     * @throws ValueOutOfBoundsException 
     */
    public LoggerConfig(LoggerConfiguration loggerConfig)
            throws ValueOutOfBoundsException, InstantiationException {
        // Example: sample rate 100 with unit 1 gives a millisecond observe time built from "100".
        String interval = Integer.toString(loggerConfig.getSampleRate());
        
        // MICROSECONDS
        if (loggerConfig.getUnit() == 0) {
            observeTime = new LoggerObserveTimeMicro(interval);
        } else
        // MILLISECONDS
        if (loggerConfig.getUnit() == 1) {
            observeTime = new LoggerObserveTimeMilli(interval);
        } else
        // SECONDS    
        if (loggerConfig.getUnit() == 2) {
            observeTime = new LoggerObserveTimeSecond(interval);
        } else
        // MINUTES
        if (loggerConfig.getUnit() == 3) {
            observeTime = new LoggerObserveTimeMinute(interval);
        } else
        //HOURS
        if (loggerConfig.getUnit() == 4) {
            observeTime = new LoggerObserveTimeHour(interval);
        } else
        //DAYS
        if (loggerConfig.getUnit() == 5) {
            observeTime = new LoggerObserveTimeDay(interval);
        }
        
        // TIME
        if (loggerConfig.getTriggerMode() == 1) {
            sampleMode = new LoggerSampleModeTime();
        } else 
        // TRIGGER
        if (loggerConfig.getTriggerMode() == 0) {
            sampleMode = new LoggerSampleModeTrigger();
        }
        
        if (loggerConfig.getTrigger() != "") {
        }
        
        // A trigger is always created, even in time mode, so appendXMLConfig then always writes a
        // trigger element.
        trigger = new LoggerTrigger(
                loggerConfig.getTrigger(),
                loggerConfig.getTriggerLevel(),
                loggerConfig.getOperator());
        
        // Values from the M1 are taken without the range checks of the setters, so the task
        // priority may lie outside 10 to 255.
        volateil = loggerConfig.isVolateil();
        
        bufferLength = loggerConfig.getBufferLen();
        
        historyLength = loggerConfig.getHistoryLen();
        
        taskPriority = loggerConfig.getTaskPrior();
        
        description = "";
        
        // This constructor does not set dataRecorder; it stays null until setDataRecorder is
        // called.
        name = loggerConfig.getName();
    }
    
    /**
     * Get the description value.
     * @return the description value.
     */
    public String getDescription() {
        return description;
    }
    
    /**
     * Set the description value.
     * @param newDescription The new description value.
     */
    public void setDescription(String newDescription) {
        this.description = newDescription;
    }
    
    /**
     * Get the name value.
     * @return the name value.
     */
    public String getName() {
        return name;
    }
    
    /**
     * Set the name value.
     * @param newName The new name value.
     */
    public void setName(String newName) {
        this.name = newName;
    }
    
    /**
     * Returns the logger data recorder this configuration corresponds to.
     * 
     * @return the IDataRecorder this configuration corresponds to
     */
    public IDataRecorder getDataRecorder() {
        return dataRecorder;
    }
    
    /**
     * Returns the observe time of this configuration.
     * @return observeTime the observe time.
     */
    public IObserveTime getObserveTime() {
        return observeTime;
    }
    
    /**
     * Returns the type of sampling (time or trigger).
     * @return the sample mode
     */
    public ISampleMode getSampleMode() {
        return sampleMode;
    }
    
    /**
     * Returns the client interface for accessing the variable functionality
     * of this configuration object. Once allocated, this objects will never
     * change.
     * @return A client configuration object implementing the variables 
     * subinterface of this configuration object holding all information
     * of used variables.
     */
    public IVariables getVariables() {
        return variables;
    }
    
    /**
     * Determines, if a variable is in use by this configuration.
     * This implementation always returns false.
     *
     * @param var The variable to be checked, whether it is used by this
     * configuration.
     * @return always false.
     */
    public boolean isVariableInUse(IVariable var) {
        return false;
    }

    
    /**
     * set the trigger (if it was not automatically created).
     * 
     * @param tr the value for trigger to set
     */
    public void setTrigger(LoggerTrigger tr) {
        trigger = tr;
    }

    /**
     * get the trigger object.
     * @return trigger object
     */
    public LoggerTrigger getTrigger() {
        return trigger;
    }
    
    /**
     * Returns a String identifying this IConfig for logging or exceptions.
     *
     * @return always <code>null</code>.
     */
    public String paramString() {
        return null;
    }
    
    /**
     * Sets a new data recorder for this configuration.
     * This may only be called on IConfig instances created by the
     * method <code>createConfig()</code> of a data recorder.
     * @param dataRecorder the data recorder for this configuration
     */
    public void setDataRecorder(IDataRecorder dataRecorder) { 
        this.dataRecorder = dataRecorder; 
    }
    
    /**
     * Sets a new observe time; null is ignored.
     * 
     * @param observeTime the new observe time.
     */
    public void setObserveTime(IObserveTime observeTime) { 
        // Null keeps the current observe time, so a set value cannot be cleared through this
        // setter.
        if (observeTime != null) {
            this.observeTime = observeTime; 
        }
    }
    
    /**
     * Sets a new sample mode for the logging data recorder; null is ignored.
     * @param sampleMode the new mode for controlling the logging data recorder
     */
    public void setSampleMode(ISampleMode sampleMode) { 
        // Null keeps the current sample mode, so a set mode cannot be cleared through this setter.
        if (sampleMode != null) {
            this.sampleMode = sampleMode;
        }
    }
    
    /**
     * Creates a XML representation of the receiving 
     * {@link at.dravovio.vis.dacc.rec.IConfig IConfig}
     * and all its configuration data. The Xml data is appended to
     * <code>buffer</code>.
     *
     * @param buffer The buffer to which the XML configuration data is appended.
     * @param indent The number of tabulator steps to preceed the first XML
     * element ('<'-character) to which this configuration is written in XML
     */
    public void appendXMLConfig(StringBuffer buffer, int indent) {
        // observeTime and sampleMode must be non-null here. The trigger element is written only
        // when a trigger is set. Example: the name gives <tableName value="list1" /> one tab
        // deeper. The closing tag is not followed by a newline.
        XMLHelper.appendTabs(buffer, indent);
        buffer.append("<loggerconfiguration>\n");
        
        XMLHelper.appendTabs(buffer, indent + 1);
        buffer.append("<" + LoggerConfigConstants.TABLENAME + " ");
        buffer.append("value" + "=" + "\""
            + XMLHelper.escapeAttribute(name) + "\""
            + " ");
        buffer.append("/>\n");
        
        XMLHelper.appendTabs(buffer, indent + 1);
        buffer.append("<" + LoggerConfigConstants.CONFIG_DESCRIPTION + " ");
        buffer.append(LoggerConfigConstants.NAME + "=" + "\""
            + XMLHelper.escapeAttribute(getDescription()) + "\""
            + " ");
        buffer.append("/>\n");
        
        observeTime.appendXMLConfig(buffer, indent + 1);
        sampleMode.appendXMLConfig(buffer, indent + 1);
        
        if (trigger != null) {
            trigger.appendXMLConfig(buffer, indent + 1);
        }
        
        XMLHelper.appendTabs(buffer, indent + 1);
        buffer.append("<" + LoggerConfigConstants.VOLATILE + " ");
        buffer.append(LoggerConfigConstants.VALUE + "=" + "\""
            + volateil + "\""
                + " ");
        buffer.append("/>\n");
        
        XMLHelper.appendTabs(buffer, indent + 1);
        buffer.append("<" + LoggerConfigConstants.BUFFERLENGTH + " ");
        buffer.append(LoggerConfigConstants.VALUE + "=" + "\""
                + bufferLength + "\""
                + " ");
        buffer.append("/>\n");
        
        XMLHelper.appendTabs(buffer, indent + 1);
        buffer.append("<" + LoggerConfigConstants.HISTORYLENGTH + " ");
        buffer.append(LoggerConfigConstants.VALUE + "=" + "\""
                + historyLength + "\""
                + " ");
        buffer.append("/>\n");
        
        XMLHelper.appendTabs(buffer, indent + 1);
        buffer.append("<" + LoggerConfigConstants.TASKPRIORITY + " ");
        buffer.append(LoggerConfigConstants.VALUE + "=" + "\""
                + taskPriority + "\""
                + " ");
        buffer.append("/>\n");
        
        XMLHelper.appendTabs(buffer, indent); 
        buffer.append("</loggerconfiguration>");
    }
    
    /**
     * get the volatile value.
     * @return boolean
     */
    public boolean isVolatile() {
        return volateil;
    }

    /**
     * set the volatile value
     * @param volateil the new value to set for volatil
     */
    public void setVolatile(boolean volateil) {
        this.volateil = volateil;
    }
    
    /**
     * get the bufferLength.
     * @return the bufferLength.
     */
    public long getBufferLength() {
        return bufferLength;
    }
    
    /**
     * set the bufferLength.
     * 
     * @param newBufferLength The value for the new bufferLength
     * @throws ValueOutOfBoundsException if the bufferlength incorect
     */
    public void setBufferLength(int newBufferLength)
            throws ValueOutOfBoundsException {
        // Zero is accepted; a negative value throws and keeps the old length. The int argument
        // widens to the long field.
        if (newBufferLength < MIN_BUFFER_LENGTH) {
            throw new ValueOutOfBoundsException(
                    "LoggerConfig: setBufferLength(): "
                    + "buffer length must be at least 0.");
        } else {
            this.bufferLength = newBufferLength;
        }
    }
    
    /**
     * get the historyLength.
     * @return the historyLength.
     */
    public long getHistoryLength() {
        return historyLength;
    }
    
    /**
     * set the historyLength.
     * @param newHistoryLength The value for the new historyLength.
     * @throws ValueOutOfBoundsException if the history length incorect
     */
    public void setHistoryLength(int newHistoryLength)
            throws ValueOutOfBoundsException {
        // Zero is accepted; a negative value throws and keeps the old length.
        if (newHistoryLength < MIN_HISTORY_LENGTH) {
            throw new ValueOutOfBoundsException(
                    "LoggerConfig: setHistoryLength(): "
                    + "history length must be at least 0.");
        } else {
            this.historyLength = newHistoryLength;
        }
    }
    
    /**
     * get the taskPriority.
     * @return the taskPriority.
     */
    public int getTaskPriority() {
        return taskPriority;
    }
    
    /**
     * set the taskPriority.
     * @param newTaskPriority TaskPriority The value for the new
     * TaskPriority.
     * @throws ValueOutOfBoundsException if the task priority is not
     * between 10 and 255
     */
    public void setTaskPriority(int newTaskPriority)
            throws ValueOutOfBoundsException {
        // The bounds are inclusive: 10 and 255 are accepted, while 9 and 256 throw and keep the
        // old priority.
        if (newTaskPriority < MIN_TASK_PRIORITY
                 || newTaskPriority > MAX_TASK_PRIORITY) {
            throw new ValueOutOfBoundsException(
                    "LoggerConfig: setTaskPriority(): "
                    + "task priority must be between " + MIN_TASK_PRIORITY
                    + " and " + MAX_TASK_PRIORITY + ".");
        } else {
            this.taskPriority = newTaskPriority;
        }
    }
}
