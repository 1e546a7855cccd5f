package at.dravovio.vis.awt.xy;

/**
 * Callback invoked with the new pixel count after a transformation's size changes.
 */
public interface PixelSizeListener {

	public void pixelSizeChanged(int newSize);

}
