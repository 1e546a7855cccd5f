/*
 * Runs items of a local data source through device writes and reads, scaling, validation, unit
 * switching, listener events and batch operations. Each test gets a fresh project with source L
 * and group G in LocalMode from setUp, and the source is disposed in tearDown. Items are created
 * first, then the source is connected, and in some tests the group is activated. The batch test
 * keeps the group inactive while removing an item, because an active group refuses removal.
 */
package at.dravovio.vis.dacc.proxy.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.dravovio.vis.dacc.AsyncGroupListener;
import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.DynamicMaxValidator;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.GroupListener;
import at.dravovio.vis.dacc.IsConnectedException;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.ItemValueListener;
import at.dravovio.vis.dacc.MaxValidator;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.ReadMode;
import at.dravovio.vis.dacc.Unit;
import at.dravovio.vis.dacc.UnitManager;
import at.dravovio.vis.dacc.WriteMode;
import at.dravovio.vis.dacc.value.BinaryValueFormat;
import at.dravovio.vis.dacc.value.DataType;
import at.dravovio.vis.dacc.value.DynamicValueScaler;
import at.dravovio.vis.dacc.value.HexadecimalValueFormat;
import at.dravovio.vis.dacc.value.StaticValueScaler;
import at.dravovio.vis.dacc.value.Value;
import at.dravovio.vis.dacc.value.ValueException;

