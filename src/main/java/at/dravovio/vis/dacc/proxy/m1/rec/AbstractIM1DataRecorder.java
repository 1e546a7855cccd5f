/*
 * Base class for data recorders bound to a task on an M1 module, built around three state objects:
 * disconnected, connected and error. Each public operation takes the object's lock and delegates
 * to actualState, and only setState switches between the states. The …Internal methods do the
 * direct work through the commander, config reader and handshake, with no state check. While
 * observing, the task observer calls taskDataChanged, taskStateChanged and stopTriggerOccurred,
 * which only store info and raise flags. fireEvents delivers those flags to the listeners and then
 * clears them. Subclasses supply connection building, config checking, task config writing and
 * data buffer creation. Task name and rates are kept both in fields and in the parameter table.
 */
package at.dravovio.vis.dacc.proxy.m1.rec;

import at.dravovio.sys.common.module.SwModule;
import at.dravovio.sys.common.net.RpcProcNotAvailableException;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.proxy.m1.M1DataSource;
import at.dravovio.vis.dacc.rec.AbstractIDataRecorder;
import at.dravovio.vis.dacc.rec.DataListener;
import at.dravovio.vis.dacc.rec.DataRecorderState;
import at.dravovio.vis.dacc.rec.DataRecorderStateListener;
import at.dravovio.vis.dacc.rec.config.ConfigException;
import at.dravovio.vis.dacc.rec.config.ConfigNoVariableException;
import at.dravovio.vis.dacc.rec.config.ConfigVariablesException;
import at.dravovio.vis.dacc.rec.config.IConfig;
import at.dravovio.vis.dacc.rec.config.NotSupportedDataTypeException;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public abstract class AbstractIM1DataRecorder extends AbstractIDataRecorder
        implements IM1DataRecorder, IM1DataRecorderInternal, TaskSviObserverClient,
        ITaskSviObserverListener
{
    /**
     * Parameter keys. setParameterValue upper-cases incoming names before it compares them with
     * these.
     */
    public static final String TASKNAME = "TASKNAME";
    public static final String POLLINGRATE = "POLLINGRATE";
    public static final String EVENTUPDATERATE = "EVENTUPDATERATE";
    static Class recorderClass;
    private static Category logger = Category
            .getInstance((recorderClass == null)
                    ? (recorderClass = classForName("at.dravovio.vis.dacc.proxy.m1.rec.AbstractIM1DataRecorder"))
                    : recorderClass);
    /**
     * The configuration most recently read from the task by createActTaskConfigBuffer.
     */
    protected IConfig actTaskConfig = null;
    protected String taskName = null;
    /**
     * Both rates are in milliseconds, default to 200 in the constructor and change through
     * setParameterValue. eventUpdateRate goes to each new event handler.
     */
    protected int pollingRate = 0;
    protected int eventUpdateRate = 0;
    protected M1DataRecorderCommander controller = null;
    protected M1DataRecorderEventHandler eventHandler = null;
    protected M1DataRecorderHandshake handshake = null;
    protected ITaskStateInfo actTaskStateInfo = null;
    protected ISviConfigReader sviConfigReader = null;
    protected SwModule swModule = null;
    protected IM1DataRecorderVariables m1DataRecorderVariables = null;
    /**
     * Starts as stateDisconnected and is reassigned only in setState, to one of the three state
     * objects created in the constructor.
     */
    protected AbstractM1DataRecorderState actualState = null;
    protected M1DataRecorderStateDisconnected stateDisconnected = null;
    protected M1DataRecorderStateConnected stateConnected = null;
    protected M1DataRecorderStateError stateError = null;
    /**
     * Listeners for task state and stop-trigger events, kept apart from the inherited data and
     * state listeners.
     */
    protected Vector m1DataRecorderListeners = new Vector();

    /**
     * Set true by startRecordingInternal after controller.run returns and false by
     * stopRecordingInternal after controller.cancel. If either call throws, the flag keeps its old
     * value.
     */
    private boolean recording = false;

    /** the observer of the task's variables while connected */
    protected ITaskSviObserver observer = null;

    public final IM1DataRecorderVariables getDataRecorderVariables()
    {
        return m1DataRecorderVariables;
    }

    public final SwModule getSwModule()
    {
        return swModule;
    }

    public final String getTaskName()
    {
        return taskName;
    }

    public final void setTaskName(String taskName)
    {
        this.taskName = taskName;
    }

    /**
     * checkConfig runs first, so a rejected config leaves actConfiguration unchanged. An accepted
     * config is then told which recorder owns it.
     */
    public final void setConfig(IConfig config) throws ConfigException
    {
        checkConfig(config);
        this.actConfiguration = config;
        this.actConfiguration.setDataRecorder(this);
    }

    public final IConfig getRecordingConfig()
            throws IOException, CommunicationException, InstantiationException
    {
        IConfig config = null;
        synchronized (this)
        {
            config = actualState.getTaskConfig();
        }
        return config;
    }

    /**
     * Checks the config, requires at least one active record variable, and hands the config to the
     * current state before adopting it. If the state throws, the previous configuration and buffer
     * stay in place.
     */
    public final void setRecordingConfig(IConfig config)
            throws IOException, CommunicationException, ConfigException
    {
        synchronized (this)
        {
            checkConfig(config);
            if (config.getVariables().getActiveRecordVariableArr().length <= 0)
            {
                String msg = "AbstractIM1DataRecorder.setRecordingConfig: No record variable configured!";
                throw new ConfigNoVariableException(msg);
            }
            actualState.setTaskConfig(config);
            // Set the new configuration as the actual configuration.
            this.actConfiguration = config;
            createDataBuffer(this.actConfiguration);
        }
    }

    /**
     * CONNECTED is set only when the state's connect returns normally. setState does not notify
     * state listeners for this state.
     */
    public final void connect() throws IOException, CommunicationException
    {
        synchronized (this)
        {
            actualState.connect();
            setState(DataRecorderState.CONNECTED);
        }
    }

    /**
     * The finally block marks the recorder DISCONNECTED and notifies listeners even when the
     * state's disconnect throws; the exception is still rethrown afterwards.
     */
    public final void disconnect() throws IOException, CommunicationException
    {
        synchronized (this)
        {
            try
            {
                actualState.disconnect();
            }
            catch (IOException e)
            {
                throw e;
            }
            catch (CommunicationException e)
            {
                throw e;
            }
            finally
            {
                setState(DataRecorderState.DISCONNECTED);
                fireStateChangedEvent();
            }
        }
    }

    public final boolean isConnected()
    {
        return connected;
    }

    public final void startRecording()
            throws IOException, CommunicationException, ConfigException
    {
        synchronized (this)
        {
            actualState.startRecording();
        }
    }

    public final void startRecording(IConfig config)
            throws IOException, CommunicationException, ConfigException
    {
        synchronized (this)
        {
            actualState.startRecording(config);
        }
    }

    public final void stopRecording() throws IOException, CommunicationException
    {
        synchronized (this)
        {
            actualState.stopRecording();
        }
    }

    public final int getPollingRate()
    {
        return pollingRate;
    }

    /** @return whether the task runs a recording */
    public boolean isRecording()
    {
        return recording;
    }

    /**
     * Writes the datarecorder element that SaxLoader reads: parameters, description and the
     * configuration.
     */
    public void appendXMLConfig(StringBuffer buff, int indent)
    {
        XMLHelper.appendTabs(buff, indent);
        buff.append("<datarecorder name=\"" + XMLHelper.escapeAttribute(getName()) + "\" class=\"" + getClass().getName()
                + "\" activated=\"" + isActivated() + "\">\n");
        for (Enumeration e = parameters.keys(); e.hasMoreElements();)
        {
            Object key = e.nextElement();
            XMLHelper.appendTabs(buff, indent + 1);
            buff.append("<parameter name=\"" + key + "\" value=\"" + parameters.get(key) + "\" />\n");
        }
        XMLHelper.appendTabs(buff, indent + 1);
        buff.append("<datarecorderdescription>" + XMLHelper.escapeAttribute(getDescription()) + "</datarecorderdescription>\n");
        if (actConfiguration != null)
        {
            actConfiguration.appendXMLConfig(buff, indent + 1);
            buff.append("\n");
        }
        XMLHelper.appendTabs(buff, indent);
        buff.append("</datarecorder>\n");
    }

    /**
     * Takes TASKNAME, and POLLINGRATE and EVENTUPDATERATE in ms.
     */
    public void setParameterValue(String paramName, String paramValue)
            throws InvalidParamValueException
    {
        String key = paramName.toUpperCase();
        try
        {
            if (key.equals(POLLINGRATE))
            {
                pollingRate = Integer.parseInt(paramValue);
            }
            else if (key.equals(EVENTUPDATERATE))
            {
                eventUpdateRate = Integer.parseInt(paramValue);
            }
            else
            {
                // Every key other than the two rates, TASKNAME included, becomes the task name.
                taskName = paramValue;
            }
        }
        catch (NumberFormatException e)
        {
            throw new InvalidParamValueException("AbstractIM1DataRecorder.setParameterValue: '"
                    + paramValue + "' is not valid for " + paramName + "!");
        }
        // The value is stored only after a successful parse and under the upper-cased key, so
        // appendXMLConfig writes upper-case parameter names.
        parameters.put(key, paramValue);
    }

    /**
     * Reads the configuration straight from the task through the config reader, without taking the
     * lock or asking the state.
     */
    public final IConfig getTaskConfigInternal()
            throws IOException, CommunicationException, InstantiationException
    {
        IConfig tmpConfig = null;
        tmpConfig = sviConfigReader.readConfig();
        return tmpConfig;
    }

    public final void reset() throws IOException, CommunicationException
    {
        synchronized (this)
        {
            actualState.reset();
        }
    }

    public final void resetInternal() throws IOException, CommunicationException
    {
        controller.reset();
    }

    public final void addM1DataRecorderListener(M1DataRecorderListener l)
    {
        if (l != null)
        {
            m1DataRecorderListeners.addElement(l);
        }
    }

    public final void removeM1DataRecorderListener(M1DataRecorderListener l)
    {
        if (l != null)
        {
            m1DataRecorderListeners.removeElement(l);
        }
    }

    public final void removeAllM1DataRecorderListeners()
    {
        m1DataRecorderListeners.removeAllElements();
    }

    public final void removeAllListeners()
    {
        super.removeAllListeners();
        m1DataRecorderListeners.removeAllElements();
    }

    public final void resetDataReady() throws IOException
    {
        handshake.resetDataReady();
    }

    /**
     * Notifies listeners only if the state differs from the one last reported. Example: after
     * setState(DISCONNECTED) from CONNECTED, the old state is CONNECTED and the new one
     * DISCONNECTED, so listeners are told once and the old state catches up.
     */
    public final void fireStateChangedEvent()
    {
        if (!dataRecorderState.equals(oldDataRecorderState))
        {
            oldDataRecorderState = dataRecorderState;
            informStateListeners();
        }
    }

    /**
     * A null state is logged and ignored, and setting the current state again does nothing. The
     * connected flag follows the state. Only ERROR closes the connection and notifies listeners
     * right here; a failing close is logged so the switch still completes.
     */
    public final void setState(DataRecorderState stateToSet)
    {
        synchronized (this)
        {
            if (stateToSet == null)
            {
                String msg = "AbstractIM1DataRecorder.setState: "
                        + "state 'null' is not valid!";
                logger.warn(msg);
                return;
            }
            if (!stateToSet.equals(this.dataRecorderState))
            {
                // Set the actual state as old state.
                this.oldDataRecorderState = this.dataRecorderState;
                this.dataRecorderState = stateToSet;
                // Set the actual state.
                if (stateToSet.equals(DataRecorderState.DISCONNECTED))
                {
                    this.actualState = stateDisconnected;
                    this.connected = false;
                }
                if (stateToSet.equals(DataRecorderState.CONNECTED))
                {
                    this.actualState = stateConnected;
                    this.connected = true;
                }
                if (stateToSet.equals(DataRecorderState.ERROR))
                {
                    this.actualState = stateError;
                    this.connected = false;
                    try
                    {
                        closeConnection();
                    }
                    catch (Exception e)
                    {
                        String swModName = "unknown";
                        if (swModule != null)
                        {
                            swModName = swModule.getName();
                        }
                        String msg = "AbstractIM1DataRecorder.setState: "
                                + "Could not close connection to swModule '"
                                + swModName + "'!";
                        logger.error(msg);
                    }
                    informStateListeners();
                }
            }
        }
    }

    /**
     * Tells the M1 data recorder listeners of a task state change or a stop trigger, and the data
     * listeners of new data in each channel.
     */
    public void fireEvents()
    {
        Object[] m1Listeners = m1DataRecorderListeners.toArray();
        Object[] listeners = dataListeners.toArray();
        for (int i = 0; i < m1Listeners.length; i++)
        {
            M1DataRecorderListener l = (M1DataRecorderListener) m1Listeners[i];
            if (stateChanged)
            {
                l.taskStateChanged(actTaskStateInfo);
            }
            if (stopTriggerOccurred)
            {
                l.stopTriggerOccurred(this);
            }
        }
        if (dataChanged)
        {
            for (int c = 0; c < getCountChannels(); c++)
            {
                for (int i = 0; i < listeners.length; i++)
                {
                    ((DataListener) listeners[i]).dataRecorded(this, c, 0, getCountRecordedData(c));
                }
            }
        }
        stateChanged = false;
        stopTriggerOccurred = false;
        dataChanged = false;
    }

    /**
     * Reads the task's current configuration, builds the buffer from it and adopts it.
     * InstantiationException is wrapped as CommunicationException. A ConfigException from
     * createDataBuffer is only logged; actTaskConfig is already replaced by then, but
     * actConfiguration keeps its old value.
     */
    public final void createActTaskConfigBuffer()
            throws IOException, CommunicationException
    {
        try
        {
            // Read the actual task configuration from device.
            actTaskConfig = sviConfigReader.readConfig();
            // Initiate the DataRecorder's data buffer.
            createDataBuffer(actTaskConfig);
            // Set the configuration as actual config.
            actConfiguration = actTaskConfig;
        }
        catch (InstantiationException ie)
        {
            throw new CommunicationException(ie);
        }
        catch (ConfigException ce)
        {
            String msg = "AbstractIM1DataRecorder.createActTaskConfigBuffer: "
                    + "Could not read actual task configuration!";
            logger.error(msg);
        }
    }

    /**
     * Names starting with "QTR:" are left out of the check. Example: with active names a, QTR:x
     * and b, where the data source reports a as not initialized, a ConfigVariablesException
     * carrying a is thrown and the logged message ends with 'a'.
     */
    public final void checkVariables(IConfig config)
            throws CommunicationException, IOException, ConfigException
    {
        Vector usedVars = new Vector();
        Vector notInitializedVars = null;
        String[] varNames;
        varNames = config.getVariables().getAllActiveVariableNames();
        int varNamesLength = varNames.length;
        for (int i = 0; i < varNamesLength; i++)
        {
            if(!varNames[i].startsWith("QTR:"))
                usedVars.addElement(varNames[i]);
        }
        notInitializedVars = dataSource.checkVariables(usedVars);
        if (notInitializedVars.size() > 0)
        {
            String msg = "AbstractIM1DataRecorder.checkVariables: "
                    + "The current configuration has invalid variables!";
            String varName;
            Enumeration varNamesEnum = notInitializedVars.elements();
            while (varNamesEnum.hasMoreElements())
            {
                varName = (String) varNamesEnum.nextElement();
                msg += " '" + varName + "'";
            }
            logger.warn(msg);
            throw new ConfigVariablesException(this, msg, notInitializedVars);
        }
    }

    /**
     * Unlike checkVariables, this check includes every active name. When the data source lacks the
     * remote procedure, the check is skipped and only an info message is logged. An empty name
     * list skips the data source call entirely.
     */
    public final void checkDataType(IConfig config)
            throws CommunicationException, IOException, ConfigException
    {
        Vector usedVars = new Vector();
        Vector notSupported = new Vector();
        String[] varNames;
        varNames = config.getVariables().getAllActiveVariableNames();
        for (String name : varNames)
        {
            usedVars.addElement(name);
        }
        Vector initializedVars = null;
        if (usedVars.size() > 0)
        {
            try
            {
                initializedVars = dataSource.initVariablesByName(usedVars);
                for (int i = 0; i < initializedVars.size(); i++)
                {
                    SviVariable sviVar = (SviVariable) initializedVars
                            .elementAt(i);
                    if (!isVariableSupported(sviVar))
                        notSupported.addElement(sviVar.getName());
                }
                if (notSupported.size() > 0)
                {
                    String msg = "AbstractIM1DataRecorder.checkDataType: "
                            + "Not supported datatype!";
                    logger.warn(msg);
                    throw new NotSupportedDataTypeException(this, msg,
                            notSupported);
                }
            }
            catch (RpcProcNotAvailableException e)
            {
                if (logger.isInfoEnabled())
                {
                    String msg = "AbstractIM1DataRecorder.checkDataType: "
                            + e.getMessage() + ".";
                    logger.info(msg);
                }
            }
        }
    }

    /**
     * Each listener's exception is caught and logged, so the listeners after it are still
     * notified.
     */
    private void informStateListeners()
    {
        DataRecorderStateListener l = null;
        Enumeration listeners = null;
        listeners = stateListeners.elements();
        while (listeners.hasMoreElements())
        {
            l = (DataRecorderStateListener) listeners.nextElement();
            try
            {
                l.stateChanged(this, dataRecorderState);
            }
            catch (Exception e)
            {
                String msg = "AbstractIM1DataRecorder.informStateListeners: "
                        + "Could not inform state listeners!";
                logger.error(msg);
            }
        }
    }

    /**
     * Block variables pass only with types 12, 13 or 14; other variables pass with types 1 to 9 or
     * 12 to 14. Example: a non-block type 10 fails, and a block type 5 fails at the first test.
     */
    private boolean isVariableSupported(SviVariable var)
    {
        // Block variables are only supported for the data types 12, 13 and 14.
        if (var.isBlock())
        {
            if (var.getDataType() != 14
                    && var.getDataType() != 12
                    && var.getDataType() != 13)
            {
                return false;
            }
        }
        switch (var.getDataType())
        {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 12:
        case 13:
        case 14:
            return true;
        default:
            return false;
        }
    }

    public abstract void buildConnection() throws IOException, CommunicationException;

    /** Stops the task observer and the event handler. */
    public void closeConnection() throws IOException, CommunicationException
    {
        if (observer != null)
        {
            observer.stop();
            eventHandler.stop();
        }
        observer = null;
    }

    /**
     * Reads the task's configuration, then starts the observer of the task's variables and the
     * event handler; the task's module and variables are set already.
     */
    protected final void startObserving(ITaskSviObserver taskObserver)
            throws IOException, CommunicationException
    {
        createActTaskConfigBuffer();
        observer = taskObserver;
        observer.setTaskSviObserverListener(this);
        observer.start();
        eventHandler = new M1DataRecorderEventHandler(this, eventUpdateRate);
        eventHandler.start();
    }

    public abstract void setTaskConfigInternal(IConfig config)
            throws IOException, CommunicationException, ConfigException;

    public void startRecordingInternal()
            throws IOException, CommunicationException, ConfigException
    {
        controller.run();
        recording = true;
    }

    /**
     * setRecordingConfig takes this object's monitor again; Java monitors are reentrant, so a
     * caller that already holds the lock does not block.
     */
    public void startRecordingInternal(IConfig config)
            throws IOException, CommunicationException, ConfigException
    {
        setRecordingConfig(config);
        startRecordingInternal();
    }

    public void stopRecordingInternal()
            throws IOException, CommunicationException
    {
        controller.cancel();
        recording = false;
    }

    /**
     * startIndex is ignored. The count comes from the task state info stored by the last observer
     * callback.
     */
    public int getCountNewRecordedData(int startIndex)
    {
        return actTaskStateInfo.getCountData();
    }

    public final ITaskStateInfo getTaskStateInfo()
    {
        return actTaskStateInfo;
    }

    static Class classForName(String paramString)
    {
        try
        {
            return Class.forName(paramString);
        }
        catch (ClassNotFoundException localClassNotFoundException)
        {
            throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
        }
    }

    public abstract void createDataBuffer(IConfig paramIConfig) throws ConfigException;

    /**
     * Each helper and state object is created bound to this recorder, and the recorder starts
     * disconnected. The default parameter strings match the field values, so the XML output and
     * the fields agree from the start.
     */
    public AbstractIM1DataRecorder(M1DataSource dataSrc, String stationId)
    {
        super(dataSrc, stationId);
        controller = new M1DataRecorderCommander(this);
        handshake = new M1DataRecorderHandshake(this);
        stateDisconnected = new M1DataRecorderStateDisconnected(this);
        stateConnected = new M1DataRecorderStateConnected(this);
        stateError = new M1DataRecorderStateError(this);
        actualState = stateDisconnected;
        parameters.put(TASKNAME, "");
        parameters.put(POLLINGRATE, "200");
        parameters.put(EVENTUPDATERATE, "200");
        pollingRate = 200;
        eventUpdateRate = 200;
    }

    public abstract void checkConfig(IConfig paramIConfig) throws ConfigException;

    /**
     * The observer callbacks only store the latest info and raise a flag. Listeners are notified
     * later by fireEvents.
     */
    public void taskDataChanged(ITaskStateInfo paramITaskStateInfo)
    {
        actTaskStateInfo = paramITaskStateInfo;
        dataChanged = true;
    }

    public void taskStateChanged(ITaskStateInfo paramITaskStateInfo)
    {
        actTaskStateInfo = paramITaskStateInfo;
        stateChanged = true;
    }

    public void stopTriggerOccurred()
    {
        stopTriggerOccurred = true;
    }
}
