package at.dravovio.vis.dacc.rec;

import java.util.EventListener;

/**
 * Provides a Listener which is informed about changes of a buffer-slot
 */
public interface DataListener extends EventListener {

  /**
   * Informs the listener about changed data. This is fired after the data is set.
   *
   * @param source The Data source, which fired the event
   * @param startIndex index to which in channel new data started.
   * @param cntBufferChanged new number of values changed .  
   * @param channel the channel for which data was fired 
   */ 
  public void dataRecorded(IDataRecorder source, int channel,
    int startIndex, int cntBufferChanged);
}
