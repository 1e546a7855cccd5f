/*
 * Stand-in for the controller's client library (outside code): a controller's answer to a search.
 */
package at.dravovio.sys.common.smi;

public class RpcBroadcastReply {

	private final String targetName;
	private final String ipAddress;

	public RpcBroadcastReply(String targetName, String ipAddress) {
		this.targetName = targetName;
		this.ipAddress = ipAddress;
	}

	public String getTargetName() {
		return targetName;
	}

	public String getIPAddress() {
		return ipAddress;
	}
}
