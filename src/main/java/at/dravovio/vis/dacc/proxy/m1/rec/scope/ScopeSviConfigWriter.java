/*
 * Copies a scope configuration into the controller's string SVI configuration variables and sends
 * them in one batch. writeConfig checks the config and takes the name-to-variable table from the
 * scope's recorder variables. It then runs six setters, each of which looks up variables by "<task
 * name>/CONFIG/..." keys and overwrites their values in place. Slot groups (user triggers, user
 * event procedures, record, work and interrupt slots) are first cleared to "" and then filled from
 * the config by each entry's own index. That way slots the config no longer uses are sent empty.
 * Once all setters have run, every variable in the table goes to the software module in a single
 * list.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.scope;

import at.dravovio.sys.common.module.SwModule;
import at.dravovio.sys.common.svi.StringSviVar;
import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.proxy.m1.M1CommunicationException;
import at.dravovio.vis.dacc.proxy.m1.rec.ISviConfigWriter;
import at.dravovio.vis.dacc.proxy.m1.rec.config.AbstractTrigger;
import at.dravovio.vis.dacc.proxy.m1.rec.config.TriggerNone;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.AbstractScopeVariable;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ErrorEventInterrupt;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.EventProcedures;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.IScopeConfig;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ObserveInterrupt;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.SampleEventProcedure;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeObserveTime;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeRecordVariable;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeWorkVariable;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.StartEventProcedure;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.StopEventProcedure;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.Triggers;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.UserEventProcedure;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.UserTrigger;
import at.dravovio.vis.dacc.rec.config.IConfig;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Writes ScopeConfig to M1-Scope SVI-variables.
 */
class ScopeSviConfigWriter implements ISviConfigWriter {

    // logging category
    private static Category logger = Category.getInstance(ScopeSviConfigWriter.class);

    /**
	 * Scope to use
	 */
    private Scope scope = null;

    /**
	 * Constructor.
	 */
    ScopeSviConfigWriter(Scope scope) {
        super();
        this.scope = scope;
    }

    /**
	 * Writes config to task.
	 * 
	 * @param config Configuration for data recorder.
	 * 
	 * @exception java.io.IOException in case of communicationlevel errors.
	 * @exception CommunicationException for all other errors.
	 */
    public void writeConfig(IConfig config) throws IOException, CommunicationException {
        // Locking on the writer keeps two concurrent writeConfig calls on it from interleaving
        // their value updates and their sends.
        synchronized (this) {
            SwModule swModule = scope.getSwModule();
            // A null or non-scope config is only logged as a warning and ignored; the caller gets
            // no exception and nothing is sent.
            if (config == null) {
                logger.warn("ScopeSviConfigWriter.writeConfig: Config 'null' is not valid!");
                return;
            }
            if (!(config instanceof IScopeConfig)) {
                logger.warn("ScopeSviConfigWriter.writeConfig: Config is no instance of ScopeConfig!");
                return;
            }
            Hashtable db = scope.getDataRecorderVariables().getConfigVars();
            // With no config variables in the table, nothing is written or sent.
            if (db.size() == 0) {
                return;
            }
            // Order matters only for RECORDVAR0, which setRecordVars fills last with the time
            // reference; the other setters write disjoint keys.
            setBaseConfig((IScopeConfig) config, db);
            setTriggers((IScopeConfig) config, db);
            setEventProcs((IScopeConfig) config, db);
            setRecordVars((IScopeConfig) config, db);
            setWorkVars((IScopeConfig) config, db);
            setInterrupts((IScopeConfig) config, db);
            // Hashtable enumeration has no defined order, so the variables go out in arbitrary
            // order; the list holds the same objects the setters just changed.
            Enumeration enu = db.elements();
            Vector sviVars = new Vector();
            while (enu.hasMoreElements()) {
                sviVars.addElement(enu.nextElement());
            }
            try {
                swModule.setSviValueList(sviVars);
            } catch (M1Exception e) {
                throw new M1CommunicationException("Scope.writeConfig: Can't set svi value list!", e);
            }
        }
    }

