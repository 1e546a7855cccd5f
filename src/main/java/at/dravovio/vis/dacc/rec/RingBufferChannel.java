package at.dravovio.vis.dacc.rec;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.InvalidParamException;

import java.text.DecimalFormat;

/**
 * Container for data corresponding to an analogue input.
 */
public class RingBufferChannel implements IChannel {

	// static Logger
	private static Category logger = Category.getInstance(RingBufferChannel.class);

	private static DecimalFormat format = new DecimalFormat("#0,000");

	/**
	 * index to the channel, corresponding to Channel_0 .. Channel_n
	 */
	protected int channelIdx;

	/**
	 * one dimensional array to store values measured at the channel
	 */
	protected double[] buffer;

	/**
	 * size of buffer
	 */
	protected int bufferSize;

	/**
	 * counter of recorded data values
	 */
	protected int cntRecordedData;

	/**
	 * destination index (index to the next free position in the buffer)
	 */
	protected int destIndex;

	/**
	 * name of channel
	 */
	protected String name;

	public RingBufferChannel(int channelIdx, int bufferSize, String name) {
		this.channelIdx = channelIdx;
		this.name = name;
		buffer = new double[bufferSize];
		this.bufferSize = bufferSize;
		cntRecordedData = 0;
		destIndex = 0;
	}

	public String getName() {
		return name;
	}

	/**
	 * Writes at an absolute position and leaves destIndex untouched. The recorded count only ever
	 * grows here, to offset + length.
	 */
	public void setData(int offset, int length, double[] data) {
		synchronized (buffer) {
			if (cntRecordedData < offset + length) {
				cntRecordedData = offset + length;
			}
			System.arraycopy(data, 0, buffer, offset, length);
		}
	}

	/**
	 * Adds all data values contained in data to buffer.
	 * 
	 * @param count
	 *            The count of values to add.
	 * @param data
	 *            The double data value to add.
	 */
	public void setData(int count, double[] data) {
		synchronized (buffer) {
			// The write wraps past the end of the array. With bufferSize 10, destIndex 8 and count
			// 5, two values go to 8..9 and three go to 0..2.
			if (count + destIndex > bufferSize) {
				int firstPart = bufferSize - destIndex;
				System.arraycopy(data, 0, buffer, destIndex, firstPart);
				System.arraycopy(data, firstPart, buffer, 0, count - firstPart);
			}
			else {
				System.arraycopy(data, 0, buffer, destIndex, count);
			}
			// The recorded count saturates at bufferSize, because older values are overwritten
			// once the ring is full.
			if (cntRecordedData + count < bufferSize) {
				cntRecordedData = cntRecordedData + count;
			}
			else {
				cntRecordedData = bufferSize;
			}
			// With bufferSize 10, destIndex 8 and count 5, the next free position becomes 3.
			destIndex = (destIndex + count) % bufferSize;
		}
	}

	/**
	 * Adds a single data value to buffer.
	 * 
	 * @param value
	 *            The double data value to add.
	 */
	public void addDatum(double value) {
		synchronized (buffer) {
			buffer[destIndex] = value;
			if (cntRecordedData + 1 < bufferSize) {
				cntRecordedData = cntRecordedData + 1;
			}
			else {
				// The count reaches bufferSize once every slot has been written.
				cntRecordedData = bufferSize;
			}
			destIndex = (destIndex + 1) % bufferSize;
		}
	}

	/**
	 * Copies the recorded values of the buffer into data.
	 * 
	 * @param data
	 *            The array receiving the current values of the buffer
	 */
	public void getData(double[] data) {
		synchronized (buffer) {
			// if ring buffer not completely filled (i.e. cntRecordedData < bufferSize)
			if (cntRecordedData < bufferSize) {
				// The data starts at index 0 and is contiguous, so one copy is enough.
				if (destIndex == cntRecordedData) {
					getData(data, 0, cntRecordedData);
				}
				else {
					int startIndex = destIndex - cntRecordedData;
					if (startIndex < 0) {
						// recorded data wraps around the end of the buffer
						startIndex = destIndex + bufferSize - cntRecordedData;
						int firstPart = bufferSize - startIndex;
						System.arraycopy(buffer, startIndex, data, 0, firstPart);
						System.arraycopy(buffer, 0, data, firstPart, destIndex);
					}
					else {
						getData(data, startIndex, cntRecordedData);
					}
				}
			}
			// ring buffer filled
			else {
				// A full buffer is copied oldest first, starting at destIndex.
				int firstPart = bufferSize - destIndex;
				System.arraycopy(buffer, destIndex, data, 0, firstPart);
				System.arraycopy(buffer, 0, data, firstPart, destIndex);
			}
		}
	}

	public void getData(double[] value, int pos, int size) {
		synchronized (buffer) {
			System.arraycopy(buffer, pos, value, 0, size);
		}
	}

	/**
	 * Returns the double value at position pos from buffer.
	 * 
	 * @param pos
	 *            The position in buffer to get the double value from.
	 * @return The current value at pos in buffer.
	 */
	public double getValue(int pos) throws InvalidParamException {
		// pos is a storage position in the array, not an age relative to destIndex.
		if (pos >= 0 && pos < bufferSize) {
			return buffer[pos];
		}
		else {
			String text = "RingDataBuffer.getValue: Invalid pos '" + pos + "'!";
			RingBufferChannel.logger.warn(text);
			throw new InvalidParamException(text);
		}
	}

	public int getCountRecordedData() {
		int result;
		synchronized (buffer) {
			result = cntRecordedData;
		}
		return result;
	}

	void setCountRecordedData(int cnt) {
		if (RingBufferChannel.logger.isInfoEnabled()) {
			String text = "RingBufferChannel.setCountRecordedData: '" + cnt + "'.";
			RingBufferChannel.logger.info(text);
		}
		cntRecordedData = cnt;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	void setDestIndex(int idx) {
		if (RingBufferChannel.logger.isInfoEnabled()) {
			String text = "RingBufferChannel.setDestIndex: '" + idx + "'.";
			RingBufferChannel.logger.info(text);
		}
		destIndex = idx;
	}

	int getDestIndex() {
		return destIndex;
	}

	public void debugData() {
		for (int i = 0; i < bufferSize; i++) {
			System.out.println("Chan[" + channelIdx + "] Data[" + i + "] = " + format.format(buffer[i]));
		}
	}

}
