package at.dravovio.vis.dacc.rec;

import at.dravovio.util.Configurable;
import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.NameInUseException;
import at.dravovio.vis.dacc.rec.config.ConfigException;
import at.dravovio.vis.dacc.rec.config.IConfig;

import java.io.IOException;

/**
 * <p>
 * This interface represents a single data recorder which can be treated as a
 * data source resp. a provider of datachannels.
 * It offers control methods to handle a remote parameter recording which can be
 * asynchronously accessed via the data
 * retrieval  methods (i.e. getCountRecordedData(channelIndex), 
 * getData(0, new double[], 1, new double[])). 
 * </p>
 * <p>
 * Attention: <b> This base class represents a single recorder providing
 * various channels which are recorded simultaneously. You can set up only <b>
 * one</b> recording at a time!</b>
 * </p>
 * <p>
 * You can synchronize your processing of the recorded values using a
 * DataListener. But this solution is tricky for the following
 * reasons: If you are processing only fired data then you can miss some, if you
 * are processing too long and get the new data after it was overwritten by the
 * next received data. And if you copy each fired value and store it in a new
 * collection by yourself you have to copy and manage the memory (which also
 * is tricky if not done correctly.) Do not use any blocking
 * synchronisation constructs in the callback method dataReceived.
 * </p>
 */
public interface IDataRecorder extends XMLConfigPersistable, Configurable {


	/** 
	 * Returns this recorder's parent datasource.
	 * @return The datasource.
	 */
	public DataSource getDataSource();
	
	/**
	 * Returns the bufferslot name.
	 * @return String the name
	 */
	public String getName();
	
	/**
	 * Renames this recorder. In AbstractIDataRecorder the new name is first checked through the
	 * parent GenericDataSource. A NameInUseException then leaves the previous name in place. The
	 * constructor there assigns the initial name without this check.
	 */
	public void setName(String name) throws NameInUseException;
	
	/**
	 * Returns a (user-defined) description of this Recorder.
	 * @return String a String describing this recorder or
	 * <code>null</code> if no description set.
	 */
	public String getDescription();
	
	/**
	 * Sets a (user-defined) description for this Recorder.
	 * @param description a String describing this recorder. 
	 */
	public void setDescription(String description);
	
	/**
 			* Sets the Config for this Datarecorder.
			* This should only set the Buffer configuration.
			* The specific config for the
		    * (real) Recorder is set otherwise (e.g. setRecordingConfig()).
			* <b>Note that the buffer is only set if the number of channels is changed.
			*    This is only done for performance reasons and simply works if only the 
			*    other properties are changed.</b>
			* @throws ConfigException Occurs if a configuration error occurs.
			* @param config The config to be set
			*/
	public void setConfig(IConfig config) throws ConfigException;

	/**
			* Returns the Config for this Datarecorder.
			* @return The Config
			*/
	public IConfig getConfig();


	/**
			* Returns the preparation configuration for the next recording.
			* @return IConfig The configuration
			* @throws java.io.IOException Occurs if an IO-Error occurs 
			* @throws CommunicationException Occurs if an communication error occurs 
			* @throws InstantiationException Occurs if the configuration of the device is
			* wrong (not fitting into Variable etc...)
			* 
			*/
	public IConfig getRecordingConfig()
		throws IOException, CommunicationException, InstantiationException;

	/**
			* Sets the preparation configuration for the next recording.
			* @param cfg the configuration
			* @throws java.io.IOException Occurs if an IO-Error occurs 
			* @throws CommunicationException Occurs if an communication error occurs 
			* @throws ConfigException Occurs if a configuration error occurs.
			*
			*/
	public void setRecordingConfig(IConfig cfg)
		throws IOException, CommunicationException, ConfigException;

	/**
			* Disables automatic synchronisation. 
			* Reactivates polling for this datarecorder
			* @throws java.io.IOException Occurs if an IO-Error occurs 
			* @throws CommunicationException Occurs if an communication error occurs 
			*/
	public void connect() throws IOException, CommunicationException;

	/**
			* Disables polling for this datarecorder. 
			* Disconnects and stops a running recording.
			* @throws java.io.IOException Occurs if an IO-Error occurs 
			* @throws CommunicationException Occurs if an communication error occurs 
			* */
	public void disconnect() throws IOException, CommunicationException;

	/**
			* Check if Recorder is connected to remote instance.
			* Do not rely on cached value here! Test synchronisation via link to remote 
			* instance.  
			* @return boolean 'true' if recorder is connected to remote instance
			*/
	public boolean isConnected();

	/**
			* Starts recording of the currently set configuration. 
			* @throws java.io.IOException Occurs if an IO-Error occurs 
			* @throws ConfigException Occurs if a configuration error occurs.
			* @throws CommunicationException Occurs if an communication error occurs 
			*/
	public void startRecording()
		throws IOException, CommunicationException, ConfigException;

