/*
 * Stand-in for the M1 controller (a device): one simulated controller per JVM, holding its SVI
 * variables in memory. It answers only at this machine's addresses. RES/Time_s and RES/Time_us
 * follow this machine's clock; further variables come from controller.txt beside this file and
 * from the file that the system property m1.controller.variables names (same form). Every write
 * counts as a change, which watch lists report.
 */
package at.dravovio.sys.common.svi;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public final class SimulatedController {

	private static final String[] TYPES = {"UNKNOWN", "UINT1", "UINT8", "SINT8", "UINT16",
		"SINT16", "UINT32", "SINT32", "REAL32", "BOOL8", "STRING", "", "UINT64", "SINT64",
		"REAL64", "", "STRINGLIST"};

	private static SimulatedController instance;

	private final Map<String, SviVariable> variables = new LinkedHashMap<String, SviVariable>();
	private long changes;

	/**
	 * @return the controller, when the address is one of this machine's
	 * @throws IOException as an unreachable controller does, for any other address
	 */
	public static synchronized SimulatedController at(String address) throws IOException {
		InetAddress a = InetAddress.getByName(address);
		if (!a.isLoopbackAddress() && NetworkInterface.getByInetAddress(a) == null) {
			throw new ConnectException("No M1 controller reachable at " + address);
		}
		if (instance == null) {
			instance = new SimulatedController();
		}
		return instance;
	}

	private SimulatedController() throws IOException {
		declare("RES/Time_s UINT32 1 r 0");
		declare("RES/Time_us UINT32 1 r 0");
		load(SimulatedController.class.getResourceAsStream("controller.txt"));
		String file = System.getProperty("m1.controller.variables");
		if (file != null) {
			load(new FileInputStream(file));
		}
	}

	private void load(InputStream in) throws IOException {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line; (line = r.readLine()) != null;) {
				if (!line.trim().isEmpty() && !line.startsWith("#")) {
					declare(line.trim());
				}
			}
		}
	}

	/**
	 * Declares a variable from a line "NAME TYPE ELEMENTS ACCESS VALUE"; a string list has
	 * COUNTxBYTES elements. A range {A..B} in the name declares one variable for each number.
	 */
	private void declare(String line) {
		java.util.regex.Matcher range = java.util.regex.Pattern.compile("\\{(\\d+)\\.\\.(\\d+)\\}").matcher(line);
		if (range.find()) {
			for (int i = Integer.parseInt(range.group(1)); i <= Integer.parseInt(range.group(2)); i++) {
				declare(line.substring(0, range.start()) + i + line.substring(range.end()));
			}
			return;
		}
		String[] f = line.split("\\s+", 5);
		int type = java.util.Arrays.asList(TYPES).indexOf(f[1]);
		int access = (f[3].contains("r") ? SviVariable.READ : 0) | (f[3].contains("w") ? SviVariable.WRITE : 0);
		SviVariable v;
		if (type == 16) {
			String[] cb = f[2].split("x");
			v = SviVariableFactory.createStringListSviVariable(f[0], access, Integer.parseInt(cb[1]), Integer.parseInt(cb[0]));
		} else {
			int n = Integer.parseInt(f[2]);
			v = SviVariableFactory.createSviVariable(f[0], type, access, n * Math.max(1, SviVariable.getDataTypeLength(type)), true);
		}
		java.util.Arrays.fill(v.values, SviVariable.parse(type, f.length > 4 ? f[4].replace("\\n", "\n") : v.values[0].toString()));
		v.address = variables.size();
		variables.put(f[0], v);
	}

	private void tick() {
		long now = System.currentTimeMillis();
		store("RES/Time_s", 0, Long.valueOf(now / 1000));
		store("RES/Time_us", 0, Long.valueOf(now % 1000 * 1000));
	}

	/** Stores one element of a variable; a new value counts as a change. */
	void store(String name, int index, Object value) {
		SviVariable v = variables.get(name);
		if (!value.equals(v.values[index])) {
			v.values[index] = value;
			v.changed = ++changes;
		}
	}

	/** @return the variable of that name, or null */
	SviVariable variable(String name) {
		return variables.get(name);
	}

	/**
	 * Fills in address and metadata of the known variables.
	 *
	 * @return the variables that are unknown or whose type, size or access differ
	 */
	public synchronized Vector initVariables(Vector vars) {
		Vector failed = new Vector();
		for (Object o : vars) {
			SviVariable var = (SviVariable) o;
			SviVariable def = variables.get(var.name);
			if (def == null) {
				var.address = -1;
				failed.add(var);
				continue;
			}
			if (def.type != var.type || def.elementNumb != var.elementNumb || def.len != var.len
					|| def.access != var.access) {
				failed.add(var);
			}
			var.address = def.address;
			var.type = def.type;
			var.elementNumb = def.elementNumb;
			var.len = def.len;
			var.access = def.access;
			var.format = def.format;
		}
		return failed;
	}

	private SviVariable find(SviVariable var, int access, boolean byName) {
		SviVariable def = variables.get(var.name);
		return (var.address == -1 && !byName) || def == null || (def.access & access) == 0 ? null : def;
	}

	/**
	 * Copies the controller's values into the variable; false when it has no readable counterpart
	 * (by name, or by name and address).
	 */
	public synchronized boolean read(SviVariable var, boolean byName) {
		tick();
		SviVariable def = find(var, SviVariable.READ, byName);
		if (def == null) {
			return false;
		}
		System.arraycopy(def.values, 0, var.values, 0, Math.min(def.values.length, var.values.length));
		return true;
	}

	/** Stores the variable's values; false when it has no writable counterpart. */
	public synchronized boolean write(SviVariable var, boolean byName) {
		SviVariable def = find(var, SviVariable.WRITE, byName);
		if (def == null) {
			return false;
		}
		System.arraycopy(var.values, 0, def.values, 0, Math.min(def.values.length, var.values.length));
		def.changed = ++changes;
		if (def.name.endsWith("/CONTROL")) {
			SimulatedTask.control(this, def.name.substring(0, def.name.length() - 8),
					((Number) def.values[0]).intValue());
		}
		return true;
	}

	/** @return the count of changes so far */
	public synchronized long getChanges() {
		return changes;
	}

	/**
	 * @return the variables changed after the given change count, read; a vanished one comes back
	 *         with no address
	 */
	public synchronized Vector readChanged(Vector vars, long since) {
		tick();
		Vector result = new Vector();
		for (Object o : vars) {
			SviVariable var = (SviVariable) o;
			SviVariable def = variables.get(var.name);
			if (def == null) {
				var.address = -1;
				result.add(var);
			} else if (def.changed > since && read(var, false)) {
				result.add(var);
			}
		}
		return result;
	}

	/** @return new variables, of their types, for all of the controller's variables under the prefix */
	public synchronized Vector createVariables(String prefix) {
		Vector vars = new Vector();
		for (SviVariable def : variables.values()) {
			if (def.name.startsWith(prefix)) {
				SviVariable var = def.type == 16
						? SviVariableFactory.createStringListSviVariable(def.name, def.access, def.len / def.elementNumb, def.elementNumb)
						: SviVariableFactory.createSviVariable(def.name, def.type, def.access, def.len, true);
				var.address = def.address;
				vars.add(var);
			}
		}
		return vars;
	}

	/** @return the names of the variables, in the order declared */
	public synchronized Vector getNames() {
		return new Vector(variables.keySet());
	}
}
