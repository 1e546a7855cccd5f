/*
 * Decides whether a timestamp falls inside an inclusive interval, either end of which may be left
 * open by setting it to null.
 */
package at.dravovio.vis.alarm2;

public class TimestampFilter {
	private Long begin = null;
	private Long end = null;
	
	/**
	 * With both ends null every value matches, even null; otherwise a null timestamp never
	 * matches. For begin 10 and end 20, both 10 and 20 match and 21 does not.
	 */
	public boolean match(Long timestamp) {
		boolean filterMatches;
		
		if(begin == null && end == null) {
			filterMatches = true;
			
		} else if(begin != null && end == null) {
			filterMatches = timestamp != null && timestamp.compareTo(begin) >= 0;
			
		} else if(begin == null && end != null) {
			filterMatches = timestamp != null && timestamp.compareTo(end) <= 0;
			
		} else {
			filterMatches = timestamp != null
				&& timestamp.compareTo(begin) >= 0
				&& timestamp.compareTo(end) <= 0;
		}
		
		return filterMatches;
	}	

	public void setInterval(Long begin, Long end) {
		this.begin = begin;
		this.end = end;		
	}
}
