/*
 * Integer codes for where a label is placed: centered, or on the top, right, bottom or left side.
 */
package at.dravovio.vis.awt.xy;

public interface LabelAlignment {

	static final int ALIGNMENT_CENTER = 0;
	static final int ALIGNMENT_TOP = 1;
	static final int ALIGNMENT_RIGHT = 2;
	static final int ALIGNMENT_BOTTOM = 3;
	static final int ALIGNMENT_LEFT = 4;

}
