/*
 * Per-channel sample store: values are written at a given index or at the current position, copied
 * out whole or read singly, with recorded count and capacity.
 */
package at.dravovio.vis.dacc.rec;

import at.dravovio.vis.dacc.InvalidParamException;

public interface IChannel {
  
  public void setData(int destIndex, int count, double [] data);
  public void setData(int count, double [] data);
  
  public void getData(double [] data);
  public double getValue(int index) throws InvalidParamException;
  public int getCountRecordedData();
  public int getBufferSize();
  
  public String getName();
  public void debugData();
}
