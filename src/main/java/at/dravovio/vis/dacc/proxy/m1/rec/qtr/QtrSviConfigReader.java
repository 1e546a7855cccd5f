/*
 * Reads the recorder configuration from the controller. It takes the config variables collected
 * for the Qtr, refreshes them in one svi value-list request, and parses the string held by the
 * task's "/CONFIG" variable into a QtrConfig. If no config variables were found, it returns null
 * without contacting the module. The whole read runs under this reader's lock, so overlapping
 * calls on one instance run one at a time.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.qtr;

import at.dravovio.sys.common.module.SwModule;
import at.dravovio.sys.common.svi.StringSviVar;
import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.proxy.m1.M1CommunicationException;
import at.dravovio.vis.dacc.proxy.m1.rec.ISviConfigReader;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.QtrConfig;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.QtrConfigParser;
import at.dravovio.vis.dacc.rec.config.IConfig;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class QtrSviConfigReader implements ISviConfigReader {

	private Qtr qtr = null;

	public QtrSviConfigReader(Qtr qtr) {
		this.qtr = qtr;
	}

	public IConfig readConfig() throws IOException, CommunicationException,
			InstantiationException {
		synchronized (this) {
			SwModule swModule = this.qtr.getSwModule();
			Hashtable variables = null;

			variables = this.qtr.getDataRecorderVariables()
					.getConfigVars();

			// An empty table means the task reported no CONFIG variable, so the caller gets null
			// rather than an empty configuration.
			if (variables.size() == 0) {
				return null;
			}

			// getSviValueList is handed a Vector, so the table's values are copied into one first.
			Enumeration enums = variables.elements();
			Vector vars = new Vector();
			while (enums.hasMoreElements()) {
				vars.addElement(enums.nextElement());
			}

			try {
				swModule.getSviValueList(vars);

			} catch (M1Exception e) {
				// The module failure is wrapped with its cause, so callers only have to handle the
				// communication exception type.
				throw new M1CommunicationException(
						"QtrSviConfigReader.readConfig: Can't get svi value list!",
						e);
			}

			// The key is rebuilt from the task name. QtrVariables matches names ignoring case and
			// stores the variable under this key.
			StringSviVar configVar = (StringSviVar) variables.get(this.qtr
					.getTaskName()
					+ "/CONFIG");
			String configAsString = configVar.getValue();

			QtrConfig qtrConfig = new QtrConfig(true);
			QtrConfigParser parser = new QtrConfigParser(qtrConfig);
			try {
				parser.parseConfigString(configAsString);
			} catch (ValueOutOfBoundsException e) {
				// A parse value outside its bounds surfaces as InstantiationException carrying
				// only the message text; the original exception is not chained.
				throw new InstantiationException(e.getMessage());
			}

			return (IConfig) qtrConfig;
		}
	}
}
