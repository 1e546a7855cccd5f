/*
 * Reads and writes one on/off flag in a KeyboardState, as the modifier keys in Layout102 do.
 */
package at.dravovio.vis.awt.vkbd;

public interface Toggle {
	
	public boolean isToggled(KeyboardState state);
	
	public void setToggled(KeyboardState state, boolean pressed);
	
}
