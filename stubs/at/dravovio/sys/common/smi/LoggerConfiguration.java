/*
 * Stand-in for the controller's client library (outside code): the configuration of a logger list.
 */
package at.dravovio.sys.common.smi;

public class LoggerConfiguration {

	private final String name;
	private final int triggerMode;
	private final String trigger;
	private final float triggerLevel;
	private final int operator;
	private final int unit;
	private final int sampleRate;
	private final boolean volateil;
	private final long bufferLen;
	private final long historyLen;
	private final int taskPrior;

	public LoggerConfiguration(String name, int triggerMode, String trigger, float triggerLevel,
			int operator, int unit, int sampleRate, boolean volateil, long bufferLen,
			long historyLen, int taskPrior) {
		this.name = name;
		this.triggerMode = triggerMode;
		this.trigger = trigger;
		this.triggerLevel = triggerLevel;
		this.operator = operator;
		this.unit = unit;
		this.sampleRate = sampleRate;
		this.volateil = volateil;
		this.bufferLen = bufferLen;
		this.historyLen = historyLen;
		this.taskPrior = taskPrior;
	}

	public String getName() { return name; }
	public int getTriggerMode() { return triggerMode; }
	public String getTrigger() { return trigger; }
	public float getTriggerLevel() { return triggerLevel; }
	public int getOperator() { return operator; }
	public int getUnit() { return unit; }
	public int getSampleRate() { return sampleRate; }
	public boolean isVolateil() { return volateil; }
	public long getBufferLen() { return bufferLen; }
	public long getHistoryLen() { return historyLen; }
	public int getTaskPrior() { return taskPrior; }
}
