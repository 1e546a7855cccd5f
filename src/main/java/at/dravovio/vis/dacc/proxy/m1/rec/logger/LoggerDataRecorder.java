package at.dravovio.vis.dacc.proxy.m1.rec.logger;

import at.dravovio.sys.common.module.AhdModule;
import at.dravovio.sys.common.module.LoggerModule;
import at.dravovio.sys.common.module.SwModule;
import at.dravovio.sys.common.smi.AbstractRpcReply;
import at.dravovio.sys.common.smi.AhdGetArchivesReply;
import at.dravovio.sys.common.smi.LoggerAddListCall;
import at.dravovio.sys.common.smi.LoggerCanAddListReply;
import at.dravovio.sys.common.smi.LoggerConfiguration;
import at.dravovio.sys.common.smi.LoggerGetListsReply;
import at.dravovio.sys.common.smi.LoggerGetStateReply;
import at.dravovio.sys.common.smi.LoggerList;
import at.dravovio.sys.common.smi.RpcReplyException;
import at.dravovio.sys.common.util.LoggerException;
import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.proxy.m1.M1CommunicationException;
import at.dravovio.vis.dacc.proxy.m1.M1DataSource;
import at.dravovio.vis.dacc.proxy.m1.rec.logger.config.LoggerConfig;
import at.dravovio.vis.dacc.proxy.m1.rec.logger.config.LoggerSampleModeTrigger;
import at.dravovio.vis.dacc.rec.AbstractIDataRecorder;
import at.dravovio.vis.dacc.rec.config.ConfigException;
import at.dravovio.vis.dacc.rec.config.IConfig;

import java.io.IOException;

/**
 * The <code>LoggerDataRecorder</code> class is a data recorder which
 * creates and configures lists on the M1 LOGGER module.
 * The lists are referenced by the name in the configuration.
 * 
 * The following points have to be observed:
 * <ul>
 *   <li>When calling <code>setConfig(IConfig)</code> or
 *       <code>setRecordingConfig(IConfig)</code> the config is only
 *       stored in a local property.</li>
 *   <li><code>startRecording()</code> adds a new list to the LOGGER
 *       (method <code>addList()</code>) if <code>canAddList()</code>
 *       reports that no list with this name exists yet.</li>
 *   <li>After <code>startRecording()</code> the local property
 *       recording is set to true.</li>
 * </ul>
 */
public class LoggerDataRecorder extends AbstractIDataRecorder {
    /**
     * Logging framework.
     */
    private static Category logger;
    
    /* M1 Module. */
    private LoggerModule loggerModule;
    
    /**
     * Local property recording indicating if the
     * LOGGER data recorder is currently recording data or not.
     */
    private boolean recording;

    /**
     * <code>LoggerDataRecorder</code> constructor.
     * @param dataSource the M1 data source.
     * @param name the data recorder name.
     */
    public LoggerDataRecorder(M1DataSource dataSource, String name) {
        super(dataSource, name);
    }
    
    /**
     * This method checks the configuration for plausibility.
     * @param config Configuration parameters; must be a
     *        <code>LoggerConfig</code> with observe time and sample mode set
     * @throws ConfigException if the configuration is not usable
     */
    public void checkConfig(IConfig config) throws ConfigException {
        // The checks run in this order and the first failure is thrown. A null config therefore
        // reports configNull rather than wrongInstance.
        if (config == null) {
            throw new ConfigException(Messages
                .getString("LoggerDataRecorder.configNull")); //$NON-NLS-1$
        }
        
        if (!(config instanceof LoggerConfig)) {
            throw new ConfigException(Messages
                .getString("LoggerDataRecorder.wrongInstance")); //$NON-NLS-1$
        }
        
        if (config.getObserveTime() == null) {
            throw new ConfigException(Messages
                .getString("LoggerDataRecorder.noObserveTime")); //$NON-NLS-1$
        }
        
        if (config.getSampleMode() == null) {
            throw new ConfigException(Messages
                .getString("LoggerDataRecorder.noSampleTime")); //$NON-NLS-1$
        }
    }
    
