package at.dravovio.vis.dacc.proxy.m1.rec.scope.config;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.proxy.m1.rec.config.ExpressionFactory;
import at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression;
import at.dravovio.vis.dacc.rec.IDataRecorder;
import at.dravovio.vis.dacc.rec.config.IObserveTime;
import at.dravovio.vis.dacc.rec.config.ISampleMode;
import at.dravovio.vis.dacc.rec.config.IVariable;
import at.dravovio.vis.dacc.rec.config.IVariables;
import at.dravovio.vis.dacc.rec.config.VariablesContainer;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

import java.util.Enumeration;

/**
 * This class holds and manages all parameters for a scope.
 */
public final class ScopeConfig implements IScopeConfig
{
	static Class scopeConfigClass;

	/**
	 * The class object is cached in the static field and loaded by name on first use. If the class
	 * cannot be found, class initialisation fails with NoClassDefFoundError.
	 */
	private static Category logger = Category.getInstance(scopeConfigClass == null ? scopeConfigClass = loadClass("at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeConfig")
			: scopeConfigClass);

	private IObserveTime observeTime = null;
	private ObserveInterrupt observeInterrupt = null;
	private ISampleMode sampleMode = null;
	private RecordingMode recordingMode = null;
	private TimeReference timeReference = null;
	private VariablesContainer variables = null;
	private Triggers triggers = null;
	private EventProcedures eventProcedures = null;
	private ErrorEventInterrupts errorEventInterrupts = null;
	private IDataRecorder dataRecorder;

	private String description = "";

	/**
	 * Constructor.
	 * 
	 * @param withSensibleDefaults
	 *            Flag to create an object with senseful default parameters.
	 */
	public ScopeConfig(boolean withSensibleDefaults)
	{
		// init() has to run first: the defaults below, and setStartTrigger in particular, use the
		// containers it creates.
		init();
		// Without defaults, only the time reference, the observe interrupt and the containers are
		// set. Observe time, sample mode and recording mode stay null until set by hand.
		if (withSensibleDefaults == false)
			return;

		// If the observe time is rejected, the exception is dropped and observeTime stays null.
		try {
			setObserveTime(new ObserveTimeMilli(2, new ObserveTimeBase("Ticks")));
		}
		catch (ValueOutOfBoundsException e) {
		}

		try {
			// 5200 equals ScopeSampleMode.DEFAULT_NUMBER_OF_POINTS and lies within its 200..100000
			// range.
			setSampleMode(new SampleModeContinuous(5200));
		}
		catch (InstantiationException e) {
			String msg = "ScopeConfig.init: Could not set sample mode! Cause:" + e.getMessage();
			logger.error(msg);
		}

		setRecordingMode(new RecordingModeBlocked());

		triggers.setStartTrigger("1.0", this);
	}

	/**
	 * Initialization routine.
	 */
	private void init()
	{
		variables = new VariablesContainer(this, 0, 1);
		eventProcedures = new EventProcedures();
		triggers = new Triggers();
		errorEventInterrupts = new ErrorEventInterrupts();
		// These setters ignore null, so the non-null instances passed here always replace the
		// initial nulls.
		setTimeReference(new TimeReference(this));
		setObserveInterrupt(new ObserveInterruptNone());

		try {
			// If building the start event procedure fails, the error is only logged and
			// construction goes on without a start procedure.
			IExpression expression = new ExpressionFactory().createEventProcExpression("SR0 = 0", this);
			StartEventProcedure startProc = new StartEventProcedure(expression);
			getEventProcedures().setStartEventProcedure(startProc);
		}
		catch (Exception e) {
			String msg = "ConfigImpl.init:Can't build StartEventProcedure 'SR0 = 0'!";
			logger.error(msg);
		}
	}

	/**
	 * 	
	 * @return the description
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * 
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

	// ---------------------------------------------------------------------------
	// method implementations
	// ---------------------------------------------------------------------------

	/**
	 * @see IScopeConfig#getObserveTime()
	 */
	public IObserveTime getObserveTime()
	{
		return observeTime;
	}

	/**
	 * @see IScopeConfig#setObserveTime(IObserveTime)
	 */
	public void setObserveTime(IObserveTime obsTime)
	{
		// TODO Check, ob bei änderung des obsTime ein ObserveInterrupt gelöscht
		// werden muss
		if (obsTime != null)
			observeTime = obsTime;
	}