	/**
			* Starts recording of a given configuration. 
			* @throws java.io.IOException Occurs if an IO-Error occurs 
			* @throws ConfigException Occurs if a configuration error occurs.
			* @throws CommunicationException Occurs if an communication error occurs 
			* @param config this new config is set and then the recording is started
			*/
	public void startRecording(IConfig config)
		throws IOException, CommunicationException, ConfigException;

	/**
			* Stops a recording.
			* @throws java.io.IOException Occurs if an IO-Error occurs 
			* @throws CommunicationException Occurs if an communication error occurs 
			*/
	public void stopRecording() throws IOException, CommunicationException;

	/**
			* Returns the total number of channels of this datarecorder
			* @return the count of active values
			*/
	public int getCountChannels();

	/**
			* Returns the channel with the requested index or null if no channel with
			* this index exists.
			* @param index the index of the channel
			* @return the channel
			*/
	public IChannel getChannel(int index);
	 

	/**
			* Returns the number of actual recorded samples for the
			* given SampleBufferSlot.
			* @return int the count of recorded data
			* @see getCountNewRecordedData
 			*/
	public int getCountRecordedData(int channelIndex);

	/**
			* Returns the number of new recorded samples for the given SampleBufferSlot.
			* @return int the count of new recorded data
			*/
	public int getCountNewRecordedData(int channelIndex);

	/**
			* Returns the size of the samplebuffer.
			* @return the max>countNewRecordedData.
			*/
	public int getChannelBufferSize();

	
	/**
	 * Returns 2 samples channelA/channelB as dataAy for given 
	 * channels. If less than the length of samplesA/samplesB samples
	 * are recorded the other entries can be null.
	 * @param channelA the first required channel Index
	 * @param dataA array in which data values are copied (can be larger than countRecordedData)
	 * @param channelB the second required channel Index
	 * @param dataB array in which data values are copied (can be larger than countRecordedData)
	 */
	public void getData(
		int channelA,
		double[] dataA,
		int channelB,
		double[] dataB);
		
	/**
	 * Returns a channel for given channelIndex as dataAy. 
	 * @param channel the required channel
	 * @param dataA array in which data values are copied (can be larger than countRecordedData)
	 */
	public void getData(
		int channel,
		double[] dataA);
		
	/**
	 * Returns the actual State of this Recorder.
	 * <br>
	 * Attention: you could add a listener for getting updates  of the state of this recorder
	 * rather than polling it.
	 * @return the state
	 * @see DataRecorderState
	 */
	public DataRecorderState getDataRecorderState();

	/**
	 * Adds a data listener to the datarecorder.
	 * @param listener a data listener
	 */
	public void addDataListener(DataListener listener);

	/**
	 * Removes a data listener of this datarecorder.
	 * @param listener the data listener to remove.
	 */
	public void removeDataListener(DataListener listener);

	/**
	 * Removes all data listeners of this datarecorder.
	 */
	public void removeAllDataListeners();

	/**
	 * Adds a statechanged listener.
	 * @param listener a listener which should be informed about stateChangedEvents
	 */
	public void addDataRecorderStateListener(DataRecorderStateListener listener);

	/**
	 * Removes a statechanged listener if previously added.
	 * @param listener a listener which previously should be informed about stateChangedEvents
	 */
	public void removeDataRecorderStateListener(DataRecorderStateListener listener);

	/**
	 * Removes all state listeners of this datarecorder.
	 */
	public void removeAllDataRecorderStateListeners();

	/**
		 * Removes all state and data listeners of this datarecorder.
		 */
	public void removeAllListeners();
	
	/**
			 * Meant to temporarily deactivate this Buffersslot in the UI.
			 * i.e. activation is persistent but no remote deactivatioin state is supported.
			 * @param activated <code>true</code> if buffer should be activated.
			 */
	public void setActivated(boolean activated);

	/**
	 * Determine whether this data recorder is currently activated.
	 * @return <code>true</code> if data recorder is activated.
	 */
	public boolean isActivated();

	/**
	 * Check if Recorder is recording.
	 * Do not rely on cached value here! Test this state via link to remote instance.
	 * @return boolean 'true' if recorder is recording at the moment
	 */
	public boolean isRecording();

	/**
			 * Returns the buffer used by this datarecorder.
			 * @return the buffer used by this datarecorder.
			 */
	public IDataBuffer getDataBuffer();

	/**
	 * checks if this channel set is allowed with the given config!
	 * @param cfg
	 * @throws at.dravovio.vis.dacc.rec.config.ConfigException
	 */
	public void checkConfig(IConfig cfg) throws ConfigException;
	

	/**
	 * Creates a new instance of the configurations for this recorder class.
	 * @return the newly created instance
	 */
	public IConfig createConfig() throws InstantiationException;


}
