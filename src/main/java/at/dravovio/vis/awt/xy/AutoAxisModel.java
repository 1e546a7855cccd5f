/*
 * Chooses major tick positions and number labels for an Axis and keeps them current. A Listener on
 * the axis calls recalcMarkers on every resize or range change. recalcMarkers sizes the pixel
 * transformation, then picks a tick step from a 2.5/5/10 times power-of-ten sequence so that
 * labels fit. It then derives the first marker and the marker count, and reports the longest label
 * to the axis. Minor markers are never produced.
 */
package at.dravovio.vis.awt.xy;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.NumberFormat;

public class AutoAxisModel implements AxisModel, MarkerLabelSupplier
{
	private Axis				axis;
	private TickUnitSource		tickUnitSource	= new TickUnitSource();
	private TickUnit			actTickUnit;
	private double				startPos;
	private int					majorMarkerCount;
	private Listener			listener;

	/**
	 * This labelcalculator is completly sleeping until tracked axis has been
	 * informed about its pixeltransformation currently used
	 */
	public AutoAxisModel(Axis axis)
	{
		// The first tick unit is 2.5: for 1.0 the scale is 0 and the mantissa 1 is below 2, giving
		// 2.5 * 1.
		this.listener = new Listener(this);
		setTickUnit(tickUnitSource.getCeilingTickUnit(1.0));
		this.axis = axis;
		hookListener();
	}

	private void hookListener()
	{
		axis.addComponentListener(listener);
		axis.getPixelTransformation().addRangeListener(listener);
	}

	void unHookListener()
	{
		axis.removeComponentListener(listener);
		axis.getPixelTransformation().removeRangeListener(listener);
	}

	/**
	 * @return TickUnitSource
	 */
	public TickUnitSource getTickUnitSource()
	{
		return tickUnitSource;
	}

	/**
	 * Synchronized so the resize and range callbacks cannot interleave their updates of
	 * actTickUnit, startPos and majorMarkerCount. The pixel size is set first because choosing the
	 * tick converts values to pixels.
	 */
	private synchronized void recalcMarkers()
	{
		if (axis.isHorizontalOriented())
		{
			axis.getPixelTransformation().updatePixelSize(axis.getSize().width);
			calcHorizontalAutoTickUnit();
		}
		else
		{
			axis.getPixelTransformation().updatePixelSize(axis.getSize().height);
			calcVerticalAutoTickUnit();
		}
		calculatePositions();

		// compute maximal marker characters
		final int labelSize0 = axis.getMarkerLabelSupplier().getMarkerLabel(getMajorMarkerPos(0))
				.length();
		final int labelSize1 = axis.getMarkerLabelSupplier().getMarkerLabel(getMajorMarkerPos(1))
				.length();
		final int labelSize2 = axis.getMarkerLabelSupplier().getMarkerLabel(getMajorMarkerPos(2))
				.length();
		final int labelSizeLast = axis.getMarkerLabelSupplier().getMarkerLabel(
				getMajorMarkerPos(majorMarkerCount - 1)).length();
		final int labelMax = Math
				.max(Math.max(Math.max(labelSize0, labelSize1), labelSize2), labelSizeLast);
		axis.setMaxMarkerValueCharacters(labelMax);
	}

	private void calcHorizontalAutoTickUnit()
	{
		double rangeLen = axis.getPixelTransformation().getRange().getLen();
		int width = axis.getSize().width;
		double maxWidth = estimateMaxWidth();
		TickUnitSource source = getTickUnitSource();
		// Example: a range length of 100 over 500 pixels with 30-pixel labels asks for 100 / 500 *
		// 30 * 2 = 12 units, which the source rounds up to 25.
		TickUnit tickUnit = source.getCeilingTickUnit((rangeLen / width) * maxWidth * 2); // label
																							// does
																							// need
																							// minimum
																							// two
																							// times
		// announced
		double desiredSpacePixel = calcPixelSize(tickUnit.getSize());
		// Steps up at most once, e.g. 25 becomes 50 if a 25-unit gap is still narrower than a
		// label.
		if (estimateMaxWidth() > desiredSpacePixel)
			tickUnit = source.getLargerTickUnit(tickUnit);
		setTickUnit(tickUnit);
	}

	/**
	 * Measures from the lower range end so that reversed ranges work; abs keeps the result
	 * positive.
	 */
	private double calcPixelSize(double markerSize)
	{
		// calculate size of tickUnit
		double refPosMin = axis.getRange().getStart();
		if (axis.getRange().getEnd() < axis.getRange().getStart())
			refPosMin = axis.getRange().getEnd();

		double pixel1 = axis.getPixelTransformation().calcPixel(refPosMin + markerSize);
		double pixel0 = axis.getPixelTransformation().calcPixel(refPosMin);
		return Math.abs(pixel1 - pixel0);
	}

	/**
	 * Measures only the labels at the two range ends and takes the wider one as the estimate.
	 */
	private double estimateMaxWidth()
	{
		Range r = axis.getRange();
		double rangeLo = r.getStart();
		double rangeHi = r.getEnd();
		double wLo = axis.getMarkerLabel().getWidth(rangeLo);
		double wHi = axis.getMarkerLabel().getWidth(rangeHi);
		return Math.max(wLo, wHi);
	}

