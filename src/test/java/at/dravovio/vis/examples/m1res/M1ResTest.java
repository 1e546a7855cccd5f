/*
 * Runs the M1Res applet outside a browser: start puts the target address into the m1res.address
 * system property, then calls init and start, and buttons are clicked by their label. One test
 * connects to a local controller and watches a text field show seconds that match the system clock
 * and keep rising. The other connects to an address with no controller and checks the message
 * printed on System.out.
 */
package at.dravovio.vis.examples.m1res;

import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

public class M1ResTest {

	private M1Res res;

	@After
	public void tearDown() {
		// The property is cleared so the address does not leak into the next test.
		System.clearProperty("m1res.address");
		if (res != null) {
			res.stop();
		}
	}

	private M1Res start(String address) {
		System.setProperty("m1res.address", address);
		M1Res applet = new M1Res();
		applet.init();
		applet.start();
		return applet;
	}

	private static Component find(Container c, Class type, String label) {
		for (Component child : c.getComponents()) {
			// A non-null label casts the match to Button, so labels are only given together with
			// Button.class; the first match in depth-first order wins.
			if (type.isInstance(child) && (label == null || label.equals(((Button) child).getLabel()))) {
				return child;
			}
			if (child instanceof Container) {
				Component found = find((Container) child, type, label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void click(String label) throws Exception {
		Button b = (Button) find(res, Button.class, label);
		EventQueue.invokeAndWait(() -> b.dispatchEvent(
				new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label)));
	}

	/**
	 * Polls for at most 50 × 100 ms = 5 s for a number greater than above and returns -1 on
	 * timeout, which fails both checks in the caller. Empty text is skipped.
	 */
	private static long waitForSeconds(TextField field, long above) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			String text = field.getText();
			if (!text.isEmpty() && Long.parseLong(text) > above) {
				return Long.parseLong(text);
			}
			Thread.sleep(100);
		}
		return -1;
	}

	@Test
	public void timeFieldShowsTheControllersRisingSeconds() throws Exception {
		res = start("127.0.0.1");
		TextField times = (TextField) find(res, TextField.class, null);
		click("Connect");
		click("Start");
		long first = waitForSeconds(times, 0);
		// The shown value is compared with the local clock in whole seconds and may differ by at
		// most 2.
		assertTrue(Math.abs(first - System.currentTimeMillis() / 1000) <= 2);
		assertTrue(waitForSeconds(times, first) > first);
		click("Stop");
		click("Disconnect");
	}

	@Test
	public void connectToAnAddressNotOnThisMachineFailsAndSaysWhy() throws Exception {
		res = start("192.0.2.1");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is replaced only around the click and restored in finally. The message must
		// be printed during the click, since click waits for the listener to finish.
		System.setOut(new PrintStream(printed, true));
		try {
			click("Connect");
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().contains("No M1 controller reachable at 192.0.2.1"));
	}
}
