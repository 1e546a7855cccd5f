/*
 * Maps world values linearly onto a pixel span of pixelSize pixels, with world = pixel * factor +
 * offset. It listens to its Range, recomputes offset and factor on every range or size change,
 * then forwards range events to its own listeners. Pixel-size changes notify separate listeners.
 */
package at.dravovio.vis.awt.xy;

import java.util.Enumeration;
import java.util.Vector;

public final class LinearPixelTransformation implements PixelTransformation, RangeListener {

	private double offset = 0;
	private double factor = 1;
	/**
	 * Registered as a listener on this range; setRange is the only place the registration is
	 * moved.
	 */
	private Range range;
	/**
	 * Starts at 2, so the first reCalcParams in a constructor gives a finite factor.
	 */
	private int pixelSize = 2;
	private Vector rangeListeners = new Vector();
	private Vector pixelSizeListeners = new Vector();

	public LinearPixelTransformation() {
		setRange(new Range(0, 1));
	}

	public LinearPixelTransformation(double Start, double End) {
		setRange(new Range(Start, End));
	}

	public LinearPixelTransformation(Range range) {
		setRange(range);
	}

	public int calcPixel(double world) {

		// Inverse of calcWorld, truncated toward zero. Example: range 0..100 with 10 pixels gives
		// factor 10, so world 35 gives 3.5 and pixel 3. Results beyond the int range are clamped
		// to half of it.
		world = (world - offset) / factor;
		if (world > Integer.MAX_VALUE) {
			world = (double) (Integer.MAX_VALUE / 2);
		}
		else if (world < Integer.MIN_VALUE) {
			world = (double) Integer.MIN_VALUE / 2d;
		}
		return (int) world;
	}

	public int calcPixelLen(double world) {

		world = (world / factor);
		if (world > Integer.MAX_VALUE) {
			world = (double) (Integer.MAX_VALUE / 2);
		}
		else if (world < Integer.MIN_VALUE) {
			world = (double) Integer.MIN_VALUE / 2d;
		}
		return (int) world;
	}

	public double calcWorld(int pixel) {
		return pixel * factor + offset;
	}

	public double calcWorldLen(int pixel) {
		return pixel * factor;
	}

	public void setRange(Range range) {

		if (range == null)
			throw new NullPointerException();
		if (this.range != null)
			this.range.removeRangeListener(this);

		this.range = range;
		this.range.addRangeListener(this);

		reCalcParams();
	}

	public void updatePixelSize(int nPixelSize) {

		// Listeners fire only on an actual change; setting the same size again is a no-op.
		if (pixelSize != nPixelSize) {
			pixelSize = nPixelSize;
			reCalcParams();
			firePixelSizeChanged(pixelSize);
		}
	}

	public Range getRange() {
		return range;
	}

	public int getPixelSize() {
		return pixelSize;
	}

	private void reCalcParams() {

		// A single pixel makes both parameters NaN, and (int) NaN is 0, so calcPixel then returns
		// 0 for every value.
		if (pixelSize == 1) {
			offset = Double.NaN;
			factor = Double.NaN;
		}
		else {
			offset = range.getStart();
			// Derived from the range length divided by the pixel count; a descending range gives a
			// negative factor.
			factor = (range.getEnd() - range.getStart()) / (double) pixelSize;
		}
	}

	public void rangeChanged(Range rangeModel) {
		// Recomputes parameters before notifying, so listeners that convert coordinates see the
		// new mapping.
		reCalcParams();

		Enumeration enm = rangeListeners.elements();

		while (enm.hasMoreElements()) {
			RangeListener rl = (RangeListener) enm.nextElement();
			try {
				rl.rangeChanged(rangeModel);
			}
			catch (Exception e) {
				// A failing listener is logged and skipped, so later listeners are still notified.
				e.printStackTrace();
			}
		}
	}

	public void addRangeListener(RangeListener l) {
		rangeListeners.addElement(l);
	}

	public void removeRangeListener(RangeListener l) {
		rangeListeners.remove(l);
	}

	public void removeAllRangeListeners() {
		rangeListeners.clear();
	}

	public void addPixelSizeListener(PixelSizeListener pl) {
		pixelSizeListeners.addElement(pl);
	}

	public void removePixelSizeListener(PixelSizeListener pl) {
		pixelSizeListeners.remove(pl);
	}

	public void removeAllPixelSizeListeners() {
		pixelSizeListeners.clear();
	}

	protected void firePixelSizeChanged(int nSize) {

		Enumeration enm = pixelSizeListeners.elements();

		while (enm.hasMoreElements()) {
			PixelSizeListener pl = (PixelSizeListener) enm.nextElement();
			try {
				pl.pixelSizeChanged(nSize);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
