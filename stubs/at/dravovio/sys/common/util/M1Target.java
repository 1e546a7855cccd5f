/*
 * Stand-in for the controller's client library (outside code): a connection to a controller (here
 * the simulated one) and the modules reached through it.
 */
package at.dravovio.sys.common.util;

import at.dravovio.sys.common.module.AhdModule;
import at.dravovio.sys.common.module.LoggerModule;
import at.dravovio.sys.common.module.SwModule;
import at.dravovio.sys.common.module.VhdModule;
import at.dravovio.sys.common.net.AuthenticationException;
import at.dravovio.sys.common.svi.SimulatedController;

import java.io.IOException;
import java.util.Vector;

public class M1Target {

	private final SimulatedController controller;
	private boolean open = true;

	/**
	 * @throws IOException when no controller answers at the address
	 */
	public M1Target(String address) throws IOException {
		controller = SimulatedController.at(address);
	}

	/**
	 * @throws AuthenticationException for an empty user name or password
	 */
	public void login(String user, String password) throws AuthenticationException {
		if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
			throw new AuthenticationException("Login refused for user '" + user + "'");
		}
	}

	/**
	 * @throws IOException once the connection is closed
	 */
	public SimulatedController getController() throws IOException {
		if (!open) {
			throw new IOException("Connection to the controller is closed");
		}
		return controller;
	}

	public VhdModule createVhdModule() {
		return new VhdModule(this);
	}

	/** @return the module of that name; LOGGER and AHD are their own classes */
	public SwModule createSwModule(String name) {
		return "LOGGER".equals(name) ? new LoggerModule(this)
				: "AHD".equals(name) ? new AhdModule(this) : new SwModule(this, name);
	}

	/** @return a module for each name part before the first '/' of the controller's variables */
	public Vector getSwModules() throws IOException {
		Vector modules = new Vector();
		Vector names = new Vector();
		for (Object o : getController().getNames()) {
			String module = o.toString().split("/")[0];
			if (!names.contains(module)) {
				names.add(module);
				modules.add(createSwModule(module));
			}
		}
		return modules;
	}

	public void close() {
		open = false;
	}
}
