package at.dravovio.vis.awt.xy;

/**
 * Turns an axis value into the text shown at a tick mark.
 */
public interface MarkerLabelSupplier {

	public String getMarkerLabel(double value);

}
