/*
 * Declares a single no-argument redraw operation for types that can repaint themselves on request.
 */
package at.dravovio.vis.awt.vkbd;

public interface Redrawable {
	
	public void redraw();

	
}
