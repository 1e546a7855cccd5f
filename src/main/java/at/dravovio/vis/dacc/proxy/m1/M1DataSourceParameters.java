package at.dravovio.vis.dacc.proxy.m1;

import at.dravovio.sys.log.Category;
import at.dravovio.util.Configurable;
import at.dravovio.util.ParamChecker;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class contain all parameters which can be set for a M1DataSource.
 */
class M1DataSourceParameters implements Configurable {

    static Class m1DataSourceParametersClass;
    private static final int QSOAP_PORT_DEFAULT = 80;
    static Category logger = Category.getInstance((m1DataSourceParametersClass == null ? (m1DataSourceParametersClass = classForName("at.dravovio.vis.dacc.proxy.m1.M1DataSourceParameters")) : m1DataSourceParametersClass));
    /**
     * Keys are upper-case parameter names and values are strings as last accepted. The key set is
     * what getSupportedParameters reports.
     */
    private Hashtable parameters = new Hashtable();
    
    /** Name of this class for logging */
    private String className;

    /** Update rate of the VHD session */
    private int vhdUpdateRate;

    /** Communication timeout without reconnection/authentication */
    private int m1Timeout;

    /** Interval between alive checks of the connection */
    private long aliveCheckInterval;

    /** While connection problems, connection is builded up 'cntIOExceptionsAllowed' times */
    private int cntIOExceptionsAllowed;

    /** Indicates if reconnection and re-authentication are allowed */
    private boolean autReconnection;

    /** Mode of the VHD session:
    <dl>
    <dt>0</dt><dd> normal, long lived session only closed if application VIS ends. This is the default</dd>
    <dt>2</dt><dd> short lived sessions: Created only on demand, which is when an addItem call comes in.
                    Session is closed, if all items of the data source are removed or after a certain 
                    "idle timeout" period, after no communication with the server takes place anymore. In this state,
                    alive checks are not done anymore.</dd>
    </dl>                
     */  
    private int vhdSessionMode;

    /** Maximum time in millis until a VHD session in vhdSessionMode = 2 is closed after last access */
    private long maxIdleTime = 10l*60l*1000l;

    /** TCP port number used for QSOAP calls (default: 80) */
    private int qsoapPort = QSOAP_PORT_DEFAULT;

    /**
     * Constructor for M1DataSourceParameters
     */
    M1DataSourceParameters() {
        // Defaults in the table must agree with the typed fields set below, otherwise getParameter
        // and the getters report different values. Keys must be upper case because lookups and
        // writes upper-case the name.
        parameters.put("VHDUPDATERATE", Integer.toString(300));
        parameters.put("VHDSESSIONNAME", "");
        parameters.put("TIMEOUT", Integer.toString(5000));
        parameters.put("ALIVECHECKINTERVAL", Long.toString(5000));
        parameters.put("MAXIOEXCEPTIONSALLOWED", Integer.toString(3));
        parameters.put("USERNAME", "");
        parameters.put("PASSWORD", "");
        parameters.put("AUTHENTICATIONMODULE", "");
        parameters.put("AUTHENTICATIONMETHOD", "no");
        parameters.put("EXTAUTHENTICATIONPARAM", "0");
        parameters.put("QSOAP_PATH", "");
        parameters.put("CUSTOM_QSOAP_HEADER", "");
        parameters.put("RECONNECTION", "on");
        parameters.put("VHDSESSIONMODE", "normal");
        // 10 * 60 * 1000 = 600000 ms, which equals the minimum accepted for IDLE_WATCH_TIME.
        String s_maxIdleTime = String.valueOf(maxIdleTime);
        parameters.put("IDLE_WATCH_TIME", s_maxIdleTime);
        // The table shows "" while qsoapPort holds 80, until QSOAP_PORT is set.
        parameters.put("QSOAP_PORT", "");
        vhdUpdateRate = 300;
        m1Timeout = 5000;
        aliveCheckInterval = 5000;
        cntIOExceptionsAllowed = 3;
        autReconnection = true;
        vhdSessionMode = 0;// default is normal
        className = "M1DataSourceParameters";
    }

    /**
     * Checks if the parameter name is contained in the parameter list. If set the new value.
     *
     * @param name  Parameter which one wants to change
     * @param value New value of the parameter
     * @exception InvalidParamException      If the given parameter name is not contained
     *      in the parameter list
     * @exception InvalidParamValueException If the given value is not correct for the specified parameter name
     */
    public void setParameter(String name, String value)
            throws InvalidParamException, InvalidParamValueException {
        // The name is checked first, then the value is validated and stored.
        ParamChecker.checkParameter(name, parameters, className);
        setParameterValue(name, value);
    }

