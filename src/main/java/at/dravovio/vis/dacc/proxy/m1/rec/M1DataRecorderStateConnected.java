/*
 * State used while a connection exists. connect is a no-op, and every other operation goes
 * unchanged to the matching internal method of the recorder, with any exceptions passing straight
 * to the caller.
 */
package at.dravovio.vis.dacc.proxy.m1.rec;

import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.rec.config.ConfigException;
import at.dravovio.vis.dacc.rec.config.IConfig;

import java.io.IOException;

public final class M1DataRecorderStateConnected extends AbstractM1DataRecorderState {
  
  public M1DataRecorderStateConnected(IM1DataRecorderInternal m1DataRecorder) {
    super(m1DataRecorder);
  }

  
  //****************************************************************************************
  // implemented abstract methods
  //****************************************************************************************
  
  public void connect() throws IOException, CommunicationException {
    // do nothing
  }

  /**
   * Only closes the connection. This class never changes the recorder's current state, so any
   * switch to a disconnected state has to happen inside closeConnection or on the recorder side.
   */
  public void disconnect() throws IOException, CommunicationException {
    m1DataRecorder.closeConnection();
  }

  /**
   * Does no validation here; a ConfigException raised by the recorder reaches the caller
   * unchanged.
   */
  public void setTaskConfig(IConfig taskConfig) throws IOException, CommunicationException, ConfigException {
    m1DataRecorder.setTaskConfigInternal(taskConfig);
  }

  public IConfig getTaskConfig() throws IOException, CommunicationException, InstantiationException {
    return m1DataRecorder.getTaskConfigInternal();
  }

  public void startRecording() throws IOException, CommunicationException, ConfigException {
    m1DataRecorder.startRecordingInternal();
  }

  public void startRecording(IConfig taskConfig) throws IOException, CommunicationException, ConfigException {
    m1DataRecorder.startRecordingInternal(taskConfig);
  }

  public void stopRecording() throws IOException, CommunicationException {
    m1DataRecorder.stopRecordingInternal();
  }
  
  public void reset() throws IOException, CommunicationException {
    m1DataRecorder.resetInternal();
  }
  
}
