/*
 * Abstract base for the group observers of the M1 data source: it runs a per-group polling thread,
 * copies SviVariable values into item caches and turns communication failures into a reset group
 * in ERROR state. startObserver stops and joins any earlier thread, calls initObserver to load the
 * group, data source, polling rate and IOException limit, and then hands a new Thread running this
 * object's run() to the project. Subclasses supply run() and the communication hooks, and call
 * updateItem, handleIOException and handleM1Exception from their loop. The reusable value objects
 * and tmpSviType are shared instance state, so updates are meant to come from the single observer
 * thread.
 */
package at.dravovio.vis.dacc.proxy.m1;

import at.dravovio.sys.common.module.VhdModule;
import at.dravovio.sys.common.net.AuthenticationException;
import at.dravovio.sys.common.svi.Real32SviVar;
import at.dravovio.sys.common.svi.Real64SviVar;
import at.dravovio.sys.common.svi.Sint16SviVar;
import at.dravovio.sys.common.svi.Sint32SviVar;
import at.dravovio.sys.common.svi.Sint64SviVar;
import at.dravovio.sys.common.svi.Sint8SviVar;
import at.dravovio.sys.common.svi.StringListSviVar;
import at.dravovio.sys.common.svi.StringSviVar;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.common.svi.Uint16SviVar;
import at.dravovio.sys.common.svi.Uint1SviVar;
import at.dravovio.sys.common.svi.Uint32SviVar;
import at.dravovio.sys.common.svi.Uint64SviVar;
import at.dravovio.sys.common.svi.Uint8SviVar;
import at.dravovio.sys.common.util.M1Exception;
import at.dravovio.sys.log.Category;
import at.dravovio.vis.command.AbstractProjectCommand;
import at.dravovio.vis.command.CommandExecutionException;
import at.dravovio.vis.command.StartThreadCommand;
import at.dravovio.vis.command.StopThreadCommand;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.GenericGroup;
import at.dravovio.vis.dacc.GenericItem;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.GroupObserver;
import at.dravovio.vis.dacc.GroupState;
import at.dravovio.vis.dacc.value.BigIntegerValue;
import at.dravovio.vis.dacc.value.Bool8Datatype;
import at.dravovio.vis.dacc.value.Bool8Value;
import at.dravovio.vis.dacc.value.Real32Datatype;
import at.dravovio.vis.dacc.value.Real32Value;
import at.dravovio.vis.dacc.value.Real64Datatype;
import at.dravovio.vis.dacc.value.Real64Value;
import at.dravovio.vis.dacc.value.Sint16Datatype;
import at.dravovio.vis.dacc.value.Sint16Value;
import at.dravovio.vis.dacc.value.Sint32Datatype;
import at.dravovio.vis.dacc.value.Sint32Value;
import at.dravovio.vis.dacc.value.Sint64Datatype;
import at.dravovio.vis.dacc.value.Sint64Value;
import at.dravovio.vis.dacc.value.Sint8Datatype;
import at.dravovio.vis.dacc.value.Sint8Value;
import at.dravovio.vis.dacc.value.StringDatatype;
import at.dravovio.vis.dacc.value.StringValue;
import at.dravovio.vis.dacc.value.Uint1Datatype;
import at.dravovio.vis.dacc.value.Uint1Value;
import at.dravovio.vis.dacc.value.Uint64Datatype;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Abstract class for implementing GroupObservers for the M1 DataSource.
 *
 */
abstract class AbstractObserver implements GroupObserver {
	// tmp Variables for getting values
	private int         tmpSviType; 
    
	// reusable value objects for updating items
	private Bool8Value    bool8Value    = (Bool8Value)    (new Bool8Datatype()).createValue();
	private Uint1Value    uint1Value    = (Uint1Value)    (new Uint1Datatype()).createValue();
	private StringValue   stringValue   = (StringValue)   (new StringDatatype()).createValue();
	private Sint8Value    sint8Value    = (Sint8Value)    (new Sint8Datatype()).createValue();
	private Sint64Value   sint64Value   = (Sint64Value)   (new Sint64Datatype()).createValue();
	private Sint32Value   sint32Value   = (Sint32Value)   (new Sint32Datatype()).createValue();
	private Sint16Value   sint16Value   = (Sint16Value)   (new Sint16Datatype()).createValue();
	private Real64Value   real64Value   = (Real64Value)   (new Real64Datatype()).createValue();
	private Real32Value   real32Value   = (Real32Value)   (new Real32Datatype()).createValue();
	/**
	 * Each datatype has one value instance, which is mutated and passed to setCacheValue again on
	 * every update instead of being allocated per element; uint64Value is a BigIntegerValue and
	 * serves type 12.
	 */
	private BigIntegerValue  uint64Value   = (BigIntegerValue) (new Uint64Datatype()).createValue();


