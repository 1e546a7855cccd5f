/*
 * Toggles a Keyboard's visibility on each button click, alternating between show and
 * setVisible(false).
 */
package at.dravovio.vis.examples.vkbd;

import at.dravovio.vis.awt.vkbd.Keyboard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("serial")
final class ButtonListener implements ActionListener {

	private Keyboard kb;
	private boolean hidden = true;
	
	public ButtonListener(Keyboard kb) {
		this.kb = kb;
	}
	
	public void actionPerformed(ActionEvent e) {
		if(hidden) {
			kb.show();
		} else {
			kb.setVisible(false);
		}
		// The flag changes only on clicks, so the first click always shows.
		hidden = !hidden;
	}
	
}
