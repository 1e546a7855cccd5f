/*
 * Declares the oscilloscope recording configuration on top of IConfig. Observe time, observe
 * interrupt, sample mode, recording mode and time reference each have a getter and setter.
 * Triggers, event procedures and error or event interrupts have only getters, so callers change
 * those collections in place.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.vis.dacc.rec.config.IConfig;
import at.dravovio.vis.dacc.rec.config.IObserveTime;
import at.dravovio.vis.dacc.rec.config.ISampleMode;

/**
 * This class represents oscilloscope recording parameters
 * @see at.dravovio.vis.dacc.rec.config.IConfig
 */
public interface IScopeConfig
	extends IConfig 
{
	public String getConfigAsString();

	public void setObserveTime(IObserveTime time);
	public IObserveTime getObserveTime();
			
	public void setObserveInterrupt(ObserveInterrupt interrupt);
	public ObserveInterrupt getObserveInterrupt();
	
	public void setSampleMode(ISampleMode sampleMode);
	public ISampleMode getSampleMode();
						
	public void setRecordingMode(RecordingMode mode);
	public RecordingMode getRecordingMode();

	public TimeReference getTimeReference();
	public void setTimeReference(TimeReference timeReference);
	
	public Triggers getTriggers();
	public EventProcedures getEventProcedures();
	
	public ErrorEventInterrupts getErrorEventInterrupts();
	
}
