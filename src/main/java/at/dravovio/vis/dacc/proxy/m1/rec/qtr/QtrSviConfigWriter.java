/*
 * Writes a configuration to the controller. It turns the given config into a string through
 * IQtrConfig, stores that string in the task's "/CONFIG" variable, and sends that single variable
 * to the module. A null config or an empty set of config variables makes the call return without
 * writing anything. Like the reader, it runs under this instance's lock.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.qtr;

import at.dravovio.sys.common.module.SwModule;
import at.dravovio.sys.common.svi.StringSviVar;
import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.proxy.m1.M1CommunicationException;
import at.dravovio.vis.dacc.proxy.m1.rec.ISviConfigWriter;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.IQtrConfig;
import at.dravovio.vis.dacc.rec.config.IConfig;

import java.io.IOException;
import java.util.Hashtable;

public class QtrSviConfigWriter implements ISviConfigWriter {

	private Qtr qtr = null;

	public QtrSviConfigWriter(Qtr qtr) {
		this.qtr = qtr;
	}

	public void writeConfig(IConfig config) throws IOException,
			CommunicationException {
        synchronized(this) {
            SwModule swModule = this.qtr.getSwModule();
            Hashtable variables = null;
            
            if (config == null) {
                return;
            }
            
            variables = this.qtr.getDataRecorderVariables().getConfigVars();
            
            if (variables.size() == 0) {
                return;
            }
            
            // This is the same key QtrVariables uses when it files the CONFIG variable, whatever
            // case the controller reported.
            StringSviVar configVar = (StringSviVar) variables.get(this.qtr.getTaskName() + "/CONFIG");
            // The config must also implement IQtrConfig; any other IConfig fails this cast with
            // ClassCastException before anything is sent.
            configVar.setValue(((IQtrConfig)config).getConfigAsString());
            
            try {
                swModule.setSviValue(configVar);
            } catch (M1Exception e) {
                // Module errors are rethrown as a communication exception that keeps the cause.
                throw new M1CommunicationException("QtrSviConfigWriter.writeConfig: Can't set svi value!", e);
            }
        }
	}
}
