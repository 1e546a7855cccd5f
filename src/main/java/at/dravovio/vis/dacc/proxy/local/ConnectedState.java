/*
 * State of a LocalDataSource whose connection is up: a further connect is refused, and disconnect
 * winds down the source's groups.
 */
package at.dravovio.vis.dacc.proxy.local;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.GenericGroup;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.InvalidAddressException;
import at.dravovio.vis.dacc.InvalidProtocolException;
import at.dravovio.vis.dacc.IsConnectedException;

import java.io.IOException;
import java.util.Enumeration;

final class ConnectedState extends AbstractDataSourceState {

	public static final String STATEDESCRIPTION = "CONNECTED";
	
	private LocalDataSource sampleDataSource;

	private static Category logger = Category.getInstance(ConnectedState.class);

	ConnectedState(LocalDataSource pDS) {
		super();
		this.sampleDataSource = pDS;
	}

	public void connect()
		throws
			IsConnectedException,
			InvalidProtocolException,
			InvalidAddressException,
			IOException,
			CommunicationException {

		// A repeated connect is logged as a warning and raised as IsConnectedException, never
		// ignored.
		String msg =
			"ConnectedState.connect: '"
				+ sampleDataSource.getName()
				+ "' ("
				+ sampleDataSource.getAddress()
				+ ") already connected!";
		logger.warn(msg);
		throw new IsConnectedException(msg);
	}

	public void disconnect() throws IOException, CommunicationException {

		// Each group is deactivated before a GenericGroup is disposed; other Group types are only
		// deactivated. The state itself is not changed here; LocalDataSource.disconnect sets the
		// disconnected state after this returns.
		Enumeration groups = sampleDataSource.getGroups();
		Group currGroup;
		while (groups.hasMoreElements()) {
			currGroup = (Group) groups.nextElement();
			currGroup.setActive(false);
			if (currGroup instanceof GenericGroup) {
				((GenericGroup) currGroup).dispose();
			}
		}
	}
	
	public String getDescription() {
		return STATEDESCRIPTION;
	}
}
