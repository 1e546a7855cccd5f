/*
 * Starts the VirtualKeyboard example through its main method and picks its frame by title. It then
 * checks that the KeyPad button shows and hides a keyboard, and that the Keyboard button shows a
 * different keyboard whose entered text reaches the text field. The search and click helpers come
 * from VirtualKeyboard2Test.
 */
package at.dravovio.vis.examples.vkbd;

import static at.dravovio.vis.examples.vkbd.VirtualKeyboard2Test.click;
import static at.dravovio.vis.examples.vkbd.VirtualKeyboard2Test.find;
import static at.dravovio.vis.examples.vkbd.VirtualKeyboard2Test.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.dravovio.vis.awt.vkbd.Keyboard;

import java.awt.Button;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.WindowListener;

import org.junit.After;
import org.junit.Test;

public class VirtualKeyboardTest {

	private Frame frame;

	@After
	public void tearDown() {
		for (WindowListener l : frame.getWindowListeners()) {
			frame.removeWindowListener(l);
		}
		frame.dispose();
	}

	/**
	 * Searches all windows of the application, not only those the frame owns, and returns the
	 * first visible Keyboard or null.
	 */
	private static Keyboard visibleKeyboard() {
		for (Window w : Window.getWindows()) {
			if (w instanceof Keyboard && w.isVisible()) {
				return (Keyboard) w;
			}
		}
		return null;
	}

	@Test
	public void eachButtonTogglesItsKeyboard() throws Exception {
		VirtualKeyboard.main(new String[0]);
		// The loop does not stop at a match, so the last visible frame with that title wins; with
		// none, frame stays null and both find and tearDown fail.
		for (Frame f : Frame.getFrames()) {
			if ("VirtualKeyboard".equals(f.getTitle()) && f.isVisible()) {
				frame = f;
			}
		}
		TextField field = (TextField) find(frame, TextField.class, null);
		Button keyPad = (Button) find(frame, Button.class, "KeyPad");
		click(keyPad);
		Keyboard pad = visibleKeyboard();
		type(pad, "7", "+", "1");
		// A second click on the same button hides the keypad. The final assertion expects only
		// "ok", so the keys typed on the keypad must not reach the field.
		click(keyPad);
		assertFalse(pad.isVisible());

		click(find(frame, Button.class, "Keyboard"));
		Keyboard kb = visibleKeyboard();
		// Reference comparison: the Keyboard button must show a separate window from the keypad.
		assertTrue(kb != pad);
		type(kb, "o", "k", "ent");
		assertEquals("ok", field.getText());
	}
}
