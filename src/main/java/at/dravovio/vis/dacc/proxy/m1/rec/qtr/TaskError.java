/*
 * Wraps an error code reported by the recorder task and maps it to a fixed English text. Codes -1,
 * -2, -10, -11, -20, -21, -23, -24 and -26 have messages. Any other value, zero included, gives
 * "Unknown error code!".
 */
package at.dravovio.vis.dacc.proxy.m1.rec.qtr;

import at.dravovio.vis.dacc.proxy.m1.rec.IM1DataRecorderError;

public class TaskError implements IM1DataRecorderError {
    
    private int errorCode = 0;
    
    /**
     * The code is stored as given without checks; the text is looked up again on each
     * getDescription call.
     */
    public TaskError(int errorCode){
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
    
    public String getDescription() {
        switch(this.errorCode) {
            case -26: 
                return "Can't record data on m1 controller!";
            case -24: 
                return "Can't read datasource on m1 controller!";
            case -23: 
                return "Can't initialize datasource on m1 controller!";
            case -21: 
                return "Invalid observe time!";
            case -20: 
                return "Got invalid command!";
            case -11: 
                return "Not enough memory in scope partition on m1 controller!";
            case -10: 
                return "Programerror in scope task!";
            case -2:
                return "Regionerror in configuration!";
            case -1:
                return "Syntaxerror in configuration!";
            default:
                return "Unknown error code!";
        }
    }
}