    /**
     * Connects the LOGGER data recorder to the M1 system.
     * 
     * Connects to the logger SW module and sets the property
     * <code>connected</code> to <code>true</code>.
     * @throws IOException if an I/O error occures
     * @throws CommunicationException if an M1 communication error occures
     */
    public void connect() throws IOException, CommunicationException {
        // "LOGGER" is the name of the SW module
        loggerModule = (LoggerModule) dataSource.createSwModule(
            "LOGGER", 2); //$NON-NLS-1$
        
        // Set only after the module was created. If createSwModule throws, connected keeps its
        // previous value.
        connected = true;
    }
    
    /**
     * Disconnects the LOGGER data recorder from the M1 system.
     * 
     * Disconnects the logger SW module and sets the property
     * <code>connected</code> to <code>false</code>.
     * 
     * @throws IOException if an I/O error occures
     * @throws CommunicationException if an M1 communication error occures
     */
    public void disconnect() throws IOException, CommunicationException {
        // Without a prior connect() nothing happens and connected is left unchanged. loggerModule
        // is kept after disconnecting.
        if (loggerModule != null) {
            try {
                ((SwModule) loggerModule).disConnect();
                // Cleared only after disConnect() succeeded. An M1Exception leaves connected as it
                // was.
                connected = false;
            } catch (M1Exception e) {
                throw new M1CommunicationException(e);
            }
        }
    }
    
    /**
     * Gets the configuration for the recording.
     * 
     * @throws IOException if an I/O error occures
     * @throws CommunicationException if an M1 communication error occures
     * @throws InstantiationException if the config class / interface could
     *         not be instantiated
     */
    public IConfig getRecordingConfig() throws IOException,
            CommunicationException,
            InstantiationException {
        return actConfiguration;
    }
    
    /**
     * Returns the life state of the LoggerDataRecorder.
     * @return boolean
     */
    public boolean isConnected() {
        return connected;
    }
    
    /**
     * Returns the record state of the LoggerDataRecorder.
     * @return boolean
     */
    public boolean isRecording() {
        return recording;
    }
    
    /**
     * Sets the new configuration locally.
     * The configuration will be passed to the LOGGER when
     * startRecording is called.
     * 
     * -> You have to set these config parameters:
     * observeTime, listName
     * (sampleMode, trigger) ...
     * other parameters are default but can be also
     * set with classmethods of this class
     * 
     * @param config config to set
     * @throws ConfigException comming from checkConfig
     */
    public void setConfig(IConfig config) 
            throws ConfigException {
        checkConfig(config);
        
        // Stored only after checkConfig passed. A rejected config leaves the previous one in
        // place.
        actConfiguration = config;
    }
    
    /**
     * Checks the configuration, including at least one active record
     * variable, and stores it locally.
     *
     * @param config config to set
     * @throws IOException if an I/O error occures
     * @throws CommunicationException if an M1 communication error occures
     * @throws ConfigException comming from checkConfig
     */
    public void setRecordingConfig(IConfig config) 
            throws IOException, CommunicationException, ConfigException {
        checkConfig(config);
        
        // This runs after checkConfig, so config is non-null and a LoggerConfig here. The stored
        // config is replaced only if both checks pass.
        checkCountActiveRecordVars(config);
        
        //set actual config to config
        actConfiguration = config;
    }
    
