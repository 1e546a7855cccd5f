/*
 * Ends the whole program with status 0 when the window it listens to is closed.
 */
package at.dravovio.vis.examples.vkbd;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

@SuppressWarnings("serial")
final class Terminate extends WindowAdapter {

	@Override
	public void windowClosing(WindowEvent e) {
		System.exit(0);
	}

}
