/*
 * Exercises M1DataSource against a controller reachable on the local machine. It covers polling in
 * the two modes named by CHANGES and ALL, device writes and reads, item quality, the source
 * finder, login and connection failures, and the static type-code helpers. Each test gets a fresh
 * project and source, disposed afterwards. Groups come from group, which sets both rates to 50.
 * valuesOf and waitFor turn listener callbacks into a queue of value strings that a test can wait
 * on.
 */
package at.dravovio.vis.dacc.proxy.m1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.dravovio.vis.dacc.AuthenticationException;
import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.DataSourceData;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.GroupListener;
import at.dravovio.vis.dacc.GroupState;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.ItemListener;
import at.dravovio.vis.dacc.ItemValueListener;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.Quality;
import at.dravovio.vis.dacc.ReadMode;
import at.dravovio.vis.dacc.WriteMode;
import at.dravovio.vis.dacc.value.DataType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class M1DataSourceTest {

	/**
	 * Fully qualified class names, passed as the source type and as the group modes.
	 */
	static final String M1 = "at.dravovio.vis.dacc.proxy.m1.M1DataSource";
	static final String CHANGES = "at.dravovio.vis.dacc.proxy.m1.VhdPollingChangesMode";
	static final String ALL = "at.dravovio.vis.dacc.proxy.m1.VhdPollingAllMode";

	private Project project;
	private DataSource ds;

	@Before
	public void setUp() throws Exception {
		project = new Project("m1");
		ds = project.createDataSource(M1, "M1", "127.0.0.1", "TCP");
	}

	@After
	public void tearDown() {
		ds.dispose();
	}

	/**
	 * Registers a listener on element 0. On every value change it reads the cached value at the
	 * reported index and queues its text. A failing read queues the exception text instead, so
	 * failures show up in the queue.
	 */
	private static BlockingQueue<String> valuesOf(Item item) {
		BlockingQueue<String> values = new LinkedBlockingQueue<String>();
		item.addItemValueListener(new ItemValueListener() {
			public void itemValueChanged(Item i, int index) {
				try {
					values.add(i.read(ReadMode.FROM_CACHE, index).toString());
				} catch (Exception e) {
					values.add(e.toString());
				}
			}

			public void itemQualityChanged(Item i, int index) {
			}
		}, 0);
		return values;
	}

	/**
	 * Consumes queued strings until one equals value, allowing up to 3 seconds per string, and
	 * returns false once none arrives in that time.
	 */
	private static boolean waitFor(BlockingQueue<String> values, String value) throws InterruptedException {
		for (String s; (s = values.poll(3, TimeUnit.SECONDS)) != null;) {
			if (s.equals(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets POLLINGRATE and EVENTUPDATERATE to 50 on every group the tests create, before any items
	 * are added.
	 */
	private Group group(String name, String mode) throws Exception {
		Group g = ds.createGroup(name, mode);
		g.setParameter("POLLINGRATE", "50");
		g.setParameter("EVENTUPDATERATE", "50");
		return g;
	}

	@Test
	public void bothPollingModesDeliverTheControllersChanges() throws Exception {
		Group changes = group("changes", CHANGES);
		Group all = group("all", ALL);
		Item speed = changes.createItem("speed", "APP/Speed", DataType.SINT32, 1, 0, "rw", null);
		// One group in each mode polls the same source name, APP/Speed, so a single device write
		// must reach both listeners.
		Item speedToo = all.createItem("speed", "APP/Speed", DataType.SINT32, 1, 0, "rw", null);
		Item version = all.createItem("version", "RES/Version", DataType.STRING, 1, 32, "r", null);
		Item setpoints = changes.createItem("sp", "APP/Setpoints", DataType.REAL32, 4, 0, "rw", null);
		BlockingQueue<String> seen = valuesOf(speed);
		BlockingQueue<String> seenToo = valuesOf(speedToo);
		BlockingQueue<Integer> announced = new LinkedBlockingQueue<Integer>();
		setpoints.addItemListener(new ItemListener() {
			public void itemValueChanged(Item item, int index) {
				announced.add(Integer.valueOf(index));
			}

			public void itemQualityChanged(Item item) {
			}
		});
		BlockingQueue<GroupState> states = new LinkedBlockingQueue<GroupState>();
		changes.addGroupListener(new GroupListener() {
			public void groupStateChanged(Group g) {
				states.add(g.getState());
			}

			public void groupUpdated(Group g) {
			}
		});
		ds.connect();
		changes.setActive(true);
		all.setActive(true);

		speed.write(WriteMode.TO_DEVICE, "41");
		assertTrue(waitFor(seen, "41"));
		assertTrue(waitFor(seenToo, "41"));
		// The ALL group's read-only version item is read from the cache after seenToo shows that
		// group has already polled.
		assertEquals("V1.11-SIM", version.read(ReadMode.FROM_CACHE).toString());
		assertEquals(Quality.GOOD, version.getQuality());
		// every element of the array item is announced, a change later once and on its element only
		Thread.sleep(300);
		assertEquals(new HashSet<Integer>(Arrays.asList(0, 1, 2, 3)), new HashSet<Integer>(announced));
		announced.clear();
		setpoints.write(WriteMode.TO_DEVICE, "7.25", 1);
		Thread.sleep(500);
		assertEquals(Arrays.asList(1), new ArrayList<Integer>(announced));
		all.setActive(false);
		// changes is never deactivated directly, so its DEACTIVE state has to come from the
		// disconnect.
		ds.disconnect();
		assertFalse(ds.isConnected());
		assertEquals(Arrays.asList(GroupState.ACTIVE, GroupState.DEACTIVE), new ArrayList<GroupState>(states));
	}

	@Test
	public void writeToDeviceReachesTheControllerAndReadsBack() throws Exception {
		Group g = group("g", CHANGES);
		Item setpoints = g.createItem("sp", "APP/Setpoints", DataType.REAL32, 4, 0, "rw", null);
		Item name = g.createItem("name", "APP/Name", DataType.STRING, 1, 20, "rw", null);
		ds.connect();
		// Writes go to the device while the group is inactive. A second group in ALL mode, created
		// afterwards, reads element 3 back from the device.
		setpoints.write(WriteMode.TO_DEVICE, "1.5", 3);
		name.write(WriteMode.TO_DEVICE, "pump");

		Group other = group("other", ALL);
		Item again = other.createItem("sp", "APP/Setpoints", DataType.REAL32, 4, 0, "rw", null);
		assertEquals(1.5, Double.parseDouble(again.read(ReadMode.FROM_DEVICE, 3).toString()), 0);
		assertEquals("pump", name.read(ReadMode.FROM_DEVICE).toString());
	}

	@Test
	public void unknownSourceNameGivesBadQuality() throws Exception {
		Group g = group("g", ALL);
		Item missing = g.createItem("missing", "APP/Missing", DataType.SINT32, 1, 0, "rw", null);
		Item speed = g.createItem("speed", "APP/Speed", DataType.SINT32, 1, 0, "rw", null);
		BlockingQueue<String> seen = valuesOf(speed);
		ds.connect();
		g.setActive(true);
		// Waiting for speed's first value ensures a poll has run before qualities are checked. The
		// item with an unknown source name is then BAD while speed is GOOD.
		assertNotNull(seen.poll(3, TimeUnit.SECONDS));
		assertEquals(Quality.BAD, missing.getQuality());
		assertEquals(Quality.GOOD, speed.getQuality());
	}

	@Test
	public void findsTheSimulatedController() throws Exception {
		// Runs the named finder with the argument "500", expects exactly one result, and turns
		// that result into a source that connects.
		DataSourceData[] found = project.getAvailableDataSources(
				"at.dravovio.vis.dacc.proxy.m1.M1DataSourceFinder", new String[] {"500"});
		assertEquals(1, found.length);
		DataSource sim = project.createDataSource(found[0].getClassName(), found[0].getName(),
				found[0].getAddress(), found[0].getProtocol());
		sim.connect();
		assertTrue(sim.isConnected());
		sim.dispose();
	}

	@Test
	public void loginNeedsAUserName() throws Exception {
		// Login authentication with a password but no USERNAME makes connect throw
		// AuthenticationException and leaves the authentication-error state. Once a user name is
		// set, the same source connects.
		ds.setParameter("AUTHENTICATIONMETHOD", "login");
		ds.setParameter("PASSWORD", "secret");
		try {
			ds.connect();
			fail("an empty user name is refused");
		} catch (AuthenticationException expected) {
		}
		assertEquals(AuthenticationErrorState.STATEDESCRIPTION, ds.getState());
		ds.setParameter("USERNAME", "operator");
		ds.connect();
		assertEquals(ConnectedState.STATEDESCRIPTION, ds.getState());
	}

	@Test
	public void anAddressNotOnThisMachineDoesNotConnect() throws Exception {
		// No controller answers at this address, so connect ends in an IOException and the source
		// reports the error state.
		DataSource far = project.createDataSource(M1, "far", "192.0.2.1", "TCP");
		try {
			far.connect();
			fail("no controller answers there");
		} catch (IOException expected) {
		}
		assertEquals(ErrorState.STATEDESCRIPTION, far.getState());
	}

	@Test
	public void sviTypeCodes() throws Exception {
		Group g = group("g", CHANGES);
		Item text = g.createItem("text", "APP/Name", DataType.STRING, 1, 20, "rw", null);
		Item list = g.createItem("list", "APP/List", DataType.STRING, 3, 20, "rw", null);
		// The static helpers map an item or a DataType to a type code and a byte length, and map a
		// code back to a type name. A single string and a three-element string list with the same
		// data length of 20 get different codes and lengths.
		assertEquals(10, M1DataSource.getSviType(text));
		assertEquals(16, M1DataSource.getSviType(list));
		assertEquals(21, M1DataSource.getByteLength(text));
		assertEquals(20, M1DataSource.getByteLength(list));
		assertEquals(6, M1DataSource.getSviType(DataType.UINT32));
		assertEquals(14, M1DataSource.getSviType(DataType.REAL64));
		assertEquals("STRING", M1DataSource.getDataType(16));
		assertEquals("SINT32", M1DataSource.getDataType(7));
	}
}
