/*
 * Stand-in for the controller's client library (outside code): a software module of the
 * controller; its variables are reached by full name.
 */
package at.dravovio.sys.common.module;

import at.dravovio.sys.common.smi.VhdInvalidVarsException;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.sys.common.util.M1Target;

import java.io.IOException;
import java.util.Vector;

public class SwModule {

	final M1Target target;
	private final String name;

	public SwModule(M1Target target, String name) {
		this.target = target;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void getSviValue(SviVariable var) throws IOException, M1Exception {
		if (!target.getController().read(var, true)) {
			throw new VhdInvalidVarsException("Can't read " + var.getName());
		}
	}

	public void setSviValue(SviVariable var) throws IOException, M1Exception {
		if (!target.getController().write(var, true)) {
			throw new VhdInvalidVarsException("Can't write " + var.getName());
		}
	}

	public void getSviValueList(Vector vars) throws IOException, M1Exception {
		for (Object var : vars) {
			getSviValue((SviVariable) var);
		}
	}

	public void setSviValueList(Vector vars) throws IOException, M1Exception {
		for (Object var : vars) {
			setSviValue((SviVariable) var);
		}
	}

	/** @return the module's variables (those under its name), of their types */
	public Vector getSviVariables() throws IOException {
		return target.getController().createVariables(name + "/");
	}

	public void disConnect() throws M1Exception {
	}
}
