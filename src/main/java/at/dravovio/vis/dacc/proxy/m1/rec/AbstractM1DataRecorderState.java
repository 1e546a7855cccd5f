/*
 * Base of the recorder's state objects. Each subclass answers the same eight recorder operations
 * either by forwarding to the matching internal method of the recorder it wraps or by doing
 * nothing, so what a call does depends on which state object is current.
 */
package at.dravovio.vis.dacc.proxy.m1.rec;

import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.rec.config.ConfigException;
import at.dravovio.vis.dacc.rec.config.IConfig;

import java.io.IOException;

public abstract class AbstractM1DataRecorderState {

  /**
   * Set by the constructor and used by subclasses to reach the recorder; it is not checked, so a
   * null here fails on the first forwarding call.
   */
  protected IM1DataRecorderInternal m1DataRecorder = null;
  
  public AbstractM1DataRecorderState(IM1DataRecorderInternal m1DataRecorder) {
    this.m1DataRecorder = m1DataRecorder;
  }
  
  public abstract void connect() throws IOException, CommunicationException;

  public abstract void disconnect() throws IOException, CommunicationException;

  public abstract void setTaskConfig(IConfig taskConfig) throws IOException, CommunicationException, ConfigException;

  public abstract IConfig getTaskConfig() throws IOException, CommunicationException, InstantiationException;

  public abstract void startRecording() throws IOException, CommunicationException, ConfigException;

  public abstract void startRecording(IConfig taskConfig) throws IOException, CommunicationException, ConfigException;

  public abstract void stopRecording() throws IOException, CommunicationException;
  
  public abstract void reset() throws IOException, CommunicationException;
  
}
