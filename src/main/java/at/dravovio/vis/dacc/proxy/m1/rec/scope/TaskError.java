/*
 * Wraps a numeric error code reported by the scope task and maps it to a fixed English
 * description. All defined codes are negative. Any value that is not one of the constants,
 * including the field's default of 0, yields "Unknown error code!".
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope;

import at.dravovio.vis.dacc.proxy.m1.rec.IM1DataRecorderError;

public final class TaskError implements IM1DataRecorderError {

    /**
     * The codes are not contiguous: -3 to -9, -13 to -19, -27 and -28 have no constant and get the
     * default description.
     */
    public static final int SYNTAX_ERROR = -1;

    public static final int REGION_ERROR = -2;

    public static final int PROGRAM_ERROR = -10;

    public static final int MEMORY_ERROR = -11;

    public static final int FILE_ERROR = -12;

    public static final int COMMAND_ERROR = -20;

    public static final int OBSTIME_ERROR = -21;

    public static final int OBSINT_ERROR = -22;

    public static final int DATASOURCE_INIT_ERROR = -23;

    public static final int DATASOURCE_READ_ERROR = -24;

    public static final int DATASOURCE_WRITE_ERROR = -25;

    public static final int RECORDING_ERROR = -26;

    public static final int ERRORINTERRUPT_ERROR = -29;

    public static final int EVENT_INTERRUPT_ERROR = -30;

    public static final int ADVANCED_MODE_ERROR = -31;

    public static final int SYNC_INTERRUPT_DISABLED = -32;

    public static final int OBSINT_NO_MODULE = -33;

    private int errorCode = 0;

    /**
	 * Constructor.
	 */
    public TaskError(int errorCode) {
        super();
        // Any int is accepted without checking; an unknown code shows up only as the default text
        // from getDescription.
        this.errorCode = errorCode;
    }

    /**
	 * Return error code.
	 */
    public int getErrorCode() {
        return errorCode;
    }

    /**
	 * Return description.
	 */
    public String getDescription() {
        // For example, TaskError(-21) describes an invalid observe time, while TaskError(-5)
        // matches no case and returns the unknown-code text.
        switch(errorCode) {
            case SYNTAX_ERROR:
                return "Syntaxerror in configuration!";
            case REGION_ERROR:
                return "Regionerror in configuration!";
            case PROGRAM_ERROR:
                return "Programerror in scope task!";
            case MEMORY_ERROR:
                return "Not enough memory in scope partition on m1 controller!";
            case FILE_ERROR:
                return "File IO error on m1 controller!";
            case COMMAND_ERROR:
                return "Got invalid command!";
            case OBSTIME_ERROR:
                return "Invalid observe time!";
            case OBSINT_ERROR:
                return "Invalid sample interrupt!";
            case DATASOURCE_INIT_ERROR:
                return "Can't initialize datasource on m1 controller!";
            case DATASOURCE_READ_ERROR:
                return "Can't read datasource on m1 controller!";
            case DATASOURCE_WRITE_ERROR:
                return "Can't write datasource on m1 controller!";
            case RECORDING_ERROR:
                return "Can't record data on m1 controller!";
            case ERRORINTERRUPT_ERROR:
                return "Can't initialize error interrupt!";
            case EVENT_INTERRUPT_ERROR:
                return "Can't initialize event interrupt!";
            case ADVANCED_MODE_ERROR:
                return "Can't initialize advanced mode!";
            case SYNC_INTERRUPT_DISABLED:
                return "Synchronization interrupt disabled!";
            case OBSINT_NO_MODULE:
                return "No observe interrupt module found for given card number!";
            default:
                return "Unknown error code!";
        }
    }
}
