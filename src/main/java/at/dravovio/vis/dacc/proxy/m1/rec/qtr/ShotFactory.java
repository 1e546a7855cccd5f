/*
 * Builds a Shot from one row of the Qtr's data buffer. It reads the shot id, date and time
 * channels at the given position, then copies each later channel's value and state into the shot,
 * channel i going to slot i-3. It returns null when the position lies outside the rows recorded in
 * channel 0, or when a channel read throws InvalidParamException, which is logged at info level.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.qtr;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.rec.QtrRingBufferChannel;

public class ShotFactory {
    
    private static Category logger = Category.getInstance(ShotFactory.class);
    
    private Qtr qtr = null;

    public ShotFactory(Qtr qtrs) {
        this.qtr = qtrs;
    }

    public Shot createShot(int atPosition){
        Shot shot = null;
        int cntChannels = qtr.getQtrDataBuffer().getCntChannels();
        
        // Channel 0's recorded count bounds the row. With 10 recorded rows, positions 0 to 9 give
        // a shot and 10 gives null.
        if((atPosition >= 0) && (atPosition < qtr.getQtrDataBuffer().getCountRecordedData(0))) {
            try {
                long shotID = (long)qtr.getQtrDataBuffer().getShotIDChannel().getValue(atPosition);
                long date = (long)qtr.getQtrDataBuffer().getDateChannel().getValue(atPosition);
                long time = (long)qtr.getQtrDataBuffer().getTimeChannel().getValue(atPosition);
                
                shot = new Shot(shotID, date, time);
                
                double dataValue = Double.NaN;
                int dataValueState = Integer.MIN_VALUE;
                
                // the first three channels hold shot id, date and time
                for(int i=3; i<cntChannels; i++) {
                    dataValue = qtr.getQtrDataBuffer().getChannel(i).getValue(atPosition);
                    // Every data channel must be a QtrRingBufferChannel to yield a state; any
                    // other type throws ClassCastException, which this catch does not handle.
                    dataValueState = ((QtrRingBufferChannel)qtr.getQtrDataBuffer().getChannel(i)).getValueState(atPosition);
                    shot.setData(dataValue, i-3);
                    shot.setDataState(dataValueState, i-3);
                }
            } catch (InvalidParamException e) {
                String mmsg = "ShotFactory.getShotAt: Couldn't get parameter for this shot. (Position: '" + atPosition + "')";
                logger.info(mmsg); 
                shot = null;
            }
        }

        return shot;
    }
}
