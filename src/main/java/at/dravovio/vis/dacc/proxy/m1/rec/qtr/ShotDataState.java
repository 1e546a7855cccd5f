/*
 * Pairs a numeric data state with its text. A new instance holds Integer.MIN_VALUE and an empty
 * string until the setters are called.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.qtr;

public class ShotDataState {

    private int dataStateID = Integer.MIN_VALUE;
    
    private String dataStateText = "";

    public int getDataStateID() {
        return dataStateID;
    }

    public void setDataStateID(int dataStateInt) {
        this.dataStateID = dataStateInt;
    }

    public String getDataStateText() {
        return dataStateText;
    }

    public void setDataStateText(String dataStateText) {
        this.dataStateText = dataStateText;
    }
}
