/*
 * Defines the four task states as shared singletons: ERROR -1, INIT 0, READY_FOR_START 1 and
 * RUNNING 2. Because the constructor is private, these are the only instances, so states can be
 * compared by identity. getTaskState turns a raw state value into its singleton.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.qtr;

import at.dravovio.vis.dacc.proxy.m1.rec.ITaskState;

public class TaskState implements ITaskState {

    public static final int STATE_ERROR = -1;

    public static final TaskState TASK_STATE_ERROR = new TaskState(STATE_ERROR,
            "ERROR");

    public static final int STATE_INIT = 0;

    public static final TaskState TASK_STATE_INIT = new TaskState(STATE_INIT,
            "INIT");

    public static final int STATE_READY_FOR_START = 1;

    public static final TaskState TASK_STATE_READY_FOR_START = new TaskState(
            STATE_READY_FOR_START, "READY_FOR_START");

    public static final int STATE_RUNNING = 2;

    public static final TaskState TASK_STATE_RUNNING = new TaskState(
            STATE_RUNNING, "RUNNING");

    private int state = STATE_INIT;

    private String description = null;

    private TaskState(int state, String description) {
        super();
        this.state = state;
        this.description = description;
    }

    public int getState() {
        return this.state;
    }

    public String getDescription() {
        return this.description;
    }

    static TaskState getTaskState(long state) {
        // The long is narrowed to int, which keeps only its low 32 bits. For example, 4294967298
        // (2^32+2) becomes 2 and yields RUNNING. Any value outside -1 to 2 returns null, so
        // callers must check for it.
        switch ((int) state) {
            case STATE_ERROR:
                return TASK_STATE_ERROR;
            case STATE_INIT:
                return TASK_STATE_INIT;
            case STATE_READY_FOR_START:
                return TASK_STATE_READY_FOR_START;
            case STATE_RUNNING:
                return TASK_STATE_RUNNING;
            default:
                return null;
        }
    }
}