    /**
     * Return the current value of a given parameter name
     *
     * @param name Parameter of which one wants to know the value
     * @return The value of the named parameter
     * @exception InvalidParamException If the given parameter name is not contained in the parameter list
     */
    public String getParameter(String name) throws InvalidParamException {
        ParamChecker.checkParameter(name, parameters, className);
        String upName = name.toUpperCase();
        // Callers may use any case, because the stored key is upper case.
        return (String) parameters.get(upName);
    }

    /**
     * Return an enumeration of all parameter names, which can be set
     *
     * @return Enumeration of all parameter names
     */
    public Enumeration getSupportedParameters() {
        // These are the live keys of the table.
        return parameters.keys();
    }

    /**
     * Return the original parameters table.
     *
     * @return reference to the table.
     */
    Hashtable getParameters() {
        // This returns the table itself, so writes through it skip validation and leave the typed
        // fields unchanged.
        return parameters;
    }

    /**
     * Return the M1DataSource update rate
     *
     * @return VHDUpdateRate
     */
    int getVhdUpdateRate() {
        return vhdUpdateRate;
    }

    /**
     * Return the M1Timeout
     *
     * @return M1Timeout
     */
    int getM1Timeout() {
        return m1Timeout;
    }

    /**
     * Return the number of IO exceptions allowed
     *
     * @return cntIOExceptionsAllowed
     */
    int getCntIOExceptionsAllowed() {
        return cntIOExceptionsAllowed;
    }

    /**
     * Return the aliveCheckInterval. (Time between a request for keep alive.)
     *
     * @return aliveCheckInterval
     */
    long getAliveCheckInterval() {
        return aliveCheckInterval;
    }

    /**
     * Return whether reconnection and re-authentication are allowed
     *
     * @return reconnection allowed
     */
    boolean isAutReconnection() {
        return autReconnection;
    }

    /**
     * Returns the mode of the VHD Session
     *
     * @return vhd session mode
     */
    int getVhdSessionMode() {
        return vhdSessionMode;
    }
    
    /**
     * Returns the time in millis until a unused VHD session is closed again
     */
    long getMaxIdleTime() {
        return maxIdleTime;
    }
    
    /**
     * Returns the port number used for QSOAP calls
     */
    int getQsoapPort() {
        return qsoapPort;
    }
    
