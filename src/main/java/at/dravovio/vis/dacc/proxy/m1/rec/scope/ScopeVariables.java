/*
 * Sorts the scope task's SVI variables by name into the roles the recorder uses. Control, state,
 * error details and data counters each go into their own field. State variables also go into an
 * info list, recorded data variables into a data list, and config variables into a name-keyed
 * table. The constructor passes the list and task name to the superclass and classifies the list
 * once, so a field is set only if its name occurs in that list. Name matching ignores case.
 * ScopeSviConfigWriter reads the config table built here to write a configuration.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope;

import at.dravovio.sys.common.svi.Sint32SviVar;
import at.dravovio.sys.common.svi.StringSviVar;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.svi.Uint1SviVar;
import at.dravovio.sys.common.svi.Uint32SviVar;
import at.dravovio.vis.dacc.proxy.m1.rec.M1DataRecorderVariables;

import java.util.Vector;

public class ScopeVariables extends M1DataRecorderVariables {

    /**
     * Each of these fields stays null unless the variable list holds a variable of the matching
     * name, so every getter below can return null.
     */
    private StringSviVar errKeyVar = null;

    private StringSviVar errKeyValueVar = null;

    private Sint32SviVar dataIdVar = null;

    private Sint32SviVar cntDataVar = null;

    private Sint32SviVar cntPretrigVar = null;

    private Sint32SviVar dataAvailableVar = null;

    private Uint32SviVar cntProcTimeOverflow = null;

    private Sint32SviVar lastCntIndexVar = null;

    private Uint1SviVar dynamicRecVars = null;

    private Sint32SviVar stopTriggerOccurredVar = null;

    /**
	 * Constructor.
	 */
    public ScopeVariables(Vector sviVars, String taskName) {
        super(sviVars, taskName);
        // splitSviVars reads the inherited sviVars and taskName, so it runs after the superclass
        // constructor.
        splitSviVars();
    }

    /**
	 * Return errKey variable.
	 */
    StringSviVar getErrKeyVar() {
        return errKeyVar;
    }

    /**
	 * Return errKeyValue variable.
	 */
    StringSviVar getErrKeyValueVar() {
        return errKeyValueVar;
    }

    /**
	 * Return stopTriggerOccurred variable.
	 */
    public Sint32SviVar getStopTriggerOccurredVar() {
        return stopTriggerOccurredVar;
    }

    /**
	 * Return dataId variable.
	 */
    Sint32SviVar getDataIdVar() {
        return dataIdVar;
    }

    /**
	 * Return cntData variable.
	 */
    Sint32SviVar getCntDataVar() {
        return cntDataVar;
    }

    /**
	 * Return cntPretrig variable.
	 */
    Sint32SviVar getCntPretrigVar() {
        return cntPretrigVar;
    }

    /**
	 * Return cntProcTimeOverflow variable.
	 */
    Uint32SviVar getCntProcTimeOverflowVar() {
        return cntProcTimeOverflow;
    }

    /**
	 * Return dataAvailable variable.
	 */
    Sint32SviVar getDataAvailableVar() {
        return dataAvailableVar;
    }

    /**
	 * Return lastCntIndex variable.
	 */
    Sint32SviVar getLastCntIndexVar() {
        return lastCntIndexVar;
    }

    /**
	 * Return dynamic recording variables.
	 */
    Uint1SviVar getDynamicRecVars() {
        return dynamicRecVars;
    }

    /**
	 * Split sviVars to:
	 *  - stateInfoVars
	 *  - dataVars
	 *  - configVars
	 */
    private void splitSviVars() {
        SviVariable var = null;
        String dataPrefix = null;
        String configPrefix = null;
        // Both prefixes use the task name's own case; for example, task "Scope" gives
        // "Scope/DATA/R/" and "Scope/CONFIG/".
        dataPrefix = taskName + "/DATA/R/";
        configPrefix = taskName + "/CONFIG/";
        for (int i = 0; i < sviVars.size(); i++) {
            var = (SviVariable) sviVars.elementAt(i);
            String name = var.getName();
            // The chain stops at the first matching name. Each cast expects the delivered variable
            // to have exactly that type, or a ClassCastException is thrown. DYNAMICRECVARS and
            // CONTROL are kept only in their fields; every other named variable is also added to
            // stateInfoVars.
            if (name.equalsIgnoreCase(taskName + "/DYNAMICRECVARS")) {
                dynamicRecVars = (Uint1SviVar) var;
            } else if (name.equalsIgnoreCase(taskName + "/CONTROL")) {
                controlVar = (Sint32SviVar) var;
            } else if (name.equalsIgnoreCase(taskName + "/VERSION")) {
                versionVar = (StringSviVar) var;
                stateInfoVars.addElement(var);
            } else if (name.equalsIgnoreCase(taskName + "/STATE")) {
                stateVar = (Sint32SviVar) var;
                stateInfoVars.addElement(var);
            } else if (name.equalsIgnoreCase(taskName + "/ERRNO")) {
                errNoVar = (Sint32SviVar) var;
                stateInfoVars.addElement(var);
            } else if (name.equalsIgnoreCase(taskName + "/ERRLINE")) {
                errLineVar = (Sint32SviVar) var;
                stateInfoVars.addElement(var);
            } else if (name.equalsIgnoreCase(taskName + "/ERRKEY")) {
                errKeyVar = (StringSviVar) var;
                stateInfoVars.addElement(var);
            } else if (name.equalsIgnoreCase(taskName + "/ERRKEYVALUE")) {
                errKeyValueVar = (StringSviVar) var;
                stateInfoVars.addElement(var);
            } else if (name.equalsIgnoreCase(taskName + "/DATA/DATAID")) {
                dataIdVar = (Sint32SviVar) var;
                stateInfoVars.addElement(var);
            } else if (name.equalsIgnoreCase(taskName + "/DATA/CNTDATA")) {
                cntDataVar = (Sint32SviVar) var;
                stateInfoVars.addElement(var);
            } else if (name.equalsIgnoreCase(taskName + "/DATA/CNTPRETRIG")) {
                cntPretrigVar = (Sint32SviVar) var;
                stateInfoVars.addElement(var);
            } else if (name.equalsIgnoreCase(taskName + "/DATA/READY")) {
                dataReadyVar = (Sint32SviVar) var;
                stateInfoVars.addElement(var);
            } else if (name.equalsIgnoreCase(taskName + "/DATA/AVAILABLE")) {
                dataAvailableVar = (Sint32SviVar) var;
                stateInfoVars.addElement(var);
            } else if (name.equalsIgnoreCase(taskName + "/DATA/CNTPROCTIMEOVERFLOW")) {
                // The cast passes through Object, but at run time the variable must still be a
                // Uint32SviVar.
                cntProcTimeOverflow = (Uint32SviVar) (Object) var;
                stateInfoVars.addElement(var);
            } else if (name.equalsIgnoreCase(taskName + "/DATA/STOPTRIGGEROCCURRED")) {
                stopTriggerOccurredVar = (Sint32SviVar) var;
                stateInfoVars.addElement(var);
            } else {
                // The prefix test ignores case, and configVars is keyed with the prefix in the
                // task name's case, as ScopeSviConfigWriter looks it up.
                if (name.regionMatches(true, 0, dataPrefix, 0, dataPrefix.length())) {
                    dataVars.addElement(var);
                }
                if (name.regionMatches(true, 0, configPrefix, 0, configPrefix.length())) {
                    // Only the prefix is rebuilt; the rest of the key keeps the case of the
                    // delivered name. For example, task "Scope" and name "SCOPE/CONFIG/SampleMode"
                    // give the key "Scope/CONFIG/SampleMode".
                    configVars.put(configPrefix + name.substring(configPrefix.length()), var);
                }
                // LASTCNTDATA is tested inside the fallback branch. Its name begins with neither
                // prefix, so it goes only to lastCntIndexVar and stateInfoVars.
                if (name.equalsIgnoreCase(taskName + "/DATA/LASTCNTDATA")) {
                    lastCntIndexVar = (Sint32SviVar) var;
                    stateInfoVars.addElement(var);
                }
            }
        }
    }
}
