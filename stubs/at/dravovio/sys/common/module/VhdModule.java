/*
 * Stand-in for the controller's client library (outside code): the variable handler (VHD) of the
 * controller, reaching variables by their address.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.sys.common.util.M1Target;

import java.io.IOException;
import java.util.Vector;

public class VhdModule {

	private final M1Target target;

	public VhdModule(M1Target target) {
		this.target = target;
	}

	/** @return the variables that are unknown or do not match the controller's */
	public Vector initVariables(Vector vars) throws IOException, M1Exception {
		return target.getController().initVariables(vars);
	}

	/** @return false when the variable has no address */
	public boolean setValue(SviVariable var) throws IOException, M1Exception {
		return target.getController().write(var, false);
	}

	/** @return the variables not written */
	public Vector setValues(Vector vars) throws IOException, M1Exception {
		Vector failed = new Vector();
		for (Object var : vars) {
			if (!setValue((SviVariable) var)) {
				failed.add(var);
			}
		}
		return failed;
	}

	public void getValue(SviVariable var) throws IOException, M1Exception {
		if (!target.getController().read(var, false)) {
			throw new M1Exception("Can't read " + var.getName());
		}
	}

	/** @return the variables not read */
	public Vector getValues(Vector vars) throws IOException, M1Exception {
		Vector failed = new Vector();
		for (Object var : vars) {
			if (!target.getController().read((SviVariable) var, false)) {
				failed.add(var);
			}
		}
		return failed;
	}

	public VhdWatchList createWatchList(Vector vars) throws IOException, M1Exception {
		return new VhdWatchList(target, vars);
	}
}