	/**
	 * @return Returns the observeInterrupt.
	 */
	public ObserveInterrupt getObserveInterrupt()
	{
		return observeInterrupt;
	}

	/**
	 * @param observeInterrupt
	 *            The observeInterrupt to set.
	 */
	public void setObserveInterrupt(ObserveInterrupt observeInterrupt)
	{
		// A null argument is ignored and the previous interrupt is kept. The other setters of this
		// class behave the same way, except setDescription and setDataRecorder.
		if (observeInterrupt != null)
			this.observeInterrupt = observeInterrupt;
	}

	/**
	 * @see IScopeConfig#getSampleMode()
	 */
	public ISampleMode getSampleMode()
	{
		return sampleMode;
	}

	/**
	 * @see IScopeConfig#setSampleMode(ISampleMode)
	 */
	public void setSampleMode(ISampleMode sampleMode)
	{
		if (sampleMode != null)
			this.sampleMode = sampleMode;
	}

	/**
	 * @see IScopeConfig#getRecordingMode()
	 */
	public RecordingMode getRecordingMode()
	{
		return recordingMode;
	}

	/**
	 * @see IScopeConfig#setRecordingMode(RecordingMode)
	 */
	public void setRecordingMode(RecordingMode recordingMode)
	{
		if (recordingMode != null)
			this.recordingMode = recordingMode;
	}

	/**
	 * @see IScopeConfig#getTimeReference()
	 */
	public TimeReference getTimeReference()
	{
		return timeReference;
	}

	/**
	 * @see IScopeConfig#setTimeReference(TimeReference)
	 */
	public void setTimeReference(TimeReference timeReference)
	{
		if (timeReference != null)
			this.timeReference = timeReference;
	}

	/**
	 * Method provides access to the containers of scope variables.
	 * 
	 * @return Returns an IVariables object which provides access to the both
	 *         work- and recordvariables.
	 */
	public IVariables getVariables()
	{
		return variables;
	}

	/**
	 * @see IScopeConfig#isVariableInUse(IVariable)
	 */
	public boolean isVariableInUse(IVariable var)
	{
		// Only the triggers are asked whether the variable is in use.
		return triggers.isVariableInUse(var);
	}

	/**
	 * Method provides access to the event procedures.
	 * 
	 * @return An event procedures container.
	 */
	public EventProcedures getEventProcedures()
	{
		return eventProcedures;
	}

	/**
	 * Method provides access to the triggers.
	 * 
	 * @return A triggers container.
	 */
	public Triggers getTriggers()
	{
		return triggers;
	}

	/**
	 * @return An error event interrupts container.
	 */
	public ErrorEventInterrupts getErrorEventInterrupts()
	{
		return errorEventInterrupts;
	}

	// ---------------------------------------------------------------------------
	// public methods
	// ---------------------------------------------------------------------------

	/**
	 * Method creates the config string as it is necessary for the scope.
	 * 
	 * @return The config string.
	 */
	public String getConfigAsString()
	{
		String sConfig = null;
		String sConfigPart = null;

		// Observe time, sample mode and recording mode must be non-null before this is called.
		// Every segment ends in "; ", for example "a; b; c; ".
		sConfig = observeTime.toConfigString() + "; ";

		// ObserveInterruptNone contributes no segment at all.
		if (observeInterrupt instanceof ObserveInterruptNone == false)
			sConfig += observeInterrupt.toConfigString() + "; ";

		sConfig += sampleMode.toConfigString() + "; ";
		sConfig += recordingMode.toConfigString() + "; ";
		sConfig += timeReference.toConfigString() + "; ";

		// The variables section is left out when both lists are empty. No "; " is appended after
		// it here.
		if (variables.getRecordVariables().size() > 0 || variables.getWorkVariables().size() > 0) {
			sConfig += variables.toConfigString();
		}

		sConfig += triggers.toConfigString() + "; ";

		sConfigPart = "";
		// Event procedures are appended only when their config string is non-empty.
		if (eventProcedures.toConfigString().length() > 0) {
			sConfig += eventProcedures.toConfigString() + "; ";
		}

		// Each error event interrupt becomes its own segment, in enumeration order.
		if (errorEventInterrupts.getSize() != 0) {
			ErrorEventInterrupt irq = null;

			java.util.Enumeration e = errorEventInterrupts.getElements();
			while (e.hasMoreElements()) {
				irq = (ErrorEventInterrupt) e.nextElement();
				sConfig += irq.toConfigString() + "; ";
			}
		}

		return sConfig;
	}

