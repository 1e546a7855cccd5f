/*
 * Stand-in for the controller's client library (outside code): a list of variables whose changes
 * the controller reports.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.svi.SimulatedController;
import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.sys.common.util.M1Target;

import java.io.IOException;
import java.util.Vector;

public class VhdWatchList {

	private final M1Target target;
	private Vector vars;
	private long seen = -1;

	VhdWatchList(M1Target target, Vector vars) {
		this.target = target;
		this.vars = new Vector(vars);
	}

	/** @return all variables on the first call, then those changed since the last call, read */
	public Vector getUPD() throws IOException, M1Exception {
		if (vars == null) {
			throw new M1Exception("Watch list deleted");
		}
		SimulatedController controller = target.getController();
		synchronized (controller) {
			Vector changed = controller.readChanged(vars, seen);
			seen = controller.getChanges();
			return changed;
		}
	}

	public void delList() {
		vars = null;
	}
}