	/**
	 * Interval in ms, 200 after initObserver unless POLLINGRATE gives a value of 10 or more.
	 */
	protected int            pollingRate;
	protected M1DataSource   m1DataSource;
	protected GenericGroup   genGroup;
	protected VhdModule      vhd;
	/**
	 * Counts non-authentication IOExceptions; in this class only initObserver sets it back to 0.
	 */
	protected int            cntIOExceptions = 0;
	
	
	// the IOException-Counter
	private int              cntIOExceptionsAllowed = 3; // default-value
	// the observerThread (this)
	private Thread           t = null;
	
    // min sleeptime of observeloop
    public static final int MIN_SLEEPTIME = 5;
	
	private static Category logger = Category.getInstance(AbstractObserver.class);
	
	//----------------------------------------------------------------
	abstract void initCommunication();
	
	//----------------------------------------------------------------
	abstract int openCommunication() throws IOException, CommunicationException;
	

	//----------------------------------------------------------------
	abstract void closeCommunication();
	
	//----------------------------------------------------------------
	/**
	 * Starts Observing the DataSource
	 */
	public abstract void run();


	//----------------------------------------------------------------
	/**
	 * Starts observing this DataSource.
	 */	
	public final void startObserver(Group group) {
		// t must be copied before stopObserver clears it, otherwise the old thread could no longer
		// be joined.
		Thread t1 = t; // the still running thread, if previous was not stopped (Project!)
		
		// stop old observer
		this.stopObserver(group);
		if (t1 != null) {
			try {
				// Blocks until the old thread's run() returns, so two loops never work on the same
				// group at once.
				t1.join(); // wait for thread to leave
			} catch (InterruptedException ie) { 
				// If interrupted, the wait is abandoned: the interrupt is kept and no new
				// thread is started.
				String msg = "AbstractObserver.startObserver: Can't start observer thread for group'" +
					     group.paramString() + "' (join)!";
				if (logger.isInfoEnabled()) {
					logger.info(msg);
				}
				Thread.currentThread().interrupt();
				return;
			}
		}

		// set class variables
		this.initObserver(group);
		// For data source "PLC1" and group "Fast" the thread name is "OBS_PLC1.Fast".
		String threadId = "OBS_" + group.getDataSource().getName() + "." +group.getName();
		
		t = new Thread(this, threadId);
		// assign thread to project
		AbstractProjectCommand cmd = new StartThreadCommand(group.getDataSource().getProject(),t);
		// The new thread is only handed to StartThreadCommand; if the command fails, a warning is
		// logged and t still refers to the new Thread object.
		try {
			cmd.execute();	
		} catch (CommandExecutionException cee) {
			String msg =  "AbstractObserver.startObserver: Can't start observer thread for group'" + 
					      group.paramString() + "'!";
			logger.warn(msg);			
		}
	}
	
	//----------------------------------------------------------------
	/**
	 * Stops observing this Group.
	 */	
	public final void stopObserver(Group group) {
		
		// remove thread
		AbstractProjectCommand cmd = new StopThreadCommand(group.getDataSource().getProject(),t);
		// On the first start t is still null, and that null is what gets passed to
		// StopThreadCommand.
		try {
			cmd.execute();	
		} catch (CommandExecutionException cee) {
			String msg = "AbstractObserver.stopObserver: Error stopping observer thread for group '" + group.paramString() + "'!";
			logger.warn(msg);			
		}
		// t is cleared whether or not the command succeeded.
		t = null; // no thread now!
	}
	
