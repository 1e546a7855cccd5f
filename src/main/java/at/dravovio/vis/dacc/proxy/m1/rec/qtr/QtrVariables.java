/*
 * Sorts the svi variables reported for one task into the roles a QTR recorder uses. Each name is
 * compared case-insensitively with the task name plus a fixed suffix. Control, version, state,
 * errno, errline and ready go into inherited fields. R, RSTAT, SHOTID, DATE and TIME are kept in
 * typed fields here. Version, state, errno, errline and ready are also appended to stateInfoVars,
 * and the five data variables to dataVars. CONFIG goes into configVars for the config reader and
 * writer. Names matching no suffix are skipped.
 */
package at.dravovio.vis.dacc.proxy.m1.rec.qtr;

import at.dravovio.sys.common.svi.Real32SviVar;
import at.dravovio.sys.common.svi.Sint32SviVar;
import at.dravovio.sys.common.svi.Sint8SviVar;
import at.dravovio.sys.common.svi.StringSviVar;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.vis.dacc.proxy.m1.rec.M1DataRecorderVariables;

import java.util.Vector;

public class QtrVariables extends M1DataRecorderVariables {
	private Sint32SviVar dataTimeVar = null;

	private Real32SviVar dataRVar = null;

	private Sint32SviVar dataDateVar = null;

	private Sint32SviVar dataShotIDVar = null;

	private Sint8SviVar dataRStateVar = null;

	public QtrVariables(Vector sviVars, String taskName) {
		super(sviVars,taskName);
		// The split runs once, during construction, so the typed getters are already filled when
		// the object is handed out.
		splitSviVars();
	}

	/**
	 * The getters are package-private and return null when the task reported no variable of that
	 * name.
	 */
	Sint32SviVar getDataTimeVariable() {
		return this.dataTimeVar;
	}

	Real32SviVar getDataRVariable() {
		return this.dataRVar;
	}

	Sint32SviVar getDataDateVariable() {
		return this.dataDateVar;
	}

	Sint32SviVar getDataShotIDVariable() {
		return this.dataShotIDVar;
	}

	Sint8SviVar getDataStateVariable() {
		return this.dataRStateVar;
	}

	private void splitSviVars() {
		String varName = null;
		SviVariable sviVar = null;

		// Every name is compared whole, so "T/DATA/RSTAT" never matches the "/DATA/R" branch. A
		// name that appears twice overwrites the field and is appended to its list a second time.
		for (int i = 0; i < sviVars.size(); i++) {
			sviVar = (SviVariable) sviVars.elementAt(i);
			varName = sviVar.getName();

			if (varName.equalsIgnoreCase(taskName
					+ "/CONTROL")) {
				// Each cast assumes the variable under that name has the matching type; any other
				// type makes the constructor throw ClassCastException. The control variable goes
				// into no list.
				this.controlVar = (Sint32SviVar) sviVar;
			} else if (varName.equalsIgnoreCase(taskName
					+ "/VERSION")) {
				this.versionVar = (StringSviVar) sviVar;
				stateInfoVars.addElement(sviVar);
			} else if (varName.equalsIgnoreCase(taskName
					+ "/STATE")) {
				this.stateVar = (Sint32SviVar) sviVar;
				stateInfoVars.addElement(sviVar);
			} else if (varName.equalsIgnoreCase(taskName
					+ "/ERRNO")) {
				this.errNoVar = (Sint32SviVar) sviVar;
				stateInfoVars.addElement(sviVar);
			} else if (varName.equalsIgnoreCase(taskName
					+ "/ERRLINE")) {
				this.errLineVar = (Sint32SviVar) sviVar;
				stateInfoVars.addElement(sviVar);
			} else if (varName.equalsIgnoreCase(taskName
					+ "/DATA/R")) {
				this.dataRVar = (Real32SviVar) (Object) sviVar;
				dataVars.addElement(sviVar);
			} else if (varName.equalsIgnoreCase(taskName
					+ "/DATA/RSTAT")) {
				this.dataRStateVar = (Sint8SviVar) (Object) sviVar;
				dataVars.addElement(sviVar);
			} else if (varName.equalsIgnoreCase(taskName
					+ "/DATA/READY")) {
				this.dataReadyVar = (Sint32SviVar) sviVar;
				stateInfoVars.addElement(sviVar);
			} else if (varName.equalsIgnoreCase(taskName
					+ "/DATA/SHOTID")) {
				this.dataShotIDVar = (Sint32SviVar) sviVar;
				dataVars.addElement(sviVar);
			} else if (varName.equalsIgnoreCase(taskName
					+ "/DATA/DATE")) {
				this.dataDateVar = (Sint32SviVar) sviVar;
				dataVars.addElement(sviVar);
			} else if (varName.equalsIgnoreCase(taskName
					+ "/DATA/TIME")) {
				this.dataTimeVar = (Sint32SviVar) sviVar;
				dataVars.addElement(sviVar);
			} else if (varName.equalsIgnoreCase(taskName
					+ "/CONFIG")) {
				// Keyed by the task name plus "/CONFIG", the key the reader and writer look up,
				// whatever case the name was reported in.
				configVars.put(taskName + "/CONFIG", sviVar);
			}
		}
	}
}
