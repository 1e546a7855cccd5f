package at.dravovio.vis.dacc.proxy.m1.rec;

import at.dravovio.sys.common.svi.Sint32SviVar;
import at.dravovio.sys.common.svi.StringSviVar;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This is the implementation of the {@link at.dravovio.vis.dacc.proxy.m1.rec.IM1DataRecorderVariables} interface.
 */
public class M1DataRecorderVariables implements IM1DataRecorderVariables {
	/**
	 * The PlcVars.
	 */
	protected Vector sviVars = null;	
	/**
	 * The name of the task.
	 */
	protected String taskName = null;	
	/**
	 * The state information variables.
	 */
	protected Vector stateInfoVars = null;
	/**
	 * The data variables.
	 */
	protected Vector dataVars = null;
	/**
	 * The variables that are used in the configuration (state mashine and recording).
	 */
	protected Hashtable configVars = null;
	
	/**
	 * These six fields stay null after construction. They are assigned from classes in this
	 * package, so each getter below may return null until that has happened.
	 */
	protected Sint32SviVar controlVar = null;
	protected Sint32SviVar dataReadyVar = null;
	protected Sint32SviVar stateVar = null;
	protected Sint32SviVar errNoVar = null;
	protected Sint32SviVar errLineVar = null;
	protected StringSviVar versionVar = null;
	
	/**
	 * Creates a new M1DataRecorderVariables object.
	 * The controlVar, dataReadyVar, stateVar, errNoVar and errLineVar must be set later from classes with package access.
	 * @param sviVars the existing svi variables
	 * @param taskName the name of the task for which this class maintains the variables
	 */
	public M1DataRecorderVariables(Vector sviVars, String taskName) {
		// The caller's vector is stored by reference, so later changes to it show through
		// getSviVars and the reverse.
		this.sviVars = sviVars;
		this.taskName = taskName;
		
		// The three collections start empty and are handed out directly by their getters, so
		// callers fill them in place.
		this.stateInfoVars = new Vector();
		this.dataVars = new Vector();
		this.configVars = new Hashtable();		
	}
	/* (non-Javadoc)
	 * @see at.dravovio.vis.dacc.proxy.m1.rec.IM1DataRecorderVariables#getSviVars()
	 */
	public Vector getSviVars() {
		return this.sviVars;
	}
	/* (non-Javadoc)
	 * @see at.dravovio.vis.dacc.proxy.m1.rec.IM1DataRecorderVariables#getStateInfoVars()
	 */
	public Vector getStateInfoVars() {
		return this.stateInfoVars;
	}
	/* (non-Javadoc)
	 * @see at.dravovio.vis.dacc.proxy.m1.rec.IM1DataRecorderVariables#getDataVars()
	 */
	public Vector getDataVars() {
		return this.dataVars;
	}
	/* (non-Javadoc)
	 * @see at.dravovio.vis.dacc.proxy.m1.rec.IM1DataRecorderVariables#getConfigVars()
	 */
	public Hashtable getConfigVars() {
		return this.configVars;
	}
	/* (non-Javadoc)
	 * @see at.dravovio.vis.dacc.proxy.m1.rec.IM1DataRecorderVariables#getControlVariable()
	 */
	public Sint32SviVar getControlVariable()
	{
	    return this.controlVar;
	}
	/* (non-Javadoc)
	 * @see at.dravovio.vis.dacc.proxy.m1.rec.IM1DataRecorderVariables#getDataReadyVariable()
	 */
	public Sint32SviVar getDataReadyVariable()
	{
	    return this.dataReadyVar;
	}
	/* (non-Javadoc)
	 * @see at.dravovio.vis.dacc.proxy.m1.rec.IM1DataRecorderVariables#getStateVar()
	 */
	public Sint32SviVar getStateVar()
	{
	    return this.stateVar;
	}
	/* (non-Javadoc)
	 * @see at.dravovio.vis.dacc.proxy.m1.rec.IM1DataRecorderVariables#getErrNoVar()
	 */
	public Sint32SviVar getErrNoVar()
	{
	    return this.errNoVar;
	}
	/* (non-Javadoc)
	 * @see at.dravovio.vis.dacc.proxy.m1.rec.IM1DataRecorderVariables#getErrLineVar()
	 */
	public Sint32SviVar getErrLineVar()
	{
	    return this.errLineVar;
	}
	/* (non-Javadoc)
	 * @see at.dravovio.vis.dacc.proxy.m1.rec.IM1DataRecorderVariables#getVersionVar()
	 */
	public StringSviVar getVersionVar()
	{
	    return this.versionVar;
	}
	/* (non-Javadoc)
	 * @see at.dravovio.vis.dacc.proxy.m1.rec.IM1DataRecorderVariables#getStopTriggerOccurredVar()
	 */
	public Sint32SviVar getStopTriggerOccurredVar()
	{
		//no stop trigger variable is provided here
	    return null;
	}

}