	//----------------------------------------------------------------
	/**
	 * Sets Observer up to start Observing the DataSource.
	 */
	final void initObserver(Group group) {
		// set class variables
		this.genGroup        = (GenericGroup)group;
		// Throws ClassCastException if the group's data source is not an M1DataSource.
		this.m1DataSource    = (M1DataSource)this.genGroup.getDataSource();
		// Default of 200 ms, kept when POLLINGRATE is missing, not a number or below 10.
		this.pollingRate     = 200;
		this.cntIOExceptions = 0;	
		// The IOException limit comes from the data source and is read again on every start.
		this.cntIOExceptionsAllowed = m1DataSource.getMaxIOExceptionsAllowed();

		try {
			// Any exception, such as parseInt on null or "abc", is caught and logged, and 200 is
			// kept; "500" gives 500, while "5" parses but setPollingRate ignores it.
			this.setPollingRate(Integer.parseInt(this.genGroup.getParameter("POLLINGRATE")));
		} catch (Exception ex) {
			String msg = "AbstractObserver.initObserver: Can't get pollingrate of group: " 
			+ this.genGroup.paramString() + ".";
			logger.warn(msg);			
		}
	}
	
	//----------------------------------------------------------------
	/**
	 * disposes an Observer.
	 * @param group The group to dispose from.
	 */
	public final void dispose(Group group) {
		// Ignores the group argument and only closes communication; the observer thread is not
		// stopped here.
		this.closeCommunication();
	}

	//----------------------------------------------------------------
	/**
	 * Sets new pollingRate. This is only done if pollingrate >= 10 ms.
	 * @param pollingRate The pollingRate in ms.
	 */
	public final void setPollingRate(int pollingRate) {
		// 9 is ignored and the old rate stays, 10 is accepted.
		if (pollingRate >= 10) {
			this.pollingRate = pollingRate;
		}
	}
		
	//----------------------------------------------------------------
	/**
	 * This method does the internal update of a Item and is called by
	 * the update(...) methods.
	 */
	final void updateItem(GenericItem item, SviVariable sviVar) {				
		// The stop-after-one rule uses the item's type from M1DataSource, while updateItemElement
		// switches on sviVar.getDataType().
		this.tmpSviType = M1DataSource.getSviType(item);
		int arrLen = item.getArrayLength();
		for (int el=0; el < arrLen; el++) {
			// Locked elements are skipped and their cache keeps its old value.
			if (item.getLock(el)) {
				if (logger.isInfoEnabled()) {
					String msg = "AbstractObserver.updateItem: Item: " +  
					item.paramString() + " is locked.";				
					logger.info(msg);
				}
			} else {			
				this.updateItemElement(item, sviVar, el);
				// a string type is updated once for the whole item
				if (tmpSviType == 10) {
					// Example: arrLen 3, element 0 locked, element 1 free and type 10: element 1
					// is updated and element 2 is never visited.
					break;
				}
			}
		}
	}

	//----------------------------------------------------------------
	/**
	 * Updates one element of item.
	 */
	final void updateItemElement(GenericItem item, SviVariable sviVar, int index)  {
	
		int sviType = sviVar.getDataType();
		
		// Unsigned codes go into the next wider signed value, so case 2 reads Uint8SviVar into
		// sint16Value, case 4 reads Uint16SviVar into sint32Value and case 6 reads Uint32SviVar
		// into sint64Value, and the unsigned range fits. Codes with no case, such as 11 or 15,
		// leave the element unchanged and log nothing.
		switch (sviType) {
			case 1:    
				this.uint1Value.setRawValue(((Uint1SviVar)sviVar).getValue(index));
				item.setCacheValue(index, this.uint1Value);
				break;

			case 2:															   
			    this.sint16Value.setRawValue(((Uint8SviVar)sviVar).getValue(index)); 
			    item.setCacheValue(index, this.sint16Value);
			    break;
			
			case 3:	       
			    this.sint8Value.setRawValue(((Sint8SviVar)sviVar).getValue(index));  
			    item.setCacheValue(index, this.sint8Value);
			    break;
			
			case 4:		
			    this.sint32Value.setRawValue(((Uint16SviVar)sviVar).getValue(index)); 
			    item.setCacheValue(index, this.sint32Value);
			    break;
			
			case 5:		   
			    this.sint16Value.setRawValue(((Sint16SviVar)sviVar).getValue(index)); 
			    item.setCacheValue(index, this.sint16Value);
			    break;
			
			case 6:			
			    this.sint64Value.setRawValue(((Uint32SviVar)sviVar).getValue(index)); 
			    item.setCacheValue(index, this.sint64Value);
			    break;
			
			case 7:			   
			    this.sint32Value.setRawValue(((Sint32SviVar)sviVar).getValue(index)); 
			    item.setCacheValue(index, this.sint32Value);
			    break;

			case 12:			   
			    this.uint64Value.setRawValue(((Uint64SviVar)sviVar).getValue(index)); 
			    item.setCacheValue(index, this.uint64Value);
			    break;
			    
			case 13:			   
			    this.sint64Value.setRawValue(((Sint64SviVar)sviVar).getValue(index)); 
			    item.setCacheValue(index, this.sint64Value);
			    break;
			
			case 8:			
			    this.real32Value.setRawValue(((Real32SviVar)sviVar).getValue(index)); 
			    item.setCacheValue(index, this.real32Value);
			    break;

			case 14:			
			    this.real64Value.setRawValue(((Real64SviVar)sviVar).getValue(index)); 
			    item.setCacheValue(index, this.real64Value);
			    break;

			case 9:			   
				// Any nonzero byte becomes true: 2 gives true, 0 gives false.
				boolean val = ((Uint8SviVar)sviVar).getValue(index) != 0;
			    this.bool8Value.setRawValue(val); 
			    item.setCacheValue(index, this.bool8Value);
			    break;

			case 10:
				// The whole string is read without using index; updateItem stops after the first
				// unlocked element for this type.
				this.stringValue.setRawValue(((StringSviVar)sviVar).getValue());
				item.setCacheValue(index, this.stringValue);
				break;
			
			case 16:
				// -> String or StringList
				 int i = 0;
				 // A string list gives the entry at the element index, for example index 2 gives
				 // the third string.
				 if (sviVar instanceof StringListSviVar) {
					 // if item is item of a group -> set only the corresponding string
					 i = index;				       
				 		 this.stringValue.setRawValue(((StringListSviVar)sviVar).getValue(i));		
				 } 
				
				if (sviVar instanceof StringSviVar) {
					// if item is single item (not of a grouper) -> set the first string
					 this.stringValue.setRawValue(((StringSviVar)sviVar).getValue());		
				}
				
			    item.setCacheValue(index, this.stringValue);
			    break;
			
			case 0:   
				String msg = "AbstractObserver.updateItemElement: Unknown SVI_TYPE '" + sviType + "'!";
				logger.warn(msg);
				break;
		}
	}

