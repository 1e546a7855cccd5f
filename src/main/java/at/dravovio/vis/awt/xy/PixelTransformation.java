package at.dravovio.vis.awt.xy;

/**
 * Maps between world values and pixel positions or lengths over a Range and a pixel count.
 * Listeners can be registered for range changes and for pixel-size changes.
 */
public interface PixelTransformation {

	void updatePixelSize(int newPixelSize);

	int getPixelSize();

	void setRange(Range range);

	Range getRange();

	int calcPixel(double value);

	int calcPixelLen(double value);

	double calcWorld(int pixel);

	double calcWorldLen(int pixel);

	void addRangeListener(RangeListener rl);

	void removeRangeListener(RangeListener rl);

	void removeAllRangeListeners();

	void addPixelSizeListener(PixelSizeListener rl);

	void removePixelSizeListener(PixelSizeListener rl);

	void removeAllPixelSizeListeners();

}
