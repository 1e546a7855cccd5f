/*
 * Holds one recorded shot: its id, date and time, plus up to 32 channel slots. Each slot has a
 * value, an int state, a ShotDataState object and a variable name, all at the same index. Value
 * and int-state access is range-checked: setters ignore indexes outside 0 to 31, and getters
 * return NaN or Integer.MIN_VALUE there. The name and ShotDataState accessors index the arrays
 * directly.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.qtr;

public class Shot {

	private long shotID = 0;

	private long date = 0;

	private long time = 0;

	private double[] data = new double[32];

	private int[] dataState = new int[32];

    /**
     * Stored as Object and cast back to ShotDataState in the getter.
     */
    private Object[] dataShotState = new Object[32];
	
    private String[] variableName = new String[32];
    
	/**
	 * One past the highest slot that received a state; only setDataState raises it.
	 */
	private int countData = 0;

	public Shot(long shotID, long date, long time) {
		this.shotID = shotID;
		this.date = date;
		this.time = time;
	}
	
	public String getVariableName(int index){
	    // With no range check, an index outside 0 to 31 throws ArrayIndexOutOfBoundsException.
	    return this.variableName[index];
	}
	
	public void setVariableName(String name, int index){
	    this.variableName[index] = name;
	}
	
	public void setDataShotState(int index, ShotDataState shotDataState){
	    if((index >= 0) && (index < 32))
	        this.dataShotState[index] = shotDataState;
	}
	
	public ShotDataState getDataShotState(int index){
	    return (ShotDataState)this.dataShotState[index];
	}

	public int getCountData() {
		return this.countData;
	}

	public void setData(double dataElem, int elemPosition) {
		if ((elemPosition >= 0)
				&& (elemPosition < 32)) {
			this.data[elemPosition] = dataElem;
		}
	}

	public double getData(int elemPosition) {
		if ((elemPosition >= 0)
				&& (elemPosition < 32)) {
			return this.data[elemPosition];
		}

		// NaN marks an index outside the 32 slots.
		return Double.NaN;
	}

	public void setDataState(int stateElem, int elemPosition) {
		if ((elemPosition >= 0)
				&& (elemPosition < 32)) {
			
			// Example: on a fresh shot, setDataState(s, 4) makes countData 5, and a later
			// setDataState(s, 2) leaves it at 5. setData alone never changes the count.
			if (this.countData <= elemPosition) {
				this.countData = elemPosition + 1;
			}

			this.dataState[elemPosition] = stateElem;
		}
	}

	public int getDataState(int elemPosition) {
		if ((elemPosition >= 0)
				&& (elemPosition < 32)) {
			return this.dataState[elemPosition];
		}

		// Integer.MIN_VALUE marks an index outside the 32 slots; ShotDataState uses the same value
		// as its unset ID.
		return Integer.MIN_VALUE;
	}

	public long getDate() {
		return this.date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public long getShotID() {
		return this.shotID;
	}

	public void setShotID(long shotID) {
		this.shotID = shotID;
	}

	public long getTime() {
		return this.time;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
