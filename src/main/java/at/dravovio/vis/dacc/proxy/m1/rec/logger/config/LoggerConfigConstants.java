package at.dravovio.vis.dacc.proxy.m1.rec.logger.config;

/**
 * The <code>LoggerConfigConstants</code> interface holds the names used
 * for the XML representation of the logger configuration.
 * 
 */

public interface LoggerConfigConstants {

    /**
     * Constant String indicating that the configuration parameter is a 
     * TABLENAME.
     */
    String TABLENAME = "tableName";
    
    /**
     * Constant String indicating that the configuration parameter is a
     * INTERVAL.
     */
    String INTERVAL = "interval";
    
    /**
     * Constant String indicating that the configuration parameter is a
     * UNIT.
     */
    String UNIT = "unit";
    
    /**
     * Constant String indicating that the configuration parameter is a
     * NAME.
     */
    String NAME = "name";
    
    /**
     * Constant String indicating that the configuration parameter is a 
     * OBSERVETIME.
     */
    String OBSERVETIME = "observetime";
    
    /**
     * Constant String indicating that the configuration parameter is a 
     * CONFIG_DESCRIPTION.
     */
    String CONFIG_DESCRIPTION = "configDescription";
    
    /**
     * Constant String indicating that the configuration parameter is a
     * LOGGERCONFIGURATION.
     */
    String LOGGERCONFIGURATION = "loggerconfiguration";

    /**
     * Constant String indicating that the configuration parameter is a
     * SAMPLE_MODE.
     */
    String SAMPLE_MODE = "samplemode";
    
    /**
     * Constant String indicating that the configuration parameter is a MODE.
     */
    String MODE = "mode";
    
    /**
     * Constant String indicating that the configuration parameter is a NBPOINTS
     */
    String NBPOINTS = "nbpoints";
    
    /**
     * Constant String indicating that the configuration parameter is a
     * SAMPLE_MODE_TRIGGER.
     */
    String SAMPLE_MODE_TRIGGER = "TRIGGER";
    
    /**
     * Constant String indicating that the configuration parameter is a
     * SAMPLE_MODE_TIME.
     */
    String SAMPLE_MODE_TIME = "TIME";
    
    /**
     * Constant String indicating that the configuration parameter is a
     * TRIGGER.
     */
    String TRIGGER = "trigger";
    
    /**
     * Constant String indicating that the configuration parameter is a
     * LEVEL.
     */
    String LEVEL = "level";
    
    /**
     * Constant String indicating that the configuration parameter is a
     * OPERATOR.
     */
    String OPERATOR = "operator";
    
    /**
     * Constant String indicating that the configuration parameter is a
     * VOLATILE.
     */
    String VOLATILE = "volatile";
    
    /**
     * Constant String indicating that the configuration parameter is a
     * BUFFERLENGTH.
     */
    String BUFFERLENGTH = "bufferlength";
    
    /**
     * Constant String indicating that the configuration parameter is a
     * HISTORYLENGTH.
     */
    String HISTORYLENGTH = "historylength";
    
    /**
     * Constant String indicating that the configuration parameter is a
     * TASKPRIORITY.
     */
    String TASKPRIORITY = "taskpriority";
    
    /**
     * the id for value parameters.
     */
    String VALUE = "value";
}
