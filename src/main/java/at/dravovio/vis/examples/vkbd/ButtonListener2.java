/*
 * Shows a Keyboard and asks for focus on it at every button click; hidden starts true and is never
 * changed, so a click never hides it.
 */
package at.dravovio.vis.examples.vkbd;

import at.dravovio.vis.awt.vkbd.Keyboard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("serial")
final class ButtonListener2 implements ActionListener {

	private Keyboard kb;
	private boolean hidden = true;
	
	public ButtonListener2(Keyboard kb) {
		this.kb = kb;
	}
	
	public void actionPerformed(ActionEvent e) {
		if(hidden) {
			kb.show();
			kb.requestFocus();
		}
	}
	
}
