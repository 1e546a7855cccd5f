/*
 * Drives the VirtualKeyboard2 example frame with synthetic AWT events and checks the text its
 * keyboards put into the frame's text field. find walks the component tree, click delivers events
 * on the event dispatch thread and waits for them, type clicks key buttons by name, and
 * showKeyboard opens a keyboard through a frame button and returns it. The helpers are static and
 * package-visible so VirtualKeyboardTest can reuse them.
 */
package at.dravovio.vis.examples.vkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.dravovio.vis.awt.vkbd.KeyButton;
import at.dravovio.vis.awt.vkbd.Keyboard;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;

import org.junit.After;
import org.junit.Test;

public class VirtualKeyboard2Test {

	private Frame frame;

	@After
	public void tearDown() {
		// Listeners are removed first so that none of them reacts when the frame is disposed.
		for (WindowListener l : frame.getWindowListeners()) {
			frame.removeWindowListener(l);
		}
		frame.dispose();
	}

	/**
	 * Depth-first search that returns the first component of the given type whose Button label or
	 * KeyButton name equals name; a null name matches any component of the type. Because of the
	 * cast, a non-null name only works for Button or KeyButton types. Null means nothing matched.
	 */
	static Component find(Container c, Class type, String name) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (name == null || name.equals(child instanceof Button
					? ((Button) child).getLabel() : ((KeyButton) child).getName()))) {
				return child;
			}
			if (child instanceof Container) {
				Component found = find((Container) child, type, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Buttons get an ActionEvent and other components get a press and release at (2,2). The
	 * second, empty invokeAndWait runs after anything the first one queued, so those follow-up
	 * events are handled before click returns.
	 */
	static void click(Component c) throws Exception {
		EventQueue.invokeAndWait(() -> {
			if (c instanceof Button) {
				c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ""));
			} else {
				long now = System.currentTimeMillis();
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, 0, 2, 2, 1, false));
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, 0, 2, 2, 1, false));
			}
		});
		EventQueue.invokeAndWait(() -> { });
	}

	/**
	 * A name not on the keyboard makes find return null, and the click then fails with an
	 * exception.
	 */
	static void type(Keyboard kb, String... keys) throws Exception {
		for (String key : keys) {
			click(find(kb, KeyButton.class, key));
		}
	}

	/**
	 * Returns the first visible Keyboard among the windows the frame owns, or null if the button
	 * showed none.
	 */
	static Keyboard showKeyboard(Frame frame, String button) throws Exception {
		click(find(frame, Button.class, button));
		for (Window w : frame.getOwnedWindows()) {
			if (w instanceof Keyboard && w.isVisible()) {
				return (Keyboard) w;
			}
		}
		return null;
	}

	@Test
	public void keyboardTypesIntoTheTextField() throws Exception {
		frame = new VirtualKeyboard2();
		TextField field = (TextField) find(frame, TextField.class, null);
		Keyboard kb = showKeyboard(frame, "Layout102View");
		// Expected trace: h gives "h"; shft then a gives "A", since shift applies to one key; a
		// gives "a"; lock then l gives "L"; lock again then l gives "l"; alt then q gives "@"; x
		// followed by bksp leaves nothing; ent enters "hAaLl@" and hides the keyboard.
		type(kb, "h", "shft", "a", "a", "lock", "l", "lock", "l", "alt", "q", "x", "bksp", "ent");
		assertEquals("hAaLl@", field.getText());
		assertFalse(kb.isVisible());

		Keyboard pad = showKeyboard(frame, "KeyPad");
		assertTrue(pad.isVisible());
		// esc hides the keypad, and the field keeps its old text, so the digits typed before it
		// are dropped.
		type(pad, "1", "2", "esc");
		assertFalse(pad.isVisible());
		assertEquals("hAaLl@", field.getText());
	}
}
