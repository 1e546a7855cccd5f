package at.dravovio.vis.awt.xy;

/**
 * Adds a way to label the difference between two values.
 */
public interface MarkerLabelSupplier2 extends MarkerLabelSupplier {

	public abstract String getDelta(double a, double b);

}
