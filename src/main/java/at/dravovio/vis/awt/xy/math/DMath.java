package at.dravovio.vis.awt.xy.math;

import at.dravovio.vis.awt.xy.DPoint;

/** 
 * Math methods working with double values.
 */
public final class DMath {
	//////
	// constructor
	
	private DMath() {
		// private - only static methods
	}
	
	//////
	// Methods
	
	public final static double slope(DPoint pf, DPoint pt) {
		// TODO: optimize algo -> use pixel coords? problem with range
		if (pf.x != pt.x) {
			return (pt.y - pf.y) / (pt.x - pf.x);
		} else {
			// Equal x values give Double.MAX_VALUE instead of dividing by zero, which would yield
			// infinity or NaN.
			return Double.MAX_VALUE;
		}
	}
	
	public final static double slope(double xf, double yf, double xt, double yt) {
		if (xf != xt) {
			return (yt - yf) / (xt - xf);
		} else {
			return Double.MAX_VALUE;
		}
	}
	
	/**
	 * Find the largest value in a double array.
	 * Valid values are in range [from..end).
	 * 
	 * @param values
	 * @param from first index to search for
	 * @param end index after the last one to search for
	 * @return max value
	 */
	public final static double findMax(double[] values, int from, int end) {
		// This is -Double.MAX_VALUE, returned unchanged for an empty range (from >= end). NaN
		// entries never compare greater and are skipped.
		double maxVal = -1.7976931348623157E308;
		for (int i = from; i < end; i++) {
			if (values[i] > maxVal) {
				maxVal = values[i];
			}
		}
		return maxVal;
	}
	
	public final static double findMin(double[] values, int from, int end) {
		// An empty range returns Double.MAX_VALUE; NaN entries are skipped.
		double minVal = Double.MAX_VALUE;
		for (int i = from; i < end; i++) {
			if (values[i] < minVal) {
				minVal = values[i];
			}
		}
		return minVal;
	}
	
	/**
	 * Check if array containing doubles is sorted.
	 * 
	 * @param array the array to check
	 * @param uSage number of used elements in the array
	 * @return <code>true</code> if sorted, <code>false</code> otherwise
	 */
	public final static boolean isSorted(double[] array, int uSage) {
		// Zero or negative usage counts as unsorted. Equal neighbours are allowed.
		if (uSage <= 0) 
			return false;
		
		double val0 = array[0];
		for (int i = 1; i < uSage; i++) {
			if (val0 > array[i])
				return false;
			
			val0 = array[i];
		}
		return true;
	}
	
	/**
	 * Find the element nearest to a value in a sorted array of double values.
	 * There is no search subrange so the whole array is searched.
	 * 
	 * @param array double array containing sorted double values
	 * @param val the value to search for
	 * @return int index of nearest element in array. 
	 */
	public final static int binarySearch(double[] array, double val) {
		return binarySearch(array, 0, array.length, val);
	}
	
	/**
	 * Find the element nearest to a value in a sorted subrange of double values.
	 * 
	 * @param array double array containing sorted double values
	 * @param start the index to start to search for
	 * @param len number of elements to search for (1 means element at start index itself)
	 * @param val the value to search for
	 * @return int index of nearest element in array. Nearest element means value that has lowest distance to given value (absolute take into acount).
	 */
	public final static int binarySearch(double[] array, int start, int len, double val) {
		// Requires len >= 1 and ascending values. Values at or beyond either end clamp to the
		// first or last index of the subrange.
		if (val <= array[start]) {
			return start;
		}
		if (val >= array[start + len - 1]) {
			return start + len - 1;
		}
		
		int low = start;
		int high = start + len - 1;
		int i = 0;
		
		// i holds the last probed index; if no exact hit, the nearest element is i-1, i or i+1.
		// Example: {0, 10, 20}, val 12: i=1, low becomes 2, loop ends; distances 12, 2, 8 give
		// index 1.
		while (low < high) {
			i = low + (high - low) / 2;
			if (array[i] < val) {
				low = i + 1;
				continue;
			}
			if (array[i] > val) {
				high = i - 1;
				continue;
			}
			return i;
		} 

		// calculate distance between value found and closests neighbours
		// if there is no neighbour in direction, distance = MAX_VALUE
		double preVal = (i > start)? Math.abs(array[i - 1] - val) : Double.MAX_VALUE;
		double actVal = Math.abs(array[i] - val); 
		double postVal = (i < (start + len - 1))? Math.abs(array[i + 1] - val) : Double.MAX_VALUE; 
				
		// A neighbour must be strictly closer than both others to win; every tie keeps i.
		if (preVal < actVal && preVal < postVal)
			return i - 1;
		else if (postVal < actVal && postVal < preVal)
			return i + 1;
		else 
			return i;
	}
}
