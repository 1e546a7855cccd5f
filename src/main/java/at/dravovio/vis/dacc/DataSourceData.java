package at.dravovio.vis.dacc;

/**
 * Plain holder for a data source's settings. Fields start as empty strings and activated starts as
 * true, so constructors that do not take activated leave it true.
 */
public class DataSourceData {
	private String className = "";
	private String name = "";
	private boolean activated = true;
	private String address = "";
	private String protocol = "";

	/**
	 * Creates a new DataSourceData object.
	 * activated = true
	 * 
	 * @param name
	 * @param className
	 * @param address
	 * @param protocol
	 */
	public DataSourceData(String name, String className, String address,
			String protocol) {
		// The setters accept null, so any field can end up null despite the "" defaults.
		this.setName(name);
		this.setClassName(className);
		this.setAddress(address);
		this.setProtocol(protocol);
	}

	/**
	 * Creates a new DataSourceData object.
	 * 
	 * @param name
	 * @param className
	 * @param activated
	 * @param address
	 * @param protocol
	 */
	public DataSourceData(String name, String className, boolean activated,
			String address, String protocol) {
		this.setName(name);
		this.setClassName(className);
		this.setActivated(activated);
		this.setAddress(address);
		this.setProtocol(protocol);
	}

	/**
	 * Creates a new DataSourceData object.
	 * 
	 * @param source
	 */
	public DataSourceData(DataSource source) {
		// A null source is rejected here rather than failing later at getName.
		if (source == null) {
			throw new IllegalArgumentException();
		}

		this.setName(source.getName());
		// Stores the runtime implementation class, not the interface name.
		this.setClassName(source.getClass().getName());
		this.setActivated(source.isActivated());
		this.setAddress(source.getAddress());
		this.setProtocol(source.getProtocol());
	}

	/**
	 * Creates a new DataSourceData from proxy.
	 * Default class name <code>at.dravovio.vis.dacc.proxy.m1.M1DataSource</code>
	 * Default protocol TCP
	 * Activated == true
	 * 
	 * @param name
	 * @param address
	 */
	public DataSourceData(String name, String address) {
		this.setName(name);
		this.setAddress(address);
		this.setClassName("at.dravovio.vis.dacc.proxy.m1.M1DataSource");
		this.setProtocol("TCP");
	}

	public String getAddress() {

		return address;
	}

	public void setAddress(String address) {

		this.address = address;
	}

	public String getClassName() {

		return className;
	}

	public void setClassName(String className) {

		this.className = className;
	}

	public String getName() {

		return name;
	}

	public void setName(String name) {

		this.name = name;
	}

	public String getProtocol() {

		return protocol;
	}

	public void setProtocol(String protocol) {

		this.protocol = protocol;
	}

	public boolean isActivated() {

		return activated;
	}

	public void setActivated(boolean activated) {

		this.activated = activated;
	}

}