import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LocalDataSourceTest {

	private Project project;
	private DataSource ds;
	private Group group;

	@Before
	public void setUp() throws Exception {
		project = new Project("local");
		// The local source is created with an empty address and an empty protocol.
		ds = project.createDataSource("at.dravovio.vis.dacc.proxy.local.LocalDataSource", "L",
				"", "");
		group = ds.createGroup("G", "at.dravovio.vis.dacc.LocalMode");
	}

	@After
	public void tearDown() {
		// JUnit runs this after every test, failed ones included, so each source created in setUp
		// is disposed.
		ds.dispose();
	}

	@Test
	public void itemsAreWrittenAndReadBackScaledAndValidated() throws Exception {
		// The scaler arguments {"10","5"} give raw = scaled × 10 + 5, as the read-back below
		// shows: 25 is stored as 255.
		Item speed = group.createItem("speed", "APP/Speed", DataType.SINT32, 1, 0, "rw",
				new StaticValueScaler(project, new String[] {"10", "5"}), null);
		speed.addValidator(new MaxValidator(project, new String[] {"SINT32", "1000"}));
		Item list = group.createItem("list", "APP/List", DataType.REAL64, 3, 0, "rw", null);
		Item text = group.createItem("text", "APP/Text", DataType.STRING, 1, 20, "rw", null);
		Item big = group.createItem("big", "APP/Big", DataType.SINT64, 1, 0, "rw", null);
		ds.connect();
		group.setActive(true);

		speed.write(WriteMode.TO_DEVICE, "25");
		assertEquals(25, number(speed.read(ReadMode.FROM_DEVICE)), 0);
		assertEquals("255", speed.read(ReadMode.FROM_DEVICE).getRawValueAsString());
		Value stepped = speed.read(ReadMode.FROM_DEVICE);
		// Incrementing by 1 moves the raw value from 255 to 265, which is scaled 26. Both formats
		// print that scaled 26, as 0x1a and as 11010.
		stepped.increment(1);
		assertEquals("265", stepped.getRawValueAsString());
		assertEquals("0x1a", new HexadecimalValueFormat("hex").formaValue(stepped));
		assertEquals("11010", new BinaryValueFormat("bin").formaValue(stepped));
		// Writes and reads element 2 of the three-element REAL64 array.
		list.write(WriteMode.TO_DEVICE, "2.5", 2);
		assertEquals(2.5, number(list.read(ReadMode.FROM_DEVICE, 2)), 0);
		text.write(WriteMode.TO_DEVICE, "hello");
		assertEquals("hello", text.read(ReadMode.FROM_DEVICE).toString());
		// 9007199254740993 is 2^53 + 1, which no double holds exactly, so matching raw strings
		// show the SINT64 value stays exact. The value goes in through createValue.
		big.write(WriteMode.TO_DEVICE, big.createValue("9007199254740993"));
		assertEquals("9007199254740993", big.read(ReadMode.FROM_DEVICE).getRawValueAsString());
		try {
			// With the MaxValidator's maximum of 1000, 20000 is refused with a ValueException, and
			// the stored value stays 25.
			speed.write(WriteMode.TO_DEVICE, "20000");
			fail("a value past the maximum is refused");
		} catch (ValueException expected) {
		}
		assertEquals(25, number(speed.read(ReadMode.FROM_DEVICE)), 0);
	}

	/**
	 * Parses a value's string form as a double, so numbers can be compared whatever their type.
	 */
	private static double number(Object value) {
		return Double.parseDouble(value.toString());
	}

	@Test
	public void dynamicScalingAndLimitsFollowOtherItems() throws Exception {
		Item factor = group.createItem("factor", "APP/Factor", DataType.REAL64, 1, 0, "rw", null);
		Item offset = group.createItem("offset", "APP/Offset", DataType.REAL64, 1, 0, "rw", null);
		Item max = group.createItem("max", "APP/Max", DataType.REAL64, 1, 0, "rw", null);
		// The scaler names group G of source L and its items factor and offset, and the validator
		// names max in the same group. The current values of those items therefore set level's
		// scaling and limit.
		Item level = group.createItem("level", "APP/Level", DataType.REAL64, 1, 0, "rw",
				new DynamicValueScaler(project, new String[] {"L", "G", "factor", "G", "offset"}), null);
		level.addValidator(new DynamicMaxValidator(project, new String[] {"L", "G", "max"}));
		ds.connect();
		factor.write(WriteMode.TO_DEVICE, "2");
		offset.write(WriteMode.TO_DEVICE, "1");
		max.write(WriteMode.TO_DEVICE, "50");

		// With factor 2 and offset 1, writing 10 stores 10 × 2 + 1 = 21.0. After factor becomes 4,
		// the same raw 21 reads as (21 − 1) / 4 = 5.
		level.write(WriteMode.TO_DEVICE, "10");
		assertEquals("21.0", level.read(ReadMode.FROM_DEVICE).getRawValueAsString());
		factor.write(WriteMode.TO_DEVICE, "4");
		assertEquals(5, number(level.read(ReadMode.FROM_DEVICE)), 0);
		try {
			// 60 is above the 50 held in max, so the DynamicMaxValidator refuses it.
			level.write(WriteMode.TO_DEVICE, "60");
			fail("a value past the other item's maximum is refused");
		} catch (ValueException expected) {
		}
	}

	@Test
	public void unitSwitchChangesTheScaledValue() throws Exception {
		UnitManager units = project.getUnitManager();
		units.createBaseUnitSystem("SI").addUnit("length", "metre");
		// One foot is 0.3048 metre, so 3.048 metres read as 3.048 / 0.3048 = 10 in the imperial
		// system.
		units.createExtUnitSystem("imperial").addUnit("length", 0, 0.3048, "foot");
		Item length = group.createItem("length", "APP/Length", DataType.REAL64, 1, 0, "rw",
				new Unit(project, new String[] {"length"}), null);
		BlockingQueue<Object> switched = new LinkedBlockingQueue<Object>();
		// The queue lets the test wait until the switch has been announced before it reads.
		units.addUnitSystemListener(us -> switched.add(us));
		ds.connect();
		group.setActive(true);
		length.write(WriteMode.TO_DEVICE, "3.048");

		units.setActUnitSystem("imperial");
		assertNotNull(switched.poll(1, TimeUnit.SECONDS));
		assertEquals(10.0, number(length.read(ReadMode.FROM_DEVICE)), 1e-9);
		// Switching back to SI reads the stored metres unchanged.
		units.setActUnitSystem("SI");
		assertEquals(3.048, number(length.read(ReadMode.FROM_DEVICE)), 1e-9);
	}

	@Test
	public void listenersHearOfValueAndStateChanges() throws Exception {
		Item counter = group.createItem("counter", "APP/Counter", DataType.UINT16, 1, 0, "rw", null);
		BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
		// Registered for element 0, this listener records each value change. Once the cached value
		// is 8, it deactivates and reactivates the group from inside the event callback.
		// Exceptions go into the queue as text, so they show up among the heard entries.
		counter.addItemValueListener(new ItemValueListener() {
			public void itemValueChanged(Item item, int index) {
				heard.add("value");
				try {
					// A listener may restart its group from the event thread.
					if ("8".equals(item.read(ReadMode.FROM_CACHE).toString())) {
						group.setActive(false);
						group.setActive(true);
					}
				} catch (Exception e) {
					heard.add(e.toString());
				}
			}

			public void itemQualityChanged(Item item, int index) {
			}
		}, 0);
		group.addGroupListener(new GroupListener() {
			public void groupStateChanged(Group g) {
				heard.add("state " + g.getState());
			}

			public void groupUpdated(Group g) {
			}
		});
		group.setParameter("EVENTUPDATERATE", "20");
		ds.connect();
		group.setActive(true);
		assertTrue(waitFor(heard, "state ACTIVE"));
		// Drops everything heard so far, so the following waits look only at later events.
		heard.clear();
		counter.write(WriteMode.TO_DEVICE, "7");
		assertTrue(waitFor(heard, "value"));
		counter.write(WriteMode.TO_DEVICE, "8");
		assertTrue(waitFor(heard, "value"));
		counter.write(WriteMode.TO_DEVICE, "9");
		// A "value" event after the restart at 8 shows that events are still delivered.
		assertTrue("the event thread goes on after the restart", waitFor(heard, "value"));
		group.setActive(false);
		assertFalse(group.isActive());
		assertTrue(waitFor(heard, "state DEACTIVE"));
	}

	/**
	 * Takes entries off the queue until one equals what, waiting up to 2 seconds for each. Entries
	 * that differ are consumed, and it returns false once no entry arrives within 2 seconds.
	 */
	private static boolean waitFor(BlockingQueue<String> heard, String what) throws InterruptedException {
		for (String s; (s = heard.poll(2, TimeUnit.SECONDS)) != null;) {
			if (s.equals(what)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void batchReadAndWriteRunOnAnInactiveGroupOnly() throws Exception {
		Item a = group.createItem("a", "APP/A", DataType.SINT16, 1, 0, "rw", null);
		Item b = group.createItem("b", "APP/B", DataType.SINT16, 1, 0, "rw", null);
		ds.connect();
		// Both values are written to the cache while the group is inactive. After that, writeItems
		// returns an empty vector and readItems returns both items.
		a.write(WriteMode.TO_CACHE, "3");
		b.write(WriteMode.TO_CACHE, "4");
		assertEquals(0, group.writeItems().size());
		Vector read = group.readItems();
		assertEquals(2, read.size());
		BlockingQueue<Vector> async = new LinkedBlockingQueue<Vector>();
		// Both callbacks add to the same queue, so the poll takes whichever result arrives first.
		// The asynchronous read of both items yields a vector of two.
		group.asyncReadItems(new AsyncGroupListener() {
			public void groupItemsRead(Group g, Vector items) {
				async.add(items);
			}

			public void groupItemsWritten(Group g, Vector items) {
				async.add(items);
			}
		});
		assertEquals(2, async.poll(2, TimeUnit.SECONDS).size());

		// Removing an item from the active group raises IsConnectedException. After deactivation
		// the same removal succeeds, and getItem returns null.
		group.setActive(true);
		try {
			group.removeItem("a");
			fail("an active group keeps its items");
		} catch (IsConnectedException expected) {
		}
		group.setActive(false);
		group.removeItem("a");
		assertEquals(null, group.getItem("a"));
	}
}