    /**
	 * Write all base config.
	 */
    private void setBaseConfig(IScopeConfig scopeConfig, Hashtable db) {
        // Each lookup expects its key to be present and to map to a StringSviVar. The observe time
        // must be a ScopeObserveTime, because its time base is written as the observe time mode. A
        // missing observe interrupt is sent as "".
        StringSviVar var;
        var = (StringSviVar) db.get(scope.getTaskName() + "/CONFIG/OBSERVETIMEMODE");
        var.setValue(((ScopeObserveTime) scopeConfig.getObserveTime()).getTimeBase().toConfigString());
        var = (StringSviVar) db.get(scope.getTaskName() + "/CONFIG/OBSERVETIME");
        var.setValue(scopeConfig.getObserveTime().toConfigString());
        var = (StringSviVar) db.get(scope.getTaskName() + "/CONFIG/OBSERVEINTERRUPT");
        ObserveInterrupt observeInterrupt = scopeConfig.getObserveInterrupt();
        if (observeInterrupt == null) var.setValue(""); else var.setValue(observeInterrupt.toConfigString());
        var = (StringSviVar) db.get(scope.getTaskName() + "/CONFIG/RECORDINGMODE");
        var.setValue(scopeConfig.getRecordingMode().toConfigString());
        var = (StringSviVar) db.get(scope.getTaskName() + "/CONFIG/SAMPLEMODE");
        var.setValue(scopeConfig.getSampleMode().toConfigString());
    }

    /**
	 * Write all triggers config.
	 */
    private void setTriggers(IScopeConfig scopeConfig, Hashtable db) {
        StringSviVar var;
        Triggers trigs = scopeConfig.getTriggers();
        // A start, stop or sample trigger that is null or a TriggerNone is written as ""; any
        // other trigger is written as its config string.
        var = (StringSviVar) db.get(scope.getTaskName() + "/CONFIG/TRIGGERS/STARTTRIGGER");
        AbstractTrigger trig = trigs.getStartTrigger();
        if ((trig != null) && !(trig instanceof TriggerNone)) var.setValue(trig.toConfigString()); else var.setValue("");
        var = (StringSviVar) db.get(scope.getTaskName() + "/CONFIG/TRIGGERS/STOPTRIGGER");
        trig = trigs.getStopTrigger();
        if ((trig != null) && !(trig instanceof TriggerNone)) var.setValue(trig.toConfigString()); else var.setValue("");
        var = (StringSviVar) db.get(scope.getTaskName() + "/CONFIG/TRIGGERS/SAMPLETRIGGER");
        trig = trigs.getSampleTrigger();
        if ((trig != null) && !(trig instanceof TriggerNone)) var.setValue(trig.toConfigString()); else var.setValue("");
        // USERTRIGGER0 to USERTRIGGER4 are emptied first so that user triggers removed from the
        // config do not keep their old values.
        for (int i = 0; i < 5; i++) {
            var = (StringSviVar) db.get(scope.getTaskName() + "/CONFIG/TRIGGERS/USERTRIGGER" + i);
            var.setValue("");
        }
        trig = null;
        Vector v = trigs.getUserTrigger();
        // Each user trigger goes to the slot named by its own index, not by its position in the
        // vector. For example, a vector holding only a trigger with index 3 fills USERTRIGGER3 and
        // leaves 0, 1, 2 and 4 empty. With two triggers of the same index, the later one wins.
        for (int i = 0; i < v.size(); i++) {
            UserTrigger t = (UserTrigger) v.elementAt(i);
            var = (StringSviVar) db.get(scope.getTaskName() + "/CONFIG/TRIGGERS/USERTRIGGER" + t.getIndex());
            var.setValue(t.toConfigString());
        }
    }

    /**
	 * Write all event procedures config.
	 */
    private void setEventProcs(IScopeConfig scopeConfig, Hashtable db) {
        StringSviVar var;
        EventProcedures evtProcs = scopeConfig.getEventProcedures();
        StartEventProcedure startEventProcedure;
        StopEventProcedure stopEventProcedure;
        SampleEventProcedure sampleEventProcedure;
        // A null start, stop or sample procedure is sent as "", the same rule the triggers follow.
        var = (StringSviVar) db.get(scope.getTaskName() + "/CONFIG/EVENTPROCS/ONSTART");
        startEventProcedure = evtProcs.getStartEventProcedure();
        if (startEventProcedure == null) var.setValue(""); else var.setValue(startEventProcedure.toConfigString());
        var = (StringSviVar) db.get(scope.getTaskName() + "/CONFIG/EVENTPROCS/ONSTOP");
        stopEventProcedure = evtProcs.getStopEventProcedure();
        if (stopEventProcedure == null) var.setValue(""); else var.setValue(stopEventProcedure.toConfigString());
        var = (StringSviVar) db.get(scope.getTaskName() + "/CONFIG/EVENTPROCS/ONSAMPLE");
        sampleEventProcedure = evtProcs.getSampleEventProcedure();
        if (sampleEventProcedure == null) var.setValue(""); else var.setValue(sampleEventProcedure.toConfigString());
        // ONUSER0 to ONUSER4 are cleared, then each user event procedure fills the slot of its own
        // index; a duplicate index leaves the later procedure.
        for (int i = 0; i < 5; i++) {
            var = (StringSviVar) db.get(scope.getTaskName() + "/CONFIG/EVENTPROCS/ONUSER" + i);
            var.setValue("");
        }
        Object obj = null;
        Vector v = evtProcs.getUserEventProcedures();
        for (int i = 0; i < v.size(); i++) {
            UserEventProcedure u = (UserEventProcedure) v.elementAt(i);
            var = (StringSviVar) db.get(scope.getTaskName() + "/CONFIG/EVENTPROCS/ONUSER" + u.getIndex());
            var.setValue(u.toConfigString());
        }
    }

