/*
 * Tests a named EventManager instance. Events fired on objects linked under a root reach the
 * root's listener, notification stays off until setEnabled(true), and the events fired inside one
 * run(...) arrive as a single delivery. The listener flattens each delivery into an array and
 * queues it. The tests wait on that queue with timeouts rather than reading it at once. tearDown
 * disposes the named instance after each test.
 */
package at.dravovio.util.event;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class EventManagerTest {

	private final EventManager manager = EventManager.getInstance("EventManagerTest");
	/** what each delivered event held while it was delivered: the changed children's data and ext types */
	private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();

	/**
	 * Each changed child adds a data and ext type pair, so one child "child" with ext "ext" gives
	 * {"child", "ext"}. The cast requires every changed child to be an EventNode.
	 */
	private final EventListener recorder = event -> {
		EventDelta[] changed = event.getDelta().getAffectedChildren(EventDelta.CHANGED);
		Object[] seen = new Object[changed.length * 2];
		for (int i = 0; i < changed.length; i++) {
			seen[2 * i] = ((EventNode) changed[i]).getData();
			seen[2 * i + 1] = changed[i].getExtType();
		}
		events.add(seen);
	};

	@After
	public void tearDown() {
		EventManager.disposeInstance("EventManagerTest");
	}

	private Object[] next() throws InterruptedException {
		// Returns null if nothing arrives within 5 s, and the array assertion then fails.
		return events.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void eventOnLinkedChildReachesRootListener() throws Exception {
		manager.addRootObject("root");
		manager.addEventListener("root", recorder);
		manager.link("child", "root");
		manager.fireEvent("child", EventDelta.CHANGED);
		assertNull("notification starts disabled", events.poll(200, TimeUnit.MILLISECONDS));
		manager.setEnabled(true);

		manager.fireEvent("child", EventDelta.CHANGED, "ext");
		assertArrayEquals(new Object[] {"child", "ext"}, next());
		// An object that was never linked under a root produces no delivery.
		manager.fireEvent("unlinked", EventDelta.CHANGED);
		assertNull(events.poll(200, TimeUnit.MILLISECONDS));
	}

	@Test
	public void batchDeliversItsEventsTogether() throws Exception {
		manager.addRootObject("batchRoot");
		manager.link("a", "batchRoot");
		manager.addEventListener("batchRoot", recorder);
		manager.setEnabled(true);
		// The link of b made in the first batch shows up in no changed entry; only a's "first"
		// arrives.
		manager.run(() -> {
			manager.fireEvent("a", EventDelta.CHANGED, "first");
			manager.link("b", "batchRoot");
		});
		manager.run(() -> {
			manager.fireEvent("a", EventDelta.CHANGED, "second");
			manager.fireEvent("b", EventDelta.CHANGED, "second");
		});
		assertArrayEquals(new Object[] {"a", "first"}, next());
		Object[] batch = next();
		// Only the two ext types are compared, so the test does not depend on the order of a and b
		// within the batch.
		assertArrayEquals(new Object[] {"second", "second"}, new Object[] {batch[1], batch[3]});
		// Exactly two deliveries for the two run calls, with nothing more within 300 ms.
		assertNull(events.poll(300, TimeUnit.MILLISECONDS));
	}
}
