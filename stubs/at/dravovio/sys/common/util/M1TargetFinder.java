/*
 * Stand-in for the controller's client library (outside code): the search for controllers finds
 * the simulated controller on this machine's loopback address.
 */
package at.dravovio.sys.common.util;

import at.dravovio.sys.common.smi.RpcBroadcastReply;
import at.dravovio.sys.common.svi.SimulatedController;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Vector;

public class M1TargetFinder {

	public Vector searchM1Targets(int timeout) throws IOException {
		String address = InetAddress.getLoopbackAddress().getHostAddress();
		SimulatedController.at(address);
		Vector replies = new Vector();
		replies.add(new RpcBroadcastReply("SIM-M1", address));
		return replies;
	}
}
