package at.dravovio.vis.dacc.rec;

/**
 * Container for a TrendDataBuffer.
 */
public class TrendDataBuffer extends RingDataBuffer {

	/**
	 * Creates a new trend buffer.
	 * 
	 * @param cntChannels
	 *            The count of channels to create.
	 * @param bufferSize
	 *            The size of ring buffer in data elements (samples).
	 */
	public TrendDataBuffer(int cntChannels, int bufferSize, String[] channelNames) {
		super(cntChannels, bufferSize, channelNames);
	}

	/**
	 * This runs from the superclass constructor, after cntChannels and bufferSize are set. It
	 * creates TrendBufferChannel instances so that reads return values oldest first.
	 */
	void createChannels(String[] channelNames) {
		for (int idxChan = 0; idxChan < cntChannels; idxChan++) {
			String varName = "Channel_" + idxChan;
			if (channelNames != null && channelNames.length > idxChan) {
				varName = channelNames[idxChan];
			}
			TrendBufferChannel chan = new TrendBufferChannel(idxChan, bufferSize, varName);
			channels.addElement(chan);
		}
	}

}
