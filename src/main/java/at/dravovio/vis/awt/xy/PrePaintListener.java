package at.dravovio.vis.awt.xy;

/**
 * Callback invoked with the diagram before it paints.
 */
public interface PrePaintListener {

	void prePaint(DiagramPanel diagram);

}
