package at.dravovio.vis.awt.xy;

/**
 * Marker interface for layers which are background layers.
 */
public interface BackGroundLayer {
  // nothing more to do; Interface is just a Marker!
}