    /**
     * Starts the recording of data.
     * 
     * @throws IOException if an I/O error occures
     * @throws CommunicationException if an M1 communication error occures
     * @throws ConfigException if an tried to start recording without configuration
     */
    public void startRecording() 
            throws IOException, CommunicationException, ConfigException {
        
        // A null name means no configuration was set. It is the only check on the stored config
        // here, so checkConfig must already have passed through setConfig or setRecordingConfig.
        if (getListName() == null) {
            throw new ConfigException(
                    Messages.getString("LoggerDataRecorder.noConfigSet")); //$NON-NLS-1$  
        }
        
        boolean list = false;
        
        try {
            // This needs connect() first, because listExists uses loggerModule.
            list = listExists();
        } catch (M1Exception e) {
            throw new M1CommunicationException(e);
        }
        
        // An existing list with this name is kept as it is and is not reconfigured. Recording is
        // still set to true below.
        if (!list) {
            //create new list
            LoggerConfiguration cfg = createConfigFromConfig();
            AbstractRpcReply reply = null;
            
            //one empty entry per active variable
            String[] trigger = new String[
                actConfiguration.getVariables().
                    getAllActiveVariableNames().length];
            
            // This replaces the null defaults of the new array with empty strings, one per active
            // variable name and in the same order. Example: three active variables give {"", "",
            // ""}.
            for (int i = 0; i < trigger.length; i++) {
                trigger[i] = "";
            }
            
            try {
                reply = loggerModule.addList(
                    new LoggerAddListCall(
                        cfg, 0, actConfiguration.getVariables().
                            getAllActiveVariableNames(), 
                        trigger));
                
                // An error return code turns into an exception here. LOGGER errors become a
                // ConfigException and other reply errors a CommunicationException; recording stays
                // false in both cases.
                reply.checkRetCode();
            } catch (LoggerException e) {
                throw new ConfigException(e);
            } catch (RpcReplyException e) {
                throw new CommunicationException(e);
            }
        }
        
        // Reached only when the list already existed or was added without error.
        recording = true;
    }
    
    /**
     * Stops and deletes the logger list with the configured name and
     * deletes the AHD archive with the same name on the M1 system.
     * @throws CommunicationException if an M1 communication error occures
     * @throws IOException if an I/O error occures
     */
    public void deleteConfigAndData() throws CommunicationException, IOException {
        // With no configuration the name is null. No list or archive name equals null, so nothing
        // is deleted.
        String tableName = getListName();
        
        try {
            LoggerGetListsReply listsReply = 
                loggerModule.getLists();
            
            listsReply.checkRetCode();
            
            LoggerList[] lists = listsReply.getLists();
            
            LoggerGetStateReply infoReply = null;
            
            // Every list whose name matches is handled. Its state is queried, and a started list
            // (state 1) is stopped before deleteList, whose return code is then checked.
            for (int i = 0; i < lists.length; i++) {
                if (lists[i].getConfiguration().getName()
                    .equals(tableName)) {
                
                    infoReply = 
                        loggerModule.getState(tableName);
                    
                    infoReply.checkRetCode();
                    
                    // state 1: list is started
                    if (infoReply.getState() == 1) {
                        loggerModule.stopList(tableName);
                    }
                
                    loggerModule.deleteList(tableName)
                        .checkRetCode();
                }
            }
            
            //delete the table in the AHD
            AhdModule ahd = 
                (AhdModule) dataSource.createSwModule("AHD", 2); //$NON-NLS-1$
            try {
                // The archive lookup runs whether or not a logger list matched.
                AhdGetArchivesReply archivesReply = ahd.getArchives();
                archivesReply.checkRetCode();
                String[] archives = archivesReply.getArchives();
                
                for (int i = 0; i < archives.length; i++) {
                    if (archives[i].equals(tableName)) {
                        ahd.deleteArchive(tableName).checkRetCode();
                    }
                }
            } finally {
                try {
                    ((SwModule) ahd).disConnect();
                } catch (M1Exception e) {
                    logger.warn("LoggerDataRecorder.deleteConfigAndData: " //$NON-NLS-1$
                        + "AHD module could not be disconnected"); //$NON-NLS-1$
                }
            }
            
        } catch (RpcReplyException e) {
            // Any error return code from the LOGGER or the AHD ends the method at that point.
            // Steps already done are not undone.
            throw new CommunicationException(e);
        }
    }
    
