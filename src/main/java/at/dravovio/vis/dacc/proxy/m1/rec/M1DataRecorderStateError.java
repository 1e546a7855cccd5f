/*
 * State used after an error: the connection can be rebuilt or closed, a stop request leads to a
 * full disconnect, and configuration, start and reset requests are ignored.
 */
package at.dravovio.vis.dacc.proxy.m1.rec;

import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.rec.config.ConfigException;
import at.dravovio.vis.dacc.rec.config.IConfig;

import java.io.IOException;

public final class M1DataRecorderStateError extends AbstractM1DataRecorderState {
  
  public M1DataRecorderStateError(IM1DataRecorderInternal m1DataRecorder) {
    super(m1DataRecorder);
  }

  
  //****************************************************************************************
  // implemented abstract methods
  //****************************************************************************************
  
  public void connect() throws IOException, CommunicationException {
    m1DataRecorder.buildConnection();
  }

  public void disconnect() throws IOException, CommunicationException {
    m1DataRecorder.closeConnection();
  }

  public void setTaskConfig(IConfig taskConfig) throws IOException, CommunicationException, ConfigException {
    // do nothing
  }

  /**
   * Returns null like the disconnected state, so no configuration is reported while in error.
   */
  public IConfig getTaskConfig() throws IOException, CommunicationException, InstantiationException {
    return null;
  }

  public void startRecording() throws IOException, CommunicationException {
    // do nothing
  }

  public void startRecording(IConfig taskConfig) throws IOException, CommunicationException, ConfigException {
    // do nothing
  }

  /**
   * Goes through the public IM1DataRecorder.disconnect instead of closeConnection, which needs the
   * wrapped object to implement both interfaces; otherwise the cast throws ClassCastException.
   */
  public void stopRecording() throws IOException, CommunicationException {
    ((IM1DataRecorder)m1DataRecorder).disconnect();
  }
  
  public void reset() throws IOException, CommunicationException {
    // do nothing
  }
  
}