	private void calcVerticalAutoTickUnit()
	{
		double rangeLen = axis.getPixelTransformation().getRange().getLen();
		int height = axis.getSize().height;
		double maxHeight = estimateMaxHeight();
		TickUnitSource source = getTickUnitSource();
		// Same scheme as the horizontal case, with a factor of 1.8 applied to the label height.
		TickUnit tickUnit = source.getCeilingTickUnit((rangeLen / height) * maxHeight * 1.8);
		double desiredSpacePixel = calcPixelSize(tickUnit.getSize());
		if (estimateMaxHeight() > desiredSpacePixel)
			tickUnit = source.getLargerTickUnit(tickUnit);
		setTickUnit(tickUnit);
	}

	private double estimateMaxHeight()
	{
		Range r = axis.getRange();
		double rangeLo = r.getStart();
		double rangeHi = r.getEnd();
		double wLo = axis.getMarkerLabel().getHeight(rangeLo);
		double wHi = axis.getMarkerLabel().getHeight(rangeHi);
		return Math.max(wLo, wHi);
	}

	private void calculatePositions()
	{
		double refPosMin = axis.getRange().getStart();
		if (axis.getRange().getEnd() < axis.getRange().getStart())
			refPosMin = axis.getRange().getEnd();

		double tickUnitSize = getTickUnit().getSize();
		final double tmp = refPosMin / tickUnitSize;
		// Example: range 3..97 with tick 25: 3 / 25 = 0.12 rounds up to 1, so startPos is 25.
		// (int)(94 / 25) + 1 = 4 markers, at 25, 50, 75 and 100.
		startPos = Math.ceil(tmp) * tickUnitSize;
		majorMarkerCount = (int) (axis.getRange().getLen() / tickUnitSize) + 1;

		// Ausreißer wegschneiden
		if (!axis.getRange().isInside(getMajorMarkerPos(majorMarkerCount - 1))) // minus 1

			majorMarkerCount--;
	}

	public int getMajorMarkerCount()
	{
		return majorMarkerCount;
	}

	/**
	 * No bounds check: any i extrapolates along the tick step.
	 */
	public double getMajorMarkerPos(int i)
	{
		return startPos + i * getTickUnit().getSize();
	}

	public int getMinorMarkerCount()
	{
		return 0;
	}

	public double getMinorMarkerPos(int i)
	{
		return 0;
	}

	/**
	 * Delegates to the current tick unit's default-locale NumberFormat.
	 */
	public String getMarkerLabel(double markPos)
	{
		return getTickUnit().valueToString(markPos);
	}

	/**
	 * Returns the actTickUnit.
	 * 
	 * @return TickUnit
	 */
	private TickUnit getTickUnit()
	{
		return actTickUnit;
	}

	/**
	 * Sets the actTickUnit.
	 * 
	 * @param actTickUnit
	 *            The actTickUnit to set
	 */
	private void setTickUnit(TickUnit actTickUnit)
	{
		this.actTickUnit = actTickUnit;
	}

	/**
	 * A resize only recomputes the markers; a range change also lays out and repaints the parent,
	 * if there is one.
	 */
	private static class Listener extends ComponentAdapter implements RangeListener
	{
		private final AutoAxisModel	model;

		private Listener(AutoAxisModel model)
		{
			this.model = model;
		}

		public void componentResized(ComponentEvent e)
		{
			model.recalcMarkers();
		} // calculate positions

		// if size changes

		public void rangeChanged(Range range)
		{
			model.recalcMarkers(); // do a relayout
			if (model.axis.getParent() != null)
			{
				model.axis.getParent().doLayout();
				model.axis.getParent().repaint();
			}
		}
	} // end of listener

	public class TickUnit
	{
		private NumberFormat	formatter;
		private double			size;

		public TickUnit(double size)
		{
			this.size = size;
			formatter = NumberFormat.getNumberInstance();
		}

		public String valueToString(double value)
		{
			return formatter.format(value);
		}

		public double getSize()
		{
			return size;
		}

		public boolean equals(Object obj)
		{
			if (obj == this)
				return true;
			if (!(obj instanceof TickUnit))
				return false;
			if (!super.equals(obj))
				return false;
			TickUnit rhs = (TickUnit) obj;
			if (!formatter.equals(rhs.formatter))
				return false;
			return true;
		}

	}

	private class TickUnitSource
	{
		/**
		 * Dividing Math.log results by this gives base-10 logarithms.
		 */
		final double	LOG_10_VALUE	= Math.log(10.0);

		public TickUnit getLargerTickUnit(TickUnit unit)
		{
			return getCeilingTickUnit(unit.getSize());
		}

		/**
		 * Returns the next larger step, exactly like getLargerTickUnit.
		 */
		public TickUnit getCeilingTickUnit(TickUnit unit)
		{
			return getLargerTickUnit(unit);
		}

		public TickUnit getCeilingTickUnit(double markerSize)
		{
			// Zero would make the logarithm negative infinity, so a fixed tiny unit is returned
			// instead.
			if (markerSize == 0)
				return new TickUnit(0.000001);

			// calculate math size
			long scale = (long) Math.floor((Math.log(markerSize) / LOG_10_VALUE));

			double size = Math.pow(10, scale);
			double mantisse = markerSize / size;
			TickUnit unit;
			// The mantissa lies in [1, 10), and each branch picks a step above it: 12 gives scale
			// 1 and mantissa 1.2, so 25; 30 gives 5 * 10 = 50.
			if (mantisse < 2)
				unit = new TickUnit(2.5 * size);
			else if (mantisse < 4)
				unit = new TickUnit(5.0 * size);
			else
				unit = new TickUnit(10.0 * size);
			return unit;
		}
	}
}
