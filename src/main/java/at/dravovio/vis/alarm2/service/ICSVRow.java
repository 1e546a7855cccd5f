/*
 * One exported row: its column values and their character length.
 */
package at.dravovio.vis.alarm2.service;

public interface ICSVRow {
	
	int length();
	
	String[] getContent();	
}