    /**
     * Builds the M1 logger configuration from the local configuration.
     * @return the M1 logger configuration
     */
    private LoggerConfiguration createConfigFromConfig() {
        // The cast relies on actConfiguration being a LoggerConfig. setConfig and
        // setRecordingConfig only store configurations that passed checkConfig, which rejects any
        // other type.
        LoggerConfig cfg = (LoggerConfig) actConfiguration;
        String name = cfg.getName();
        // 1: sample mode time, 0: sample mode trigger
        int triggerMode = 1;
        String trigger = ""; //$NON-NLS-1$
        float triggerLevel = 0.0f;
        int operator = 0;
        
        String unit = cfg.getObserveTime().getUnit();
        // 0: us, 1: ms, 2: sec, 3: min, 4: hour, 5: day
        int unitNum = 1;
        
        int rate = cfg.getObserveTime().getTime();
        boolean volateile = cfg.isVolatile();
        long bufferLen = cfg.getBufferLength();
        long historyLen = cfg.getHistoryLength();
        int task = cfg.getTaskPriority();
        
        
        // Trigger mode 0 is chosen only for a LoggerSampleModeTrigger. Any other sample mode keeps
        // time mode 1 with an empty trigger name, level 0.0 and operator 0. In trigger mode,
        // getTrigger() must be non-null here.
        if (cfg.getSampleMode() instanceof LoggerSampleModeTrigger) {
            triggerMode = 0;
            trigger = cfg.getTrigger().getTriggerName();
            triggerLevel = cfg.getTrigger().getTriggerLevel();
            operator = cfg.getTrigger().getTriggerOp();
        }
        
        // An observe time unit other than the six listed keeps the preset 1 (milliseconds).
        // Example: unit "SEC" with time 5 gives unitNum 2 and rate 5. The LoggerConfig constructor
        // that reads a LoggerConfiguration maps these numbers back to observe time classes.
        if (unit.equals("US")) { //$NON-NLS-1$
            unitNum = 0;
        } else if (unit.equals("MS")) { //$NON-NLS-1$
            unitNum = 1;
        } else if (unit.equals("SEC")) { //$NON-NLS-1$
            unitNum = 2;
        } else if (unit.equals("MIN")) { //$NON-NLS-1$
            unitNum = 3;
        } else if (unit.equals("HOUR")) { //$NON-NLS-1$
            unitNum = 4;
        } else if (unit.equals("DAY")) { //$NON-NLS-1$
            unitNum = 5;
        }
        
        LoggerConfiguration config = new LoggerConfiguration(
                name, 
                triggerMode, 
                trigger, 
                triggerLevel, 
                operator, 
                unitNum, 
                rate, 
                volateile, 
                bufferLen, 
                historyLen, 
                task);
        
        return config;
    }
    
    /**
     * Checks whether a list with the configured name already exists
     * on the LOGGER.
     * @return true if no list with this name can be added
     * @throws IOException if an I/O error occures
     * @throws RpcReplyException if the LOGGER reports an error
     */
    public boolean listExists() 
            throws IOException, RpcReplyException {
        // canAddList reports whether the name is still free, so the list exists exactly when it is
        // not available. This requires connect() and a stored configuration.
        LoggerCanAddListReply reply = 
            loggerModule.canAddList(getListName());
        
        reply.checkRetCode();
        
        return !reply.isAvailable();
    }

    /**
     * @return the name of the configured list, or null if no
     * configuration is set
     */
    private String getListName() {
        if (actConfiguration != null) {
            return ((LoggerConfig) actConfiguration).getName();    
        } else {
            return null;
        }
        
    }
    
    /**
     * Only sets the local property recording to true.
     * @param config not used
     * @throws IOException not thrown
     * @throws CommunicationException not thrown
     * @throws ConfigException not thrown
     */
    public void startRecording(IConfig config) throws IOException,
            CommunicationException, ConfigException {
        
        // Only the flag is set. The config argument is ignored and nothing is sent to the LOGGER.
        recording = true;
    }  
    
