/*
 * Keeps one ring-buffer channel per analogue input in a Vector and routes each call to a channel
 * by its index. The constructor fills the Vector through createChannels, which subclasses can
 * override to make other channel types. Most per-channel calls check the index against
 * cntChannels. An out-of-range index is silently skipped by setData and getData, gives null or 0
 * from the getters, and is logged by debugData. setDestIndex and setCountRecordedData move every
 * channel together, so the channels stay aligned.
 */
package at.dravovio.vis.dacc.rec;

import at.dravovio.sys.log.Category;

import java.util.Vector;

/**
 * Container for a RingDataBuffer.
 */
public class RingDataBuffer implements IDataBuffer {

	// static Logger
	private static Category logger = Category.getInstance(RingDataBuffer.class);

	/**
	 * count of channels
	 */
	protected int cntChannels = 0;

	/**
	 * size of ring buffer
	 */
	protected int bufferSize = 0;

	/**
	 * buffer storing analog input values
	 */
	protected Vector channels = new Vector();

	/**
	 * buffer storing channel names (which are the variable names)
	 */
	protected String[] channelNames = null;

	/**
	 * Creates a new ring buffer.
	 * 
	 * @param cntChannels
	 *            The count of channels to create.
	 * @param bufferSize
	 *            The size of ring buffer in data elements (samples).
	 */
	public RingDataBuffer(int cntChannels, int bufferSize, String[] channelNames) {
		this.cntChannels = cntChannels;
		this.bufferSize = bufferSize;
		this.channelNames = channelNames;
		// Must come after cntChannels and bufferSize are assigned, since createChannels reads
		// both.
		createChannels(channelNames);
	}

	void createChannels(String[] channelNames) {
		for (int idxChan = 0; idxChan < cntChannels; idxChan++) {
			String varName = "Channel_" + idxChan;
			// Missing or short name arrays fall back to a generated name; with 3 channels and
			// names {"T","P"} the channels become T, P, Channel_2.
			if (channelNames != null && channelNames.length > idxChan) {
				varName = channelNames[idxChan];
			}
			RingBufferChannel chan = new RingBufferChannel(idxChan, bufferSize, varName);
			channels.addElement(chan);
		}
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public int getCntChannels() {
		return cntChannels;
	}

	public Vector getChannels() {
		return channels;
	}

	public IChannel getChannel(int channelIdx) {
		if ((channelIdx < cntChannels) && (channelIdx >= 0)) {
			return (IChannel) channels.elementAt(channelIdx);
		}
		return null;
	}

	public int getCountRecordedData(int idx) {
		if ((idx < cntChannels) && (idx >= 0)) {
			return ((IChannel) channels.elementAt(idx)).getCountRecordedData();
		}
		return 0;
	}

	public void setData(int idxChan, int count, double[] value) {
		if (idxChan < cntChannels && idxChan >= 0) {
			IChannel chan = (IChannel) channels.elementAt(idxChan);
			chan.setData(count, value);
		}
	}

	/**
	 * Wraps the value in a one-element array and uses the ring append, so the write index advances
	 * by one and wraps at bufferSize.
	 */
	public void setData(int idxChan, double value) {
		double[] data = new double[1];
		data[0] = value;
		setData(idxChan, 1, data);
	}

	/**
	 * Positional write: copies to a fixed offset without moving the write index, and raises the
	 * recorded count to at least offset + length.
	 */
	public void setData(int idxChan, int offset, int length, double[] data) {
		if (idxChan < cntChannels && idxChan >= 0) {
			IChannel chan = (IChannel) channels.elementAt(idxChan);
			chan.setData(offset, length, data);
		}
	}

	/**
	 * Each index is checked on its own, so an invalid A still lets B be copied.
	 */
	public void getData(int idxChanA, double[] valueA, int idxChanB, double[] valueB) {
		if (idxChanA < cntChannels && idxChanA >= 0) {
			((IChannel) channels.elementAt(idxChanA)).getData(valueA);
		}
		if (idxChanB < cntChannels && idxChanB >= 0) {
			((IChannel) channels.elementAt(idxChanB)).getData(valueB);
		}
	}

	public void getData(int idxChan, double[] value) {
		if (idxChan < cntChannels && idxChan >= 0) {
			((IChannel) channels.elementAt(idxChan)).getData(value);
		}
	}

	/**
	 * Copies raw buffer positions offset .. offset+length-1 to the start of value, with no
	 * oldest-first reordering.
	 */
	public void getData(int idxChan, double[] value, int offset, int length) {
		if (idxChan < cntChannels && idxChan >= 0) {
			((RingBufferChannel) channels.elementAt(idxChan)).getData(value, offset, length);
		}
	}

	public void debugData(int idxChannel) {
		if (idxChannel < cntChannels && idxChannel >= 0) {
			((RingBufferChannel) channels.elementAt(idxChannel)).debugData();
		}
		else {
			String text = "RingDataBuffer.debugData: Index '" + idxChannel + "' out of range!";
			RingDataBuffer.logger.warn(text);
		}
	}

	public void setDestIndex(int index) {
		RingBufferChannel ch = null;
		for (int no = 0; no < channels.size(); no++) {
			ch = (RingBufferChannel) channels.elementAt(no);
			ch.setDestIndex(index);
		}
	}

	/**
	 * Reads channel 0 alone, relying on setDestIndex having given all channels the same index;
	 * requires at least one channel.
	 */
	public int getDestIndex() {
		RingBufferChannel ch = null;
		ch = (RingBufferChannel) channels.elementAt(0);
		return ch.getDestIndex();
	}

	public void setCountRecordedData(int cnt) {
		RingBufferChannel ch = null;
		for (int no = 0; no < channels.size(); no++) {
			ch = (RingBufferChannel) channels.elementAt(no);
			ch.setCountRecordedData(cnt);
		}
	}

}
