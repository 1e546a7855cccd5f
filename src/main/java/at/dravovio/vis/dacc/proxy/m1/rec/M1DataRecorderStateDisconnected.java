/*
 * State used when no connection exists: only connect does any work, opening the connection through
 * the recorder, and every other operation is silently ignored.
 */
package at.dravovio.vis.dacc.proxy.m1.rec;

import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.rec.config.ConfigException;
import at.dravovio.vis.dacc.rec.config.IConfig;

import java.io.IOException;

public final class M1DataRecorderStateDisconnected extends AbstractM1DataRecorderState {
  
  public M1DataRecorderStateDisconnected(IM1DataRecorderInternal m1DataRecorder) {
    super(m1DataRecorder);
  }

  
  //****************************************************************************************
  // implemented abstract methods
  //****************************************************************************************
  
  public void connect() throws IOException, CommunicationException {
    m1DataRecorder.buildConnection();
  }

  public void disconnect() throws IOException, CommunicationException {
    // do nothing
  }

  public void setTaskConfig(IConfig taskConfig) throws IOException, CommunicationException, ConfigException {
    // do nothing
  }

  /**
   * Returns null instead of throwing, so callers that ask for the configuration while disconnected
   * must handle a null result.
   */
  public IConfig getTaskConfig() throws IOException, CommunicationException, InstantiationException {
    return null;
  }

  /**
   * Declares no ConfigException, narrower than the base method, but callers holding the base type
   * must still catch it.
   */
  public void startRecording() throws IOException, CommunicationException {
    // do nothing
  }

  public void startRecording(IConfig taskConfig) throws IOException, CommunicationException, ConfigException {
    // do nothing
  }

  public void stopRecording() throws IOException, CommunicationException {
    // do nothing
  }
  
  public void reset() throws IOException, CommunicationException {
    // do nothing
  }
  
}
