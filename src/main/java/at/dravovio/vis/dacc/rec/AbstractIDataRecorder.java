package at.dravovio.vis.dacc.rec;

import at.dravovio.util.ParamChecker;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.GenericDataSource;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.NameInUseException;
import at.dravovio.vis.dacc.proxy.m1.M1DataSource;
import at.dravovio.vis.dacc.rec.config.ConfigException;
import at.dravovio.vis.dacc.rec.config.IConfig;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base implementation of a data recorder. <br>
 * This class represents a single DataRecorder (i.e. 1 Bufferslot in DHS).
 */

public abstract class AbstractIDataRecorder implements IDataRecorder {

  // Parent DataSource
  protected M1DataSource dataSource = null;

  /**
   * Bufferslot name. It may be null, in which case toString falls back to Object.toString.
   */
  protected String name = null; // BufferSlotName

  /**
   * Starts as an empty string. setDescription stores whatever it is given, including null.
   */
  protected String description = ""; // field for an optional description

  /**
   * Starts activated. The flag is only held here and is never sent to the remote instance.
   */
  protected boolean activated = true;

  /**
   * Stays null until a subclass stores a configuration, so getConfig can return null.
   */
  protected IConfig actConfiguration = null;

  /**
   * Null until a subclass creates the buffer. Every channel and data accessor below checks for
   * null and then returns 0, null or nothing.
   */
  protected RingDataBuffer dataBuffer = null;

  /**
   * Cached state. Every recorder starts as DISCONNECTED, whatever the remote side is doing.
   */
  protected DataRecorderState dataRecorderState = DataRecorderState.DISCONNECTED;

  /**
   * Also starts as DISCONNECTED, so the first comparison with dataRecorderState finds no
   * difference.
   */
  protected DataRecorderState oldDataRecorderState = DataRecorderState.DISCONNECTED;

  // flag, if dataRecorderState has changed
  protected boolean stateChanged = false;

  // flag, if data has changed
  protected boolean dataChanged = false;

  // stop trigger occurred
  protected boolean stopTriggerOccurred = false;

  /**
   * Cached flag. isConnected is documented to ask the remote instance instead of relying on a
   * value like this.
   */
  protected boolean connected = false;

  // Listeners
  protected Vector stateListeners = new Vector();

  /**
   * Vector synchronizes each single add or remove. A listener added twice is stored twice, and
   * removeElement drops only the first copy.
   */
  protected Vector dataListeners = new Vector();

  // supported parameters
  protected Hashtable parameters = new Hashtable();

  /**
   * Creates a recorder for the given parent DataSource.
   */
  public AbstractIDataRecorder(M1DataSource dataSource, String name) {
    // The name is stored without the uniqueness check that setName performs.
    this.dataSource = dataSource;
    this.name = name;
  }

  public final DataSource getDataSource() {
    return dataSource;
  }

  /**
   * Returns the bufferslot name.
   * 
   * @return String the name
   */
  public final String getName() {
    return name;
  }

  /**
   * The name is checked before it is assigned, so a NameInUseException keeps the old name.
   * dataSource must be a GenericDataSource at runtime or the cast fails.
   */
  public final void setName(String name) throws NameInUseException {
    ((GenericDataSource) dataSource).checkDataRecorderName(name);
    this.name = name;
  }

  /**
   * Returns a (user-defined) description of this Recorder
   * 
   * @return String a String describing this recorder
   */
  public final String getDescription() {
    return description;
  }

  /**
   * Sets a (user-defined) description for this Recorder
   * 
   * @param description
   *          a String describing this recorder
   */
  public final void setDescription(String description) {
    this.description = description;
  }

  /**
   * Sets the Config for this Datarecorder. <br>
   * This should only set the Buffer configuration. The specific config for the
   * (real) Recorder is set otherwise (e.g. setRecordingConfig()). <br>
   * <b>Note that the buffer is only set if the number of channels is changed.
   * This is only done for performance reasons and simply works if only the
   * other properties are changed. </b>
   * 
   * @throws ConfigException
   *           Occurs if a configuration error occurs.
   * 
   * @param config
   *          The config to be set
   * 
   */
  public abstract void setConfig(IConfig config) throws ConfigException;

  /**
   * Returns the Config for this Datarecorder.
   * 
   * @return The Config
   * 
   */
  public final IConfig getConfig() {
    return actConfiguration;
  }

