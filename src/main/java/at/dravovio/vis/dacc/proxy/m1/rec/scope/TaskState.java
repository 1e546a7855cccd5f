/*
 * Represents the scope task's state as one of five shared instances, each holding a numeric code
 * and a name. getTaskState turns a raw numeric state value into the matching instance. Because the
 * constructor is private, no other instances can be created outside this class.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope;

import at.dravovio.vis.dacc.proxy.m1.rec.ITaskState;

public class TaskState implements ITaskState {

    public static final int STATE_ERROR = -1;

    public static final int STATE_INIT = 0;

    public static final int STATE_READY_FOR_START = 1;

    public static final int STATE_WAITING_FOR_START = 2;

    public static final int STATE_WAITING_FOR_STOP = 3;

    public static final TaskState TASK_STATE_ERROR = new TaskState(STATE_ERROR, "ERROR");

    public static final TaskState TASK_STATE_INIT = new TaskState(STATE_INIT, "INIT");

    public static final TaskState TASK_STATE_READY_FOR_START = new TaskState(STATE_READY_FOR_START, "READY_FOR_START");

    public static final TaskState TASK_STATE_WAITING_FOR_START_TRIGGER = new TaskState(STATE_WAITING_FOR_START, "WAITING_FOR_START_TRIGGER");

    public static final TaskState TASK_STATE_WAITING_FOR_STOP_TRIGGER = new TaskState(STATE_WAITING_FOR_STOP, "WAITING_FOR_STOP_TRIGGER");

    private int state = STATE_INIT;

    private String description = null;

    /**
	 * Constructor.
	 */
    private TaskState(int state, String description) {
        super();
        this.state = state;
        this.description = description;
    }

    /**
	 * Return state.
	 */
    public int getState() {
        return state;
    }

    /**
	 * Return description.
	 */
    public String getDescription() {
        return description;
    }

    static TaskState getTaskState(long value) {
        // The long is narrowed to its low 32 bits before matching; for example, 4294967298L
        // becomes 2 and maps to WAITING_FOR_START_TRIGGER.
        int index = (int) value;
        switch(index) {
            case STATE_ERROR:
                return TASK_STATE_ERROR;
            case STATE_INIT:
                return TASK_STATE_INIT;
            case STATE_READY_FOR_START:
                return TASK_STATE_READY_FOR_START;
            case STATE_WAITING_FOR_START:
                return TASK_STATE_WAITING_FOR_START_TRIGGER;
            case STATE_WAITING_FOR_STOP:
                return TASK_STATE_WAITING_FOR_STOP_TRIGGER;
        }
        // Values outside -1 to 3, such as 4, return null, so callers must handle a null state.
        return null;
    }
}
