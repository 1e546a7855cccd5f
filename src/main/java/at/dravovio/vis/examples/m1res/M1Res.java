/*
 * Runs as an applet, or standalone inside a Frame, and shows values read from a data-access
 * Project. start builds the project through API calls: one data source, one polling group and one
 * item "Time_s", with the applet registered as value listener for each array index of each item.
 * The four buttons connect or disconnect every data source and activate or deactivate every group,
 * and each handler walks project, data sources, groups and, where needed, items. itemValueChanged
 * copies an item's cached value into the text field chosen by the item's name. stop deactivates
 * groups and then disconnects, and destroy also removes all groups, items and sources.
 */
package at.dravovio.vis.examples.m1res;

import at.dravovio.util.IPropertyCapable;
import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.DataSourceListener;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.GroupListener;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.ItemValueListener;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.ReadMode;
import at.dravovio.vis.dacc.value.DataType;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

public class M1Res extends Applet implements DataSourceListener,
		GroupListener, ItemValueListener, ActionListener {

	/**
	 * default serial version uid
	 */
	private static final long serialVersionUID = 1L;

	public static final boolean LOAD_FROM_FILE = false;

	private Project project = null;
	private Button startButton = new Button("Start");
	private Button stopButton = new Button("Stop");
	private Button connectButton = new Button("Connect");
	private Button disconnectButton = new Button("Disconnect");

	private TextField times = new TextField();
	private TextField timeus = new TextField();
	private TextField appState = new TextField();
	private TextField version = new TextField();
	private Label labelTimes = new Label("Time_s", Label.RIGHT);
	private Label labelTimeus = new Label("Time_us", Label.RIGHT);
	private Label labelAppState = new Label("AppState", Label.RIGHT);
	private Label labelVersion = new Label("Version", Label.RIGHT);

	/**
	 * main method
	 * 
	 * @param args
	 */
	public static void main(final String[] args) {
		final Frame f = new Frame("M1Res");
		final M1Res res = new M1Res();
		f.setSize(320, 240);
		f.addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent e) {
				// Calling stop first deactivates the groups and disconnects the sources before the
				// frame is disposed and the JVM exits.
				res.stop();
				f.dispose();
				System.exit(0);
			}
		});
		// Replays the applet lifecycle by hand, because the buttons work on the project that start
		// creates.
		res.init();
		res.start();
		f.add(res);
		f.show();
	}

	/**
	 * constructor
	 */
	public M1Res() {
		super();
	}

	/**
	 * @see java.applet.Applet#init()
	 */
	public void init() {
		initComponents();
	}

	/**
	 * @see java.applet.Applet#start()
	 */
	public void start() {
		initProject();
	}

	/**
	 * @see java.applet.Applet#stop()
	 */
	public void stop() {
		this.stopGroups();
		this.disconnect();
	}

	/**
	 * @see java.applet.Applet#destroy()
	 */
	public void destroy() {
		// delete everything
		Enumeration dsEnum = this.project.getDataSources();
		// Each group's failure is caught separately, so one failing group does not stop the
		// teardown of the others.
		while (dsEnum.hasMoreElements()) {
			DataSource ds = (DataSource) dsEnum.nextElement();
			Enumeration groupEnum = ds.getGroups();
			while (groupEnum.hasMoreElements()) {
				Group group = (Group) groupEnum.nextElement();
				try {
					group.setActive(false);
					group.removeAllItems();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				// The source is disconnected before its groups are removed.
				ds.disconnect();
				ds.removeAllGroups();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.project.removeAllDataSources();
	}

	/**
	 * handle action events
	 * 
	 * @param e
	 */
	public void actionPerformed(final ActionEvent e) {
		// Exceptions from any of the four actions are only printed, so a failed click leaves the
		// UI running.
		try {
			if (e.getSource() == this.connectButton) {
				this.connect();
			} else if (e.getSource() == this.disconnectButton) {
				this.disconnect();
			} else if (e.getSource() == this.startButton) {
				this.startGroups();
			} else if (e.getSource() == this.stopButton) {
				this.stopGroups();
			}
		} catch (Exception ex) {
			System.out.println(ex);
		}
	}

	/**
	 * init data
	 */
	private void initComponents() {
		Panel p = new Panel();
		// The blue is darkened twice, giving a very dark background behind the light gray labels.
		this.setBackground(Color.blue.darker().darker());
		this.setForeground(Color.gray.darker().darker());

		this.labelTimes.setForeground(Color.lightGray.brighter());
		this.labelTimeus.setForeground(Color.lightGray.brighter());
		this.labelAppState.setForeground(Color.lightGray.brighter());
		this.labelVersion.setForeground(Color.lightGray.brighter());

		this.times.setEditable(false);
		this.timeus.setEditable(false);
		this.appState.setEditable(false);
		this.version.setEditable(false);
		this.connectButton.addActionListener(this);
		this.disconnectButton.addActionListener(this);
		this.startButton.addActionListener(this);
		this.stopButton.addActionListener(this);

		// The 4 by 4 grid fills row by row. Row 1 holds Connect, Start and the Time_s label and
		// field. Row 2 holds Disconnect, Stop and Time_us. Rows 3 and 4 start with two empty
		// labels as spacers before AppState and Version.
		p.setLayout(new GridLayout(4, 4));
		p.add(this.connectButton);
		p.add(this.startButton);
		p.add(this.labelTimes);
		p.add(this.times);
		p.add(this.disconnectButton);
		p.add(this.stopButton);
		p.add(this.labelTimeus);
		p.add(this.timeus);
		p.add(new Label());
		p.add(new Label());
		p.add(this.labelAppState);
		p.add(this.appState);
		p.add(new Label());
		p.add(new Label());
		p.add(this.labelVersion);
		p.add(this.version);

		this.setLayout(new BorderLayout());
		this.add(p, BorderLayout.NORTH);
	}

	/**
	 * helper method to display properties set
	 * 
	 * @param pc
	 */
	private void debugProperties(final IPropertyCapable pc) {
		@SuppressWarnings("unchecked")
		Enumeration<String> enumProps = pc.getPropertyNames();
		String className = pc.getClass().getName();
		String id = null;
		String val = null;
		// Prints one line per property, as "<class name> has property: id=value".
		while (enumProps.hasMoreElements()) {
			id = enumProps.nextElement();
			val = pc.getProperty(id);
			System.out.println(className + " has property: " + id + "=" + val);
		}
	}

	/**
	 * setup the project
	 */
	private void initProject() {
		try {
			/**
			 * build a project via api calls
			 */
			this.project = new Project("M1Res");
			System.out.println("Build project via api");
			// The address comes from the system property m1res.address, with a fixed fallback when
			// that property is not set.
			DataSource ds = this.project.createDataSource(
					"at.dravovio.vis.dacc.proxy.m1.M1DataSource", "M1",
					System.getProperty("m1res.address", "10.10.128.40"), "TCP");
			ds.setParameter("VHDSESSIONNAME", "test");
			ds.setParameter("RECONNECTION", "on");
			Group group = ds.createGroup("Group1",
					"at.dravovio.vis.dacc.proxy.m1.VhdPollingChangesMode");
			group.addProperty("Group-Prop1", "grptest");
			group.setParameter("POLLINGRATE", "100");
			Item item = null;
			item = group.createItem("Time_s", "RES/Time_s", DataType.UINT32,
					1, 0, "r", null);
			item.addProperty("Time", "Time in sec since ..");

			// print properties and register value listeners
			Enumeration itemEnum = group.getItems();
			Item i = null;
			while (itemEnum.hasMoreElements()) {
				i = (Item) itemEnum.nextElement();
				this.debugProperties(i);
				// Registers one listener per array index, from 0 up to getArrayLength() minus 1,
				// so each element reports its own changes.
				for (int y = 0; y < i.getArrayLength(); y++) {
					i.addItemValueListener(this, y);
				}
			}

		} catch (Exception e) {
			System.out.println(e);
		} finally {
			// The disconnect button is shown whether or not the project was built successfully.
			this.disconnectButton.setVisible(true);
		}
	}

	/**
	 * perform connection
	 */
	private void connect() {
		try {
			// loop over data sources, groups and items
			Enumeration dsEnum = this.project.getDataSources();
			DataSource ds;
			Group group;
			Item item;
			Enumeration groupEnum;
			Enumeration itemEnum;
			this.debugProperties(this.project);
			while (dsEnum.hasMoreElements()) {
				ds = (DataSource) dsEnum.nextElement();
				ds.getAddress();
				this.debugProperties(ds);
				// Sources that are already connected are skipped completely, so their listeners
				// are not registered a second time.
				if (!ds.isConnected()) {
					ds.connect();
					ds.addDataSourceListener(this);
					// The connect button is hidden as soon as any source connects, and the finally
					// block shows the disconnect button.
					this.connectButton.setVisible(false);
					groupEnum = ds.getGroups();
					while (groupEnum.hasMoreElements()) {
						group = (Group) groupEnum.nextElement();
						this.debugProperties(group);
						group.addGroupListener(this);
						itemEnum = group.getItems();
						while (itemEnum.hasMoreElements()) {
							item = (Item) itemEnum.nextElement();
							this.debugProperties(item);
							for (int y = 0; y < item.getArrayLength(); y++) {
								// disconnect removes all item value listeners, so connecting again
								// has to register them for every index.
								item.addItemValueListener(this, y);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			System.out.println(e);
		} finally {
			this.disconnectButton.setVisible(true);
		}
	}

	/**
	 * perform disconnect
	 */
	public void disconnect() {
		try {
			// loop over data sources, groups and items
			Enumeration dsEnum = this.project.getDataSources();
			DataSource ds;
			Group group;
			Item item;
			Enumeration groupEnum;
			Enumeration itemEnum;
			while (dsEnum.hasMoreElements()) {
				ds = (DataSource) dsEnum.nextElement();
				// Every source is disconnected regardless of its state, and then its listeners and
				// those of its groups and items are removed.
				ds.disconnect();
				this.disconnectButton.setVisible(false);
				ds.removeAllDataSourceListeners();
				groupEnum = ds.getGroups();
				while (groupEnum.hasMoreElements()) {
					group = (Group) groupEnum.nextElement();
					group.removeAllGroupListeners();
					itemEnum = group.getItems();
					while (itemEnum.hasMoreElements()) {
						item = (Item) itemEnum.nextElement();
						item.removeAllItemListeners();
						item.removeAllItemValueListeners();
					}
				}
			}
		} catch (Exception e) {
			System.out.println(e);
		} finally {
			// The connect button reappears even if disconnecting threw an exception.
			this.connectButton.setVisible(true);
		}
	}

	/**
	 * set groups active
	 */
	public void startGroups() {
		// A single try wraps both loops, so an exception on one group leaves the remaining groups
		// unchanged.
		try {
			// perform double loop
			Enumeration dsEnum = this.project.getDataSources();
			DataSource ds;
			Group group;
			Enumeration groupEnum;
			while (dsEnum.hasMoreElements()) {
				ds = (DataSource) dsEnum.nextElement();
				groupEnum = ds.getGroups();
				while (groupEnum.hasMoreElements()) {
					group = (Group) groupEnum.nextElement();
					group.setActive(true);
				}
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * set groups deactive
	 */
	public void stopGroups() {
		// As in startGroups, the first exception aborts deactivation of the groups that remain.
		try {
			// perform double loop
			Enumeration dsEnum = this.project.getDataSources();
			DataSource ds;
			Group group;
			Enumeration groupEnum;
			while (dsEnum.hasMoreElements()) {
				ds = (DataSource) dsEnum.nextElement();
				groupEnum = ds.getGroups();
				while (groupEnum.hasMoreElements()) {
					group = (Group) groupEnum.nextElement();
					group.setActive(false);
				}
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * @see at.dravovio.vis.dacc.DataSourceListener#dataSourceStateChanged(at.dravovio.vis.dacc.DataSource)
	 */
	public void dataSourceStateChanged(DataSource ds) {
		// Only logs the new state and does not change the UI.
		System.out.println("state of datasource '" + ds.getName()
				+ "' changed to '" + ds.getState() + "'");
	}

	/**
	 * @see at.dravovio.vis.dacc.GroupListener#groupStateChanged(at.dravovio.vis.dacc.Group)
	 */
	public void groupStateChanged(Group group) {
		System.out.println("state of group: " + group.paramString()
				+ " changed to '" + group.getState() + "'");

	}

	/**
	 * @see at.dravovio.vis.dacc.GroupListener#groupUpdated(at.dravovio.vis.dacc.Group)
	 */
	public void groupUpdated(Group group) {
	}

	/**
	 * @see at.dravovio.vis.dacc.ItemValueListener#itemValueChanged(at.dravovio.vis.dacc.Item,
	 *      int)
	 */
	public void itemValueChanged(Item item, int index) {
		try {
			// Dispatches on the item name and shows the cached value at the given index as text.
			// Items with other names are ignored, and each of these fields stays empty until an
			// item with its name reports a change.
			if (item.getName().equals("Time_s")) {
				this.times.setText(item.read(ReadMode.FROM_CACHE, index)
						.toString());
				return;
			} else if (item.getName().equals("Time_us")) {
				this.timeus.setText(item.read(ReadMode.FROM_CACHE, index)
						.toString());
				return;
			} else if (item.getName().equals("Version")) {
				this.version.setText(item.read(ReadMode.FROM_CACHE, index)
						.toString());
				return;
			} else if (item.getName().equals("AppState")) {
				this.appState.setText(item.read(ReadMode.FROM_CACHE, index)
						.toString());
				return;
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * @see at.dravovio.vis.dacc.ItemValueListener#itemQualityChanged(at.dravovio.vis.dacc.Item)
	 */
	public void itemQualityChanged(Item item) {
		System.out.println("quality of item '" + item.getName()
				+ " changed to '" + item.getQuality() + "'");
	}

	/**
	 * @see at.dravovio.vis.dacc.ItemValueListener#itemQualityChanged(at.dravovio.vis.dacc.Item,
	 *      int)
	 */
	public void itemQualityChanged(Item item, int index) {
		// The index is only printed, while the quality shown is getQuality() of the whole item.
		System.out.println("quality of item '" + item.getName() + "' index: "
				+ index + " changed to '" + item.getQuality() + "'");
	}

}
