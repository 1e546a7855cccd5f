/*
 * Computes the world positions of major and minor tick marks for a value axis. Major ticks are
 * spaced majorMarkerDelta apart and aligned to majorMarkerBase. Minor ticks split each major
 * interval into countMinorMarkers + 1 parts. The first major position is cached and recomputed
 * only when the axis range or the delta changes, or when the base is reset.
 */
package at.dravovio.vis.awt.xy;

public class MarkerDeltaAxisModel implements AxisModel {

	private double majorMarkerBase = 0;
	private double majorMarkerDelta = 1;
	private double oldMajorMarkerDelta = 1;
	private int countMinorMarkers = 1;
	/**
	 * Double.MAX_VALUE acts as the marker for "not yet computed", which forces a recompute.
	 */
	private double startPosition = Double.MAX_VALUE;

	private ValueAxis axis;

	/**
	 * A private copy of the range bounds from the last computation, used as the cache key; the
	 * live Range is mutable.
	 */
	private Range axisRange;

	public MarkerDeltaAxisModel(ValueAxis axis) {
		this.axis = axis;
	}

	public void setMajorMarkerBase(double x) {
		majorMarkerBase = x;
		startPosition = Double.MAX_VALUE;
	}

	public void setMajorMarkerDelta(double delta) {
		majorMarkerDelta = Math.abs(delta);
	}

	public void setMinorMarkersCount(int cnt) {
		if (cnt >= 0)
			countMinorMarkers = cnt;
	}

	/**
	 * Moves the base by whole deltas to the first tick at or past the range start, in the range's
	 * direction. Example: base 0, delta 2, range 3..10 gives 4. For range 10..3, it steps up while
	 * at most 8, reaching 10, and 10 is kept.
	 */
	private double calcMajorMarkerStartPos() {
		Range d = axis.getPixelTransformation().getRange();

		// reuse the cached start position while range and delta are unchanged
		if (axisRange != null && axisRange.getStart() == d.getStart() && axisRange.getEnd() == d.getEnd()
			&& startPosition != Double.MAX_VALUE && majorMarkerDelta == oldMajorMarkerDelta) {

			oldMajorMarkerDelta = majorMarkerDelta;
			return startPosition;
		}

		axisRange = new Range(d.getStart(), d.getEnd());
		oldMajorMarkerDelta = majorMarkerDelta;

		startPosition = majorMarkerBase;
		if (axisRange.getStart() < axisRange.getEnd()) {

			while (startPosition >= (axisRange.getStart() + majorMarkerDelta)) {
				startPosition -= majorMarkerDelta;
			}

			while (startPosition < axisRange.getStart()) {
				startPosition += majorMarkerDelta;
			}
		}
		else {
			while (startPosition <= (axisRange.getStart() - majorMarkerDelta)) {
				startPosition += majorMarkerDelta;
			}

			while (startPosition > axisRange.getStart()) {
				startPosition -= majorMarkerDelta;
			}
		}

		return startPosition;
	}

	private double calcMinorMarkerDelta() {

		if (countMinorMarkers == 0)
			return majorMarkerDelta;

		// Example: delta 2 with one minor marker gives 1, which halves each major interval.
		return (majorMarkerDelta / (countMinorMarkers + 1));
	}

	public int getMajorMarkerCount() {
		// Example: length 7 and delta 2 give floor(3.5) = 3.
		return (int) Math.floor(Math.abs(axis.getRange().getStart() - axis.getRange().getEnd()) / majorMarkerDelta);
	}

	public double getMajorMarkerPos(int n) {
		// Accepts indexes 0 through the count inclusive. Range 3..10 with delta 2 gives the
		// positions 4, 6, 8 and 10.
		if (n > getMajorMarkerCount())
			return Double.NaN;

		if (axis.getRange().getStart() < axis.getRange().getEnd())
			return calcMajorMarkerStartPos() + (n * majorMarkerDelta);
		else
			return calcMajorMarkerStartPos() - (n * majorMarkerDelta);
	}

	public int getMinorMarkerCount() {

		if (countMinorMarkers == 0)
			return 0;

		return getMinorMarkerCount(Math.abs(axis.getRange().getStart() - axis.getRange().getEnd()));
	}

	private int getMinorMarkerCount(double w) {

		return (int) Math.floor(Math.abs(w) / calcMinorMarkerDelta());
	}

	public double getMinorMarkerPos(int n) {


		double majorMarkerStart = calcMajorMarkerStartPos();
		double minorMarkerDelta = calcMinorMarkerDelta();

		double targetPos;

		if (axis.getRange().getStart() < axis.getRange().getEnd())
			targetPos = majorMarkerStart + (n * minorMarkerDelta) - (getMinorMarkerCount(majorMarkerStart - axis.getRange().getStart()) * minorMarkerDelta);
		else
			targetPos = majorMarkerStart - n * minorMarkerDelta + (getMinorMarkerCount(axis.getRange().getStart() - majorMarkerStart) * minorMarkerDelta);

		return targetPos;
	}

}
