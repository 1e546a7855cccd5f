/*
 * Holds one reading of a recorder task's status and the recorder it came from: state, error number
 * and line, data-ready flag, record count, previous record count and version. The package-private
 * constructors and setters let code in this package fill and update it, while the public getters
 * serve ITaskStateInfo. prevCountData starts at 0 from the field constructor and is the one value
 * with a public setter. The copy constructor duplicates another snapshot field by field, and given
 * null it leaves every field at its default.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.qtr;

import at.dravovio.vis.dacc.proxy.m1.rec.IM1DataRecorder;
import at.dravovio.vis.dacc.proxy.m1.rec.ITaskState;
import at.dravovio.vis.dacc.proxy.m1.rec.ITaskStateInfo;

/**
 * Snapshot of the state values read from the task's svi variables.
 */
public class TaskStateInfo implements ITaskStateInfo {

	private IM1DataRecorder m1DataRecorder = null;

	private ITaskState taskState = null;

	private long errNo = 0;

	private long errLine = 0;

	private long dataReady = 0;

	private int countData = 0;

	private int prevCountData = 0;

	private String version = null;

	/**
	 * The recorder is taken as a Qtr but stored as IM1DataRecorder; prevCountData is not a
	 * parameter and stays 0.
	 */
	TaskStateInfo(Qtr m1DataRecorder, ITaskState taskState, long errNo,
			long errLine, int countData, long dataReady, String version) {
		this.m1DataRecorder = m1DataRecorder;
		this.taskState = taskState;
		this.errNo = errNo;
		this.errLine = errLine;
		this.countData = countData;
		this.dataReady = dataReady;
		this.version = version;
	}

	TaskStateInfo(TaskStateInfo taskStateInfo) {
		if (taskStateInfo != null) {
			this.m1DataRecorder = taskStateInfo.getM1DataRecorder();
			this.taskState = taskStateInfo.getTaskState();
			this.errNo = taskStateInfo.getErrNo();
			this.errLine = taskStateInfo.getErrLine();
			// Only readiness is copied, not the raw number: a source dataReady of 5 becomes 1
			// here, and isDataReady gives the same answer for both.
			if (taskStateInfo.isDataReady()) {
				this.dataReady = 1;
			}
			this.countData = taskStateInfo.getCountData();
			this.prevCountData = taskStateInfo.getPrevCountData();
			this.version = taskStateInfo.getVersion();
		}
	}

	public IM1DataRecorder getM1DataRecorder() {
		return this.m1DataRecorder;
	}

	public ITaskState getTaskState() {
		return this.taskState;
	}

	void setTaskState(ITaskState taskState) {
		this.taskState = taskState;
	}

	void setDataReady(long dataReady) {
		this.dataReady = dataReady;
	}

	public long getErrNo() {
		return this.errNo;
	}

	void setErrNo(long errNo) {
		this.errNo = errNo;
	}

	public long getErrLine() {
		return this.errLine;
	}

	void setErrLine(long errLine) {
		this.errLine = errLine;
	}

	public int getCountData() {
		return this.countData;
	}

	void setCountData(int countData) {
		this.countData = countData;
	}

	public int getPrevCountData() {
		return this.prevCountData;
	}

	public void setPrevCountData(int prevCountData) {
		this.prevCountData = prevCountData;
	}

	public String getVersion() {
		return this.version;
	}

	boolean isDataReady() {
		// Any nonzero value counts as ready, negative ones included.
		if (this.dataReady != 0) {
			return true;
		} else {
			return false;
		}
	}

}