    /**
     * Sets the value of the named parameter
     *
     * @param name  Name of the parameter
     * @param value Value of the parameter
     * @exception InvalidParamValueException If the value of the named parameter is incorrect
     */
    private void setParameterValue(String name, String value) throws InvalidParamValueException {
        // A null value is rejected before any name is matched.
        if (value == null) {
            String message = className + ".setParameterValue: Value 'null' not applicable with parameter '" + name + "'!";
            logger.warn(message);
            throw new InvalidParamValueException(message);
        }
        // A NumberFormatException from any parse below becomes InvalidParamValueException. Names
        // that match no branch, such as USERNAME or PASSWORD, are stored as given without checks.
        try {
            // update rate
            if ("VHDUPDATERATE".equalsIgnoreCase(name)) {
                int updateRate = Integer.parseInt(value);

                // minimum value
                if (updateRate < 100) {
                    String message = className + ".setParameterValue: " +
                            "VHDUPDATERATE '" + value + "' less than minimum '" + 100 + "'!";
                    logger.warn(message);
                    throw new InvalidParamValueException(message);
                }
                // The field changes only after the range check. On any rejection both the field
                // and the table keep their previous values, because the table is written after
                // this try block.
                vhdUpdateRate = updateRate;
            }
            // TCP/IP timeout
            else if ("TIMEOUT".equalsIgnoreCase(name)) {
                int timeout = Integer.parseInt(value);

                // minimum value
                if (timeout < 100) {
                    String message = className + ".setParameterValue: " +
                            "TIMEOUT '" + value + "' less than minimum '" + 100 + "'!";
                    logger.warn(message);
                    throw new InvalidParamValueException(message);
                }
                m1Timeout = timeout;
            }
            // Alive check interval
            else if ("ALIVECHECKINTERVAL".equalsIgnoreCase(name)) {
                long checkInterval = Long.parseLong(value);

                // minimum value
                if (checkInterval < 500L) {
                    String message = className + ".setParameterValue: " +
                            "ALIVECHECKINTERVAL '" + value + "' less than minimum '" + 500 + "'!";
                    logger.warn(message);
                    throw new InvalidParamValueException(message);
                }
                aliveCheckInterval = checkInterval;
            }
            // IOExceptions allowed
            else if ("MAXIOEXCEPTIONSALLOWED".equalsIgnoreCase(name)) {
                int cntExceptions = Integer.parseInt(value);

                // minimum value
                if (cntExceptions < 1) {
                    String message = className + ".setParameterValue: " +
                            "MAX_IOEXCEPTIONSALLOWED '" + value + "' less than minimum '" + 1 + "'!";
                    logger.warn(message);
                    throw new InvalidParamValueException(message);
                }
                // maximum value
                if (cntExceptions > 10) {
                    String message = className + ".setParameterValue: " +
                            "MAX_IOEXCEPTIONSALLOWED '" + value + "' greater than maximum '" + 10 + "'!";
                    logger.warn(message);
                    throw new InvalidParamValueException(message);
                }
                cntIOExceptionsAllowed = cntExceptions;
            }
            // Authentication Method
            else if ("AUTHENTICATIONMETHOD".equalsIgnoreCase(name)) {
                // Only validated here, with no typed field; matching ignores case and the value is
                // stored as given, e.g. "LOGIN".
                boolean value_ok = false;

                if ("no".equalsIgnoreCase(value)) {
                    value_ok = true;
                }
                if ("login".equalsIgnoreCase(value)) {
                    value_ok = true;
                }
                if ("extLogin".equalsIgnoreCase(value)) {
                    value_ok = true;
                }
                if (!value_ok) {
                    String message = className + ".setParameterValue: " +
                            "AUTHENTICATIONMETHOD '" + value + "' not supported!";
                    logger.warn(message);
                    throw new InvalidParamValueException(message);
                }
            }
            // Enable/Disable Reconnection + Reauthentication
            else if ("RECONNECTION".equalsIgnoreCase(name)) {
                if ("off".equalsIgnoreCase(value)) {
                    autReconnection = false;
                } else if ("on".equalsIgnoreCase(value)) {
                    autReconnection = true;
                } else {
                    String message = className + ".setParameterValue: " +
                            "RECONNECTION " + "'" + value + "' not supported!";
                    throw new InvalidParamValueException(message);
                }
            }
            // set vhd session mode
            else if ("VHDSESSIONMODE".equalsIgnoreCase(name)) {
                if ("normal".equalsIgnoreCase(value)) {
                    vhdSessionMode = 0;
                } else if ("idlewatch".equalsIgnoreCase(value)) {
                    // Only modes 0 and 2 can be set.
                    vhdSessionMode = 2;
                } else {
                    String message = className + ".setParameterValue: " +
                            "VHDSESSIONMODE" +  "'" + value + "' not supported!";
                    throw new InvalidParamValueException(message);
                }
            } else if ("IDLE_WATCH_TIME".equalsIgnoreCase(name)) {
                long waitTime = Long.parseLong(value);
                // 600000 ms is ten minutes.
                long minTime = 600000L;

                // minimum value
                if (waitTime < minTime) {
                    String message = className + ".setParameterValue: " +
                            "IDLE_WATCH_TIME '" + value + "' less than minimum '" + 
                            minTime + "'!";
                    logger.warn(message);
                    throw new InvalidParamValueException(message);
                }
                maxIdleTime = waitTime;
            }
            
            // set QSOAP port number
            else if ("QSOAP_PORT".equalsIgnoreCase(name)) {
                int qp = Integer.parseInt(value);
                // Only the lower bound is enforced.
                if (qp < 1) {
                    String message = className + ".setParameterValue: " +
                            "QSOAP_PORT '" + value + "' less than minimum '1'!";
                    logger.warn(message);
                    throw new InvalidParamValueException(message);
                }
                qsoapPort = qp;
            } 
        } catch (NumberFormatException e) {
            String message = className + ".setParameterValue: " + "Value '" + value + "' not applicable with parameter '" + name + "'!";
            logger.warn(message);
            throw new InvalidParamValueException(message);
        }
        // The table is written only after validation passed.
        String upName = name.toUpperCase();

        parameters.put(upName, value);
    }

	/**
	 * Loads the class with the given name.
	 * @return the loaded class
	 * @param name fully qualified class name
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new java.lang.NoClassDefFoundError(ex.getMessage());
		}
	}
}
