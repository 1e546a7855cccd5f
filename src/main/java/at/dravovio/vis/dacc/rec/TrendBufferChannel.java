package at.dravovio.vis.dacc.rec;

/**
 * Container for data corresponding to an analogue input.
 */
public class TrendBufferChannel extends RingBufferChannel {

	public TrendBufferChannel(int channelNo, int size, String name) {
		super(channelNo, size, name);
	}

	/**
	 * Copies the current values of the buffer into value, starting at the beginning of
	 * the buffer until it is filled and with the oldest value first afterwards.
	 *
	 * @param value
	 *            The array receiving the current values of the buffer
	 */
	public void getData(double[] value) {
		synchronized (buffer) {
			if (cntRecordedData < bufferSize) {
				// Before the buffer is full, values start at index 0 because the trend is appended
				// from there.
				System.arraycopy(buffer, 0, value, 0, cntRecordedData);
			} else {
				// Once full, the oldest value is at destIndex. With size 5 and destIndex 2,
				// positions 2..4 are copied, then 0..1.
				int firstPart = bufferSize - destIndex;
				System.arraycopy(buffer, destIndex, value, 0, firstPart);
				System.arraycopy(buffer, 0, value, firstPart, destIndex);
			}
		}
	}

}
