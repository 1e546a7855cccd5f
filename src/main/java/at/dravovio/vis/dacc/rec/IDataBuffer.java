/*
 * Multi-channel sample buffer addressed by channel index: values are written per channel, with or
 * without a destination index, and read back for one channel, two channels together, or a
 * sub-range.
 */
package at.dravovio.vis.dacc.rec;

import java.util.Vector;

public interface IDataBuffer {
  
  public int getBufferSize();
  public int getCntChannels();
  
  public Vector getChannels();
  public IChannel getChannel(int index);
  
  public int getCountRecordedData(int channelIndex);

  public void setData (int channel, int count, double [] data);
  public void setData (int channel, double data);
  public void setData (int channel, int destIndex, int count, double [] data);
  
  public void getData (int channelA, double [] dataA, int channelB, double [] dataB);
  public void getData (int channel, double [] data);
  public void getData (int channel, double [] data, int destIndex, int count);
  
  public void debugData (int channel);
  
  /**
   * Gives callers direct control of the write position and, below, of the recorded count.
   */
  public void setDestIndex(int index);
  public int getDestIndex();
  
  void setCountRecordedData(int cntRecordedData);
  
}