  /**
   * Returns the preparation configuration for the next recording.
   * 
   * @return IConfig The configuration
   * 
   * @throws java.io.IOException
   *           Occurs if an IO-Error occurs
   * @throws CommunicationException
   *           Occurs if an communication error occurs
   * @throws InstantiationException
   *           Occurs if the configuration of the device is wrong (not fitting
   *           into Variable etc...)
   */
  public abstract IConfig getRecordingConfig() throws IOException,
      CommunicationException, InstantiationException;

  /**
   * Sets the preparation configuration for the next recording.
   * 
   * @param cfg
   *          the configuration
   * @throws java.io.IOException
   *           Occurs if an IO-Error occurs
   * @throws CommunicationException
   *           Occurs if an communication error occurs
   * @throws ConfigException
   *           Occurs if a configuration error occurs.
   * 
   */
  public abstract void setRecordingConfig(IConfig cfg) throws IOException,
      CommunicationException, ConfigException;

  /**
   * Disables automatic synchronisation. Reactivates polling for this
   * datarecorder
   * 
   * @throws java.io.IOException
   *           Occurs if an IO-Error occurs
   * @throws CommunicationException
   *           Occurs if an communication error occurs
   */
  public abstract void connect() throws IOException, CommunicationException;

  /**
   * Disables polling for this datarecorder. Disconnects and stops a running
   * recording.
   * 
   * @throws java.io.IOException
   *           Occurs if an IO-Error occurs
   * @throws CommunicationException
   *           Occurs if an communication error occurs
   * */
  public abstract void disconnect() throws IOException, CommunicationException;

  /**
   * Check if Recorder is connected to remote instance. Do not rely on cached
   * value here! Test synchronisation via link to remote instance.
   * 
   * @return boolean 'true' if recorder is connected to remote instance
   */
  public abstract boolean isConnected();

  /**
   * Starts recording of the currently set configuration. <br>
   * 
   * @throws java.io.IOException
   *           Occurs if an IO-Error occurs
   * @throws ConfigException
   *           Occurs if a configuration error occurs.
   * @throws CommunicationException
   *           Occurs if an communication error occurs
   */
  public abstract void startRecording() throws IOException,
      CommunicationException, ConfigException;

  /**
   * Starts recording of a given configuration. <br>
   * 
   * @throws java.io.IOException
   *           Occurs if an IO-Error occurs
   * @throws ConfigException
   *           Occurs if a configuration error occurs.
   * @throws CommunicationException
   *           Occurs if an communication error occurs
   * @param config
   *          this new config is set and then the recording is started
   */
  public abstract void startRecording(IConfig config) throws IOException,
      CommunicationException, ConfigException;

  /**
   * Stops a recording.
   * 
   * @throws java.io.IOException
   *           Occurs if an IO-Error occurs
   * @throws CommunicationException
   *           Occurs if an communication error occurs
   * */
  public abstract void stopRecording() throws IOException,
      CommunicationException;

  /**
   * Returns the total number of channels of this datarecorder
   * 
   * @return the count of active values
   */
  public final int getCountChannels() {
    // A recorder without a buffer reports 0 channels.
    if (dataBuffer != null) {
      return dataBuffer.getCntChannels();
    }
    else {
      return 0;
    }
  }

  /**
   * Returns the channel with the requested index or null if no channel with
   * this index exists.
   * 
   * @param index
   *          the index of the channel
   * @return the channel
   */
  public final IChannel getChannel(int index) {
    // Null when there is no buffer. Indices the buffer does not know are handled by
    // dataBuffer.getChannel.
    if (dataBuffer != null) {
      return dataBuffer.getChannel(index);
    }
    else {
      return null;
    }
  }

  /**
   * Returns the number of recorded data samples for the given channel.
   * 
   * @return int the count of recorded data
   */
  public final int getCountRecordedData(int channelIndex) {
    if (dataBuffer != null) {
      return dataBuffer.getCountRecordedData(channelIndex);
    }
    else {
      return 0;
    }
  }

  /**
   * Returns the number of new recorded data for the given channel. By default
   * this equals getCountRecordedData.
   * 
   * @return int the count of new recorded data
   */
  public int getCountNewRecordedData(int channelIndex) {
    // Subclasses may override this to report fewer than all recorded samples.
    return getCountRecordedData(channelIndex);
  }

  /**
   * Returns the size of the samplebuffer.
   * 
   * @return the max>countNewRecordedData.
   */
  public final int getChannelBufferSize() {
    // 0 without a buffer, so callers sizing arrays from this get empty arrays.
    if (dataBuffer != null) {
      return dataBuffer.getBufferSize();
    }
    else {
      return 0;
    }
  }

