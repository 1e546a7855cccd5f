/*
 * Stand-in for the M1 controller (a device): the recorder tasks of the simulated controller. A
 * task is a set of variables under its name; writes to <task>/CONTROL drive its STATE (1 RESET,
 * 2 LOAD, 3 RUN, 4 CANCEL). LOAD reads the task's CONFIG strings (OBSTIME=<n>MS and
 * SR<i>=<variable> tokens); while running, the task takes one sample of its record variables each
 * observe time: a scope task (with DATA/CNTDATA) into its data blocks DATA/R/<channel>/<block>,
 * channel 0 the time in ms, a QTR task (with DATA/SHOTID) as one shot in DATA/R and DATA/RSTAT.
 */
package at.dravovio.sys.common.svi;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SimulatedTask implements Runnable {

	private static final int BLOCK_SIZE = 400;
	private static final int CNT_BLOCKS = 13;
	private static final Pattern OBSTIME = Pattern.compile("OBSTIME=(\\d+)MS");
	private static final Pattern RECORDVAR = Pattern.compile("SR(\\d+)=([^,;\\s]+)");
	private static final Map<String, SimulatedTask> TASKS = new HashMap<String, SimulatedTask>();

	private final SimulatedController controller;
	private final String name;
	private final TreeMap<Integer, String> recordVariables = new TreeMap<Integer, String>();
	private long period = 100;
	private Thread thread;
	private int count;
	private long start;

	private SimulatedTask(SimulatedController controller, String name) {
		this.controller = controller;
		this.name = name;
	}

	/** Carries out a command written to the task's CONTROL variable. */
	static void control(SimulatedController controller, String task, int command) {
		SimulatedTask t = TASKS.get(task);
		if (t == null) {
			t = new SimulatedTask(controller, task);
			TASKS.put(task, t);
		}
		if (command >= 1 && command <= 4) {
			t.stop();
			t.set("STATE", command == 2 && !t.load() ? -1 : command == 3 ? 2 : 1);
		}
		if (command == 3 && t.get("STATE") == 2) {
			t.count = 0;
			t.start = System.currentTimeMillis();
			t.set(t.isScope() ? "DATA/CNTDATA" : "DATA/SHOTID", 0);
			if (t.isScope()) {
				t.set("STATE", 3);
			}
			t.thread = new Thread(t, "SIMULATED_TASK_" + task);
			t.thread.setDaemon(true);
			t.thread.start();
		}
	}

	private boolean isScope() {
		return controller.variable(name + "/DATA/CNTDATA") != null;
	}

	private void stop() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}

	private int get(String variable) {
		return ((Number) controller.variable(name + "/" + variable).values[0]).intValue();
	}

	private void set(String variable, int value) {
		controller.store(name + "/" + variable, 0, Integer.valueOf(value));
	}

	/** Reads observe time and record variables from the CONFIG strings; false when one is unknown. */
	private boolean load() {
		recordVariables.clear();
		for (Object n : controller.getNames()) {
			String variable = (String) n;
			if (variable.startsWith(name + "/CONFIG") && controller.variable(variable).type == 10) {
				String config = (String) controller.variable(variable).values[0];
				Matcher time = OBSTIME.matcher(config);
				if (time.find()) {
					period = Math.max(1, Long.parseLong(time.group(1)));
				}
				for (Matcher m = RECORDVAR.matcher(config); m.find();) {
					recordVariables.put(Integer.valueOf(m.group(1)), m.group(2));
				}
			}
		}
		for (String variable : recordVariables.values()) {
			if (variable.indexOf(':') < 0 && controller.variable(variable) == null) {
				set("ERRNO", -6);
				return false;
			}
		}
		return true;
	}

	private double value(String variable) {
		if (variable.indexOf(':') >= 0) {
			return System.currentTimeMillis() - start;
		}
		Object v = controller.variable(variable).values[0];
		return v instanceof Boolean ? (((Boolean) v).booleanValue() ? 1 : 0) : ((Number) v).doubleValue();
	}

	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			try {
				Thread.sleep(period);
			} catch (InterruptedException e) {
				return;
			}
			synchronized (controller) {
				if (thread == Thread.currentThread()) {
					sample();
				}
			}
		}
	}

	private void sample() {
		if (isScope()) {
			int block = count / BLOCK_SIZE % CNT_BLOCKS;
			controller.store(name + "/DATA/R/0/" + block, count % BLOCK_SIZE,
					Double.valueOf(System.currentTimeMillis() - start));
			for (Map.Entry<Integer, String> channel : recordVariables.entrySet()) {
				String data = name + "/DATA/R/" + channel.getKey() + "/" + block;
				if (channel.getKey().intValue() > 0 && controller.variable(data) != null) {
					controller.store(data, count % BLOCK_SIZE, Double.valueOf(value(channel.getValue())));
				}
			}
			set("DATA/CNTDATA", ++count);
			set("DATA/DATAID", count);
		} else {
			Calendar now = Calendar.getInstance();
			set("DATA/SHOTID", ++count);
			set("DATA/TIME", now.get(Calendar.HOUR_OF_DAY) * 10000 + now.get(Calendar.MINUTE) * 100 + now.get(Calendar.SECOND));
			set("DATA/DATE", now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH));
			int i = 0;
			for (String variable : recordVariables.values()) {
				controller.store(name + "/DATA/R", i, Float.valueOf((float) value(variable)));
				controller.store(name + "/DATA/RSTAT", i++, Byte.valueOf((byte) 0));
			}
		}
		set("DATA/READY", 1);
	}
}
