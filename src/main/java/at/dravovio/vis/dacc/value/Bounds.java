/*
 * Holds a datatype's minimum and maximum as strings, for example "0" and "255"; nothing checks
 * that they are numeric or ordered, and only this package can construct one.
 */
package at.dravovio.vis.dacc.value;

public class Bounds {

	private String minimum;
	private String maximum;

	//******************************************************************
	
	Bounds(String minimum, String maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
	}
	
	//******************************************************************
	
	public String getDataTypeMax() {
		return maximum;
	}

	//******************************************************************

	public String getDataTypeMin() {
		return minimum;
	}
}
