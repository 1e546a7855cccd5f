/*
 * Internal operations of a recorder that the state objects forward to, covering the connect,
 * disconnect, configure, record and reset steps, plus helpers for handshake, events, state
 * switching, configuration checks and buffers.
 */
package at.dravovio.vis.dacc.proxy.m1.rec;

import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.rec.DataRecorderState;
import at.dravovio.vis.dacc.rec.config.ConfigException;
import at.dravovio.vis.dacc.rec.config.IConfig;

import java.io.IOException;

public interface IM1DataRecorderInternal {

  void buildConnection() throws IOException, CommunicationException;
  void closeConnection() throws IOException, CommunicationException;
  void setTaskConfigInternal(final IConfig newTaskConfig) throws IOException, CommunicationException, ConfigException;
  IConfig getTaskConfigInternal() throws IOException, CommunicationException, InstantiationException;
  void startRecordingInternal() throws IOException, CommunicationException, ConfigException;
  void startRecordingInternal(final IConfig newTaskConfig) throws IOException, CommunicationException, ConfigException;
  void stopRecordingInternal() throws IOException, CommunicationException;
  void resetInternal() throws IOException, CommunicationException;
  
  void resetDataReady() throws IOException;
  /**
   * M1DataRecorderEventHandler calls this from its own thread once per check cycle, so
   * implementations run off the caller's thread.
   */
  void fireEvents();
  void fireStateChangedEvent();
  /**
   * None of the state classes call setState, so switching the current state is left to the
   * recorder side.
   */
  void setState(final DataRecorderState newState);
  void checkConfig(final IConfig configToCheck) throws ConfigException;
  void createDataBuffer(final IConfig config) throws ConfigException;
  void createActTaskConfigBuffer() throws IOException, CommunicationException;
  
}