  /**
   * Returns 2 samples channelA/channelB as dataAy for given channels. If less
   * than the length of samplesA/samplesB samples are recorded the other entries
   * can be null.
   * 
   * @param channelA
   *          the first required channel Index
   * @param dataA
   *          array in which data values are copied (can be larger than
   *          countRecordedData)
   * @param channelB
   *          the second required channel Index
   * @param dataB
   *          array in which data values are copied (can be larger than
   *          countRecordedData)
   */
  public final void getData(int channelA, double[] dataA, int channelB,
      double[] dataB) {
    // Each guard returns silently and leaves dataA and dataB untouched, so callers cannot tell a
    // rejected request from an empty one.
    if (dataBuffer == null) {
      return;
    }

    // Only the upper bound is checked here. Negative indices are passed on to
    // dataBuffer.getChannel.
    if (channelA >= dataBuffer.getCntChannels()
        || channelB >= dataBuffer.getCntChannels()) {
      return;
    }

    // A null channel at a valid index is treated like a missing buffer.
    if (dataBuffer.getChannel(channelA) == null) {
      return;
    }

    if (dataBuffer.getChannel(channelB) == null) {
      return;
    }

    // Both channels are handed to the buffer in one call.
    dataBuffer.getData(channelA, dataA, channelB, dataB);
  }

  /**
   * Returns channel for given channelIndex as dataAy.
   * 
   * @param channel
   *          the required channel
   * @param data
   *          array in which data values are copied (can be larger than
   *          countRecordedData)
   */
  public final void getData(int channel, double[] data) {
    // Same silent guards as the two-channel variant. data is left untouched when any of them
    // returns.
    if (dataBuffer == null) {
      return;
    }

    // Only the upper bound is checked here. A negative index is passed on to
    // dataBuffer.getChannel.
    if (channel >= dataBuffer.getCntChannels()) {
      return;
    }

    if (dataBuffer.getChannel(channel) == null) {
      return;
    }

    dataBuffer.getData(channel, data);
  }

  /**
   * Returns the actual State of this Recorder. <br>
   * Attention: you could add a listener for getting updates of the state of
   * this recorder rather than polling it.
   * 
   * @return the state
   * 
   * @see DataRecorderState
   */
  public final DataRecorderState getDataRecorderState() {
    // Returns the cached field and does not query the remote instance, unlike isConnected and
    // isRecording.
    return dataRecorderState;
  }

  /**
   * Adds a data listener to the datarecorder
   * 
   * @param listener
   *          a data listener
   */
  public final void addDataListener(DataListener listener) {
    // Null listeners are ignored rather than stored.
    if (listener != null) {
      dataListeners.addElement(listener);
    }
  }

  /**
   * Removes a data listener of this datarecorder
   * 
   * @param listener
   *          the data listener to remove
   */
  public final void removeDataListener(DataListener listener) {
    // Passing null is a no-op.
    if (listener != null) {
      dataListeners.removeElement(listener);
    }
  }

  /**
   * Removes all data listeners of this datarecorder
   */
  public final void removeAllDataListeners() {
    dataListeners.removeAllElements();
  }

  /**
   * Adds a statechanged listener
   * 
   * @param listener
   *          a listener which should be informed about stateChangedEvents
   */
  public final void addDataRecorderStateListener(DataRecorderStateListener listener) {
    if (listener != null) {
      stateListeners.addElement(listener);
    }
  }

  /**
   * Removes a statechanged listener if previously added
   * 
   * @param listener
   *          a listener which previously should be informed about
   *          stateChangedEvents
   */
  public final void
      removeDataRecorderStateListener(DataRecorderStateListener listener) {
    if (listener != null) {
      stateListeners.removeElement(listener);
    }
  }

  /**
   * Removes all state listeners of this datarecorder
   */
  public final void removeAllDataRecorderStateListeners() {
    stateListeners.removeAllElements();
  }

  /**
   * Removes all state and data listeners of this datarecorder
   */
  public void removeAllListeners() {
    // State listeners are cleared first, then data listeners. Neither list is notified about the
    // removal.
    removeAllDataRecorderStateListeners();
    removeAllDataListeners();
  }