    /**
     * Stops a recording of data.
     * @throws IOException if an I/O error occures
     * @throws CommunicationException if an M1 communication error occures
     */
    public void stopRecording() throws IOException,
            CommunicationException {
        
        String listName = getListName();
        
        // This requires connect(). The list name is null if no configuration was set.
        AbstractRpcReply reply = 
            loggerModule.stopList(listName);
        try {
            reply.checkRetCode();
        } catch (M1Exception e) {
            throw new M1CommunicationException(e);
        }
        
        // Cleared only after stopList returned without error. On failure, recording stays true.
        recording = false;
    }
    
    /**
     * Creates a new IConfig object used to configure this logging
     * {@link at.dravovio.vis.dacc.rec.IDataRecorder IDataRecorder}.
     *
     * @return An object implementing the IConfig interface used to configure 
     * this logging data recorder
     * @throws InstantiationException If an object of class IConfig cannot 
     * be created
     */
    public IConfig createConfig() throws InstantiationException {
        // The defaults give a millisecond observe time and time sample mode. The new config
        // therefore passes checkConfig, unless setting the default observe time failed.
        return new LoggerConfig(true);
    }
    
    /**
     * Creates a XML representation of the receiving logging
     * {@link at.dravovio.vis.dacc.rec.IDataRecorder IDataRecorder}
     * and all its configuration data. The Xml data is appended to 
     * <code>buffer</code>.
     *
     * @param buffer The buffer to which the XML configuration data is appended.
     * @param indent The number of tabulator steps to preceed the first XML
     * element ('<'-character) to which this configuration is written in XML
     */
    public void appendXMLConfig(StringBuffer buffer, int indent) {
        XMLHelper.appendTabs(buffer, indent);
        
        buffer.append("<datarecorder "); //$NON-NLS-1$
        buffer.append(" name=\"" + XMLHelper.escapeAttribute(getName()) + "\""); //$NON-NLS-1$ //$NON-NLS-2$
        buffer.append(" class=\"" + getClass().getName() + "\""); //$NON-NLS-1$ //$NON-NLS-2$
        buffer.append(" activated=\"" + activated + "\""); //$NON-NLS-1$ //$NON-NLS-2$
        buffer.append(">\n"); //$NON-NLS-1$
        
        //append the configuration
        if (actConfiguration != null) {
            // Written one tab deeper. With no configuration, only the empty datarecorder element
            // is written.
            actConfiguration.appendXMLConfig(buffer, indent + 1);
        }
        
        // The nested configuration ends without a newline, so this line break keeps the closing
        // tag on its own line.
        buffer.append("\n"); //$NON-NLS-1$
        
        XMLHelper.appendTabs(buffer, indent); 
        buffer.append("</datarecorder>\n"); //$NON-NLS-1$
    }
    
    /**
     * Checks the value for the parameter with parameterName;
     * only a null value is rejected.
     * @param parameterName the name of the parameter
     * @param value the value for the parameter.
     * @throws InvalidParamValueException if the value is null
     */
    public void setParameterValue(
        String parameterName, 
        String value) throws InvalidParamValueException {
        // Any non-null value is accepted and not stored. A null value is logged as a warning
        // before it is thrown.
        if (value == null) {
            String message = 
                "LoggerDataRecorder.setParameterValue: Value 'null' not applicable " //$NON-NLS-1$
                + "with parameter '" + parameterName + "'!"; //$NON-NLS-1$ //$NON-NLS-2$
            logger.warn(message);
            throw new InvalidParamValueException(message);
        }

    }
    
    /**
     * Checks that the configuration has at least one active record variable.
     *
     * @param config the configuration to check
     * @exception ConfigException if there is no active record variable
     */
    private void checkCountActiveRecordVars(IConfig config) 
            throws ConfigException {
        // An empty active record variable array rejects the config. setConfig does not run this
        // check.
        if (config.getVariables().getActiveRecordVariableArr().length <= 0) {
            throw new ConfigException(
                Messages.getString("LoggerDataRecorder.noActiveRecordVars")); //$NON-NLS-1$
        }
    }

    
    //static initializer
    
    static {
    	/* Logging framework initialization */
        logger = Category.getInstance(LoggerDataRecorder.class);
    }

}
