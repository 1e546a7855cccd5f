package at.dravovio.vis.dacc.rec.config;

import at.dravovio.vis.dacc.rec.IDataRecorder;

import java.util.Vector;

/**
 * Exception that should be thrown if the variable isn't supported by the active
 * driver.
 */
public class NotSupportedDataTypeException extends ConfigVariablesException {
    private static final long serialVersionUID = 1L;

    /**
     * Passes the rejected variables on unchanged, so callers can report which ones the driver
     * refused.
     */
    public NotSupportedDataTypeException(IDataRecorder recorder, String message, Vector abortedVariable) {
        super(recorder, message, abortedVariable);
    }
}