  /**
   * Meant to temporarily deactivate this Buffersslot in the UI. i.e. activation
   * is persistent but no remote deactivatioin state is supported.
   * 
   * @param activated
   *          <code>true</code> if buffer should be activated.
   */
  public final void setActivated(boolean activated) {
    // Only changes the local flag. Recording and polling are not touched here.
    this.activated = activated;
  }

  /**
   * Determine whether this data recorder is currently activated.
   * 
   * @return <code>true</code> if data recorder is activated.
   */
  public final boolean isActivated() {
    return activated;
  }

  /**
   * Check if Recorder is recording. Do not rely on cached value here! Test this
   * state via link to remote instance.
   * 
   * @return boolean 'true' if recorder is recording at the moment
   */
  public abstract boolean isRecording();

  /**
   * Returns the buffer used by this datarecorder, or <code>null</code> if no
   * buffer was set.
   * 
   * @return the buffer used by this datarecorder
   */
  public final IDataBuffer getDataBuffer() {
    // May be null until a subclass sets a buffer.
    return dataBuffer;
  }

  /**
   * Appends the xml Elements representing an IBufferSlotInfo object.
   * 
   * @param sb
   *          the output buffer in which the Elements should be appended.
   * @param tabIndex
   *          the number of tabs used to format the output.
   */
  public abstract void appendXMLConfig(StringBuffer sb, int tabIndex);

  /**
   * Sets a specific parameter for this recorder.
   * 
   * @param name
   *          the name of the parameter
   * @param value
   *          the new value of the parameter
   * @throws InvalidParamException
   *           Occurs when name is invalid.
   * @throws InvalidParamValueException
   *           Occurs when value is invalid.
   */
  public final void setParameter(String name, String value)
      throws InvalidParamException, InvalidParamValueException {
    // The name must be accepted by ParamChecker against the keys of parameters before
    // setParameterValue runs. The class used for the check is looked up once and cached in the
    // static field. Two threads racing here at most look it up twice.
    ParamChecker.checkParameter(
        name,
        parameters,
        (abstractRecorderClass == null ? (abstractRecorderClass =
            loadClass("at.dravovio.vis.dacc.rec.AbstractIDataRecorder")) :
          abstractRecorderClass).getName());
    setParameterValue(name, value);
  }

  /**
   * Returns a parameter for this buffer slot.
   * 
   * @param name
   *          the name of the parameter
   * @return the current value of the parameter
   * @exception InvalidParamException
   *              Occurs when name is invalid.
   */
  public final String getParameter(String name) throws InvalidParamException {
    // Same name check as setParameter, so an unknown name throws before the table is read.
    ParamChecker.checkParameter(
        name,
        parameters,
        (abstractRecorderClass == null ? (abstractRecorderClass =
            loadClass("at.dravovio.vis.dacc.rec.AbstractIDataRecorder")) :
          abstractRecorderClass).getName());
    return (String) parameters.get(name);
  }

  /**
   * Returns the enumeration of supported parameters
   * 
   * @return an enumeration with the names of all supported parameters.
   */
  public final Enumeration getSupportedParameters() {
    // Returns the keys only. Values are read through getParameter.
    return parameters.keys();
  }

  /**
   * Sets a specific parameter for this recorder.
   * 
   * @param name
   *          the name of the parameter
   * @param value
   *          the new value of the parameter
   * @throws InvalidParamValueException
   *           Occurs when value is invalid.
   */
  public abstract void setParameterValue(String name, String value)
      throws InvalidParamValueException;

  /**
   * checks if this channel set is allowed with the given config!
   * 
   * @param cfg
   * @throws at.dravovio.vis.dacc.rec.config.ConfigException
   */
  public abstract void checkConfig(IConfig cfg) throws ConfigException;

  /**
   * Creates a new instance of the configurations for this recorder class.
   * 
   * @return the created recorder class
   */
  public abstract IConfig createConfig() throws InstantiationException;

  /**
   * Returns a String-representation of this DataRecorder. The
   * String-representation equals the result of the method getName.
   * 
   * @return String the name
   */
  public String toString() {
    // Falls back to the default Object text when no name is set, so this never returns null.
    String result = getName();

    if (result == null) {
      result = super.toString();
    }

    return result;
  }

  // -----------------------------------------------------
  // private static methods

  static Class abstractRecorderClass;

  /**
   * Turns the checked ClassNotFoundException into an Error, so the inline lazy lookups need no
   * throws clause.
   */
  static Class loadClass(String pClassName) {
    try {
      return Class.forName(pClassName);
    }
    catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

}