	/**
	 * Method creates a info string about the configuration.
	 * 
	 * @return A info string.
	 */
	public String paramString()
	{
		String sConfig = null;

		// Unlike the config string, this info string leaves out the time reference and appends
		// event procedures unconditionally.
		sConfig = observeTime.paramString();

		if (observeInterrupt instanceof ObserveInterruptNone == false)
			sConfig += observeInterrupt.paramString();

		sConfig += sampleMode.paramString();
		sConfig += recordingMode.paramString();

		if (variables.getRecordVariables().size() > 0 || variables.getWorkVariables().size() > 0) {
			sConfig += variables.paramString();
		}

		sConfig += triggers.paramString();
		sConfig += eventProcedures.paramString();

		if (errorEventInterrupts.getSize() != 0) {
			ErrorEventInterrupt irq = null;

			java.util.Enumeration e = errorEventInterrupts.getElements();
			while (e.hasMoreElements()) {
				irq = (ErrorEventInterrupt) e.nextElement();
				sConfig += irq.paramString();
			}
		}

		return sConfig;
	}

	/**
	 * Method creates the XML equivalent of the configuration.
	 * 
	 * @param sbConfig
	 *            The StringBuffer which includes the resulting content.
	 * @param indentLevel
	 *            The indent level to beautify the result.
	 */
	public void appendXMLConfig(StringBuffer sbConfig, int indentLevel)
	{
		// begin of scope cfg
		XMLHelper.appendTabs(sbConfig, indentLevel);
		sbConfig.append("<scopeconfiguration>\n");

		// configDescription
		XMLHelper.appendTabs(sbConfig, indentLevel + 1);
		// The description is escaped before it is inserted into the attribute.
		sbConfig.append("<configDescription name = \"" + XMLHelper.escapeAttribute(getDescription()) + "\"/>\n");

		observeTime.appendXMLConfig(sbConfig, indentLevel + 1);
		sampleMode.appendXMLConfig(sbConfig, indentLevel + 1);
		recordingMode.appendXMLConfig(sbConfig, indentLevel + 1);
		timeReference.appendXMLConfig(sbConfig, indentLevel + 1);

		if (variables.getRecordVariables().size() > 0 || variables.getWorkVariables().size() > 0) {
			variables.appendXMLConfig(sbConfig, indentLevel + 1);
		}

		triggers.appendXMLConfig(sbConfig, indentLevel + 1);

		// In XML the observe interrupt follows the triggers, while in the config string it follows
		// the observe time.
		if (observeInterrupt instanceof ObserveInterruptNone == false)
			observeInterrupt.appendXMLConfig(sbConfig, indentLevel + 1);

		eventProcedures.appendXMLConfig(sbConfig, indentLevel + 1);

		if (errorEventInterrupts.getSize() > 0) {
			errorEventInterrupts.appendXMLConfig(sbConfig, indentLevel + 1);
		}

		// end of scope cfg
		XMLHelper.appendTabs(sbConfig, indentLevel);
		// The closing tag is written without a trailing newline.
		sbConfig.append("</scopeconfiguration>");
	}

	/**
	 * Method provides access to the responsible recorder for this configuration.
	 * 
	 * @return The data recorder.
	 */
	public IDataRecorder getDataRecorder()
	{
		return dataRecorder;
	}

	/**
	 * Method sets the responsible data recorder for this configuration.
	 * 
	 * @param recorder
	 *            The data recorder to set.
	 */
	public void setDataRecorder(IDataRecorder recorder)
	{
		// Unlike the other setters, null is accepted here and clears the recorder.
		dataRecorder = recorder;
	}

	/**
	 * The checked ClassNotFoundException is turned into an Error so that this can be called from a
	 * static field initialiser.
	 */
	static Class loadClass(String className)
	{
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