	//----------------------------------------------------------------
	/**
	 * Reset Group to a well defined state.
	 */	
	final void resetGroup() {
		// The steps run in this order: quality is cleared, the state becomes ERROR, the connection
		// is closed and then the cached addresses are invalidated.
		this.genGroup.resetQuality();
		this.genGroup.setState(GroupState.ERROR);
		this.closeCommunication();
		this.resetAddresses();
	}
	
	//----------------------------------------------------------------
	/**
	 * Handles an M1Exception.
	 */
	final void handleM1Exception(M1Exception e) {
			// Unlike handleIOException there is no counter and no return value; every M1Exception
			// resets the group at once.
			String msg = "AbstractObserver.handleM1Exception: Group: " + this.genGroup.paramString()
			+ " can't be updated: " + e.getMessage() + "!";
			logger.error(msg);
			this.resetGroup();
	}

	//----------------------------------------------------------------
	/**
	 * Handles an IOException.
	 */
	final boolean handleIOException(IOException e) {
		String msg;
		
		msg = "AbstractObserver.handleIOException: Group: " + this.genGroup.paramString()
		    + " can't be updated: " + e.getMessage() + "!";
		logger.error(msg);
	
		// An AuthenticationException resets the group on the first occurrence and is not counted.
		if (e instanceof AuthenticationException) {
			this.resetGroup();
			// group is in error state - stop observer
			return true;
		}
		
		// With a limit of 3, the first and second IOExceptions return false and the third resets
		// and returns true; a limit of 0 or less resets on the first one.
		cntIOExceptions++;

		if (cntIOExceptions >= this.cntIOExceptionsAllowed) {
			this.resetGroup();			
			return true;			
		}
		// false tells the caller the group was not reset and polling may go on.
		return false;
	}
	
	//----------------------------------------------------------------
	/**
	 * Invalidates the M1 Addresses of the group.
	 */
	final void resetAddresses() {
		GenericItem tmpItem = null;
		SviVariable sviVar = null;
		
		for (Enumeration items = this.genGroup.getItems(); items.hasMoreElements();) {
			tmpItem = (GenericItem)items.nextElement();
			// get the svi variable of the item
			sviVar = (SviVariable) tmpItem.getObject();
			// Items with no attached variable are skipped; any other object attached to an item
			// causes a ClassCastException in the cast above.
			if (sviVar != null) {
			   sviVar.setSviAddressInvalid();
			}
		}		
	}

}// End of class
