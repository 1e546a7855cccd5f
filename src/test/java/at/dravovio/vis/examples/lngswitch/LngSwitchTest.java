/*
 * Opens the LngSwitch frame under an English default locale and finds its labels and buttons by
 * walking the component tree. It clicks each language button on the AWT event thread and checks
 * that both labels and the button captions switch language. tearDown disposes the frame and
 * restores the default locale.
 */
package at.dravovio.vis.examples.lngswitch;

import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class LngSwitchTest {

	private final Locale saved = Locale.getDefault();
	private LngSwitch frame;

	@After
	public void tearDown() {
		if (frame != null) {
			// its window listener ends the JVM on close
			for (java.awt.event.WindowListener l : frame.getWindowListeners()) {
				frame.removeWindowListener(l);
			}
			frame.dispose();
		}
		// Locale.setDefault is JVM-wide, so restoring it keeps the change from leaking into later
		// tests.
		Locale.setDefault(saved);
	}

	/**
	 * Walks the tree depth first and adds each parent before its children, so list order follows
	 * getComponents; the test picks labels and buttons by these positions.
	 */
	private static void collect(Container c, Class type, List found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(child);
			}
			if (child instanceof Container) {
				collect((Container) child, type, found);
			}
		}
	}

	private static void click(Button b) throws Exception {
		// invokeAndWait runs the dispatch on the event dispatch thread and returns only after the
		// listeners ran, so the assertions see the new texts.
		EventQueue.invokeAndWait(() -> b.dispatchEvent(
				new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())));
	}

	@Test
	public void eachButtonSwitchesEveryText() throws Exception {
		// The default locale is set before the frame is built, since its starting texts are
		// expected in English.
		Locale.setDefault(Locale.ENGLISH);
		frame = new LngSwitch();
		List labels = new ArrayList();
		List buttons = new ArrayList();
		collect(frame, Label.class, labels);
		collect(frame, Button.class, buttons);
		Label text1 = (Label) labels.get(0);
		Label text2 = (Label) labels.get(1);
		Button de = (Button) buttons.get(0);
		Button en = (Button) buttons.get(1);
		Button enUs = (Button) buttons.get(2);
		assertEquals("Good day", text1.getText());
		assertEquals("German", de.getLabel());

		click(de);
		assertEquals("Gr\u00fc\u00df Gott", text1.getText());
		assertEquals("Farbe", text2.getText());
		assertEquals("Englisch (USA)", enUs.getLabel());

		click(enUs);
		assertEquals("Hello", text1.getText());
		assertEquals("Color", text2.getText());
		assertEquals("English", en.getLabel());

		// The plain English button gives "Colour" while English (USA) gave "Color", so the two
		// buttons lead to different text sets.
		click(en);
		assertEquals("Good day", text1.getText());
		assertEquals("Colour", text2.getText());
	}
}