    /**
	 * Write all record variables config.
	 */
    private void setRecordVars(IScopeConfig scopeConfig, Hashtable db) {
        StringSviVar var;
        // Clears RECORDVAR0 through RECORDVAR62; every one of these keys must be in the table,
        // because the value is set without a null check.
        for (int i = 0; i < 63; i++) {
            var = (StringSviVar) db.get(scope.getTaskName() + "/CONFIG/RECORDVARS/RECORDVAR" + i);
            var.setValue("");
        }
        AbstractScopeVariable absVar = null;
        Vector v = scopeConfig.getVariables().getRecordVariables();
        for (int i = 0; i < v.size(); i++) {
            ScopeRecordVariable var2 = (ScopeRecordVariable) v.elementAt(i);
            var = (StringSviVar) db.get(scope.getTaskName() + "/CONFIG/RECORDVARS/RECORDVAR" + var2.getIndex());
            // A record variable that is not activated keeps the "" set above, so its slot is sent
            // empty.
            if (var2.isActivated()) {
                var.setValue(var2.toConfigString());
            }
        }
        // This write comes after the loop so the time reference always occupies RECORDVAR0,
        // replacing any record variable with index 0.
        AbstractScopeVariable timeReference = scopeConfig.getTimeReference().getTimeReference();
        var = (StringSviVar) db.get(scope.getTaskName() + "/CONFIG/RECORDVARS/RECORDVAR" + 0);
        var.setValue(timeReference.toConfigString());
    }

    /**
	 * Write all work variables config.
	 */
    private void setWorkVars(IScopeConfig scopeConfig, Hashtable db) {
        StringSviVar var;
        // Unlike the other groups, work variable slots may be missing from the table; missing
        // WORKVAR keys are skipped both here and when filling.
        for (int i = 0; i < 10; i++) {
            var = (StringSviVar) db.get(scope.getTaskName() + "/CONFIG/WORKVARS/WORKVAR" + i);
            if (var != null) {
                var.setValue("");
            }
        }
        AbstractScopeVariable absVar = null;
        Vector v = scopeConfig.getVariables().getWorkVariables();
        for (int i = 0; i < v.size(); i++) {
            ScopeWorkVariable varW = (ScopeWorkVariable) v.elementAt(i);
            var = (StringSviVar) db.get(scope.getTaskName() + "/CONFIG/WORKVARS/WORKVAR" + varW.getIndex());
            // Only activated work variables whose slot exists are written; all other slots stay
            // "".
            if ((var != null) && (varW.isActivated())) {
                var.setValue(varW.toConfigString());
            }
        }
    }

    /**
	 * Write all interrupts config.
	 */
    private void setInterrupts(IScopeConfig scopeConfig, Hashtable db) {
        StringSviVar var;
        // INTERRUPT0 to INTERRUPT63 are cleared, then each error event interrupt is written to the
        // slot of its own index, with the later one winning on duplicates.
        for (int i = 0; i < 64; i++) {
            var = (StringSviVar) db.get(scope.getTaskName() + "/CONFIG/INTERRUPTS/INTERRUPT" + i);
            var.setValue("");
        }
        AbstractScopeVariable absVar = null;
        Vector v = scopeConfig.getErrorEventInterrupts().getErrorEventInterrupts();
        for (int i = 0; i < v.size(); i++) {
            ErrorEventInterrupt errInt = (ErrorEventInterrupt) v.elementAt(i);
            var = (StringSviVar) db.get(scope.getTaskName() + "/CONFIG/INTERRUPTS/INTERRUPT" + errInt.getIndex());
            var.setValue(errInt.toConfigString());
        }
    }
}
