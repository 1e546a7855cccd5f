package at.dravovio.vis.awt.xy;

/**
 * This interface marks all Components that should be shown over the
 * DiagramLayout and drawn in the second step after getting every
 * children Component drawn.<br>
 * This interface should not be used directly. DiagramPanel is
 * the only calling instance.
 */
public interface ForeGroundLayer
{
	/** this interface does not declare any methods */
}
