/*
 * Names the element and attribute strings of DACC project documents as constants, so code that
 * reads and writes those documents uses the same text. Indentation in the source groups names
 * under a parent name, for example unit under unitsystem under unitsystems. Several names share
 * one text, so a string alone does not tell which constant it stands for and the enclosing element
 * must be known. Lowercase names appear next to upper-case and mixed-case ones, and comparison
 * with String.equals is case-sensitive.
 */
package at.dravovio.vis.dacc.persist.xml;

/**
 * All constants for DACC XML Documents.
 */
public final class DaccXML
{
	public static final String PROJECT = "project";
		public static final String VERSION = "version";

		public static final String ITEMPOOL = "itempool";

		public static final String PARAMETER = "parameter";
			public static final String PROPERTY = "property";
			public static final String RECIPE_STATE_PROPERTY = "recipestateproperty";
		public static final String VALUEFORMAT = "valueformat";
		public static final String VALUEFORMATS = "valueformats";

		public static final String DATASOURCE = "datasource";
		public static final String GROUP = "group";
				public static final String DATARECORDER = "datarecorder";
					public static final String DATARECORDER_DESCRIPTION = "datarecorderdescription";
						public static final String SCOPE_CONFIGURATION = "scopeconfiguration";
						public static final String GROUP_CONFIGURATION = "groupconfiguration";
						public static final String QTR_CONFIGURATION = "qtrconfiguration";
				public static final String ITEM = "item";

			public static final String ITEMREF = "itemref";
				/**
				 * DaccAbstractParser.addString reads the attribute of this name and collects its
				 * value, in order, for a later string array.
				 */
				public static final String VALUE = "value";
			public static final String CUSTOMIZER = "customizer";
			public static final String VALIDATOR = "validator";
				public static final String STRING = "string";

		/**
		 * UnitManager.appendXMLConfig wraps all unit systems in this element, writing the base
		 * unit system first and then each ExtUnitSystem in the table's enumeration order.
		 */
		public static final String UNITSYSTEMS = "unitsystems";
			public static final String BASEUNITSYSTEM = "baseunitsystem";
				public static final String BASEUNIT = "baseunit";
			public static final String UNITSYSTEM = "unitsystem";
			  public static final String UNIT = "unit";

		public static final String RECIPE = "recipe";
			public static final String RECIPE_REFERENCE = "recipereference";
				public static final String SUBRECIPE = "subrecipe";
			public static final String RECIPESTATE = "recipestate";
				public static final String SUBRECIPESTATE = "subrecipestate";
				public static final String VALID_ITEMS = "validitems";
				public static final String INVALID_ITEMS = "invaliditems";
				public static final String VALID_CONDITIONS = "validconditions";
				public static final String INVALID_CONDITIONS = "invalidconditions";
			public static final String CONDITION = "condition";
				public static final String CONDITION_STATE= "conditionstate";

		/**
		 * These four constants share the text "state"; which state is meant follows only from the
		 * element being handled.
		 */
		public static final String PROJECT_STATE = "state";
		public static final String DATASOURCE_STATE = "state";
		public static final String GROUP_STATE = "state";
		public static final String ITEM_STATE = "state";

	public static final String ALARM_DISPATCHER = "alarmdispatcher";
	public static final String ALARM_SERVER = "alarmserver";
	public static final String ALARM_CONSUMER = "alarmconsumer";
	public static final String ALARM_CATEGORY = "alarmcategory";
	public static final String ALARM_CONSUME_CONDITION = "alarmconsumecondition";

	public static final String OBSERVE_TIME = "observetime";
		/**
		 * Same text as UNIT, so a name unit has to be read in the context of observetime or of
		 * unitsystem.
		 */
		public static final String OBSERVE_TIME_UNIT = "unit";
		public static final String OBSERVE_TIME_INTERVAL = "interval";

	public static final String OBSERVE_INTERRUPT = "obsinterrupt";
		public static final String OBSERVE_INTERRUPT_CARDTYPE = "cardtype";
		public static final String OBSERVE_INTERRUPT_INIT_VALUE = "initvalue";
		public static final String OBSERVE_INTERRUPT_INIT_REFERENCE = "initreference";
		public static final String OBSERVE_INTERRUPT_INC_MODE = "incmode";
		public static final String OBSERVE_INTERRUPT_INC_REFERENCE = "increference";

	public static final String OPERATIONMODE = "operationmode";
		/**
		 * Placed before SAMPLEMODE at the same depth, so it is grouped directly under
		 * operationmode rather than under samplemode.
		 */
		public static final String SAMPLEMODE_NUMBER_OF_PRETRIG = "nbpretrig";
		public static final String SAMPLEMODE = "samplemode";
		public static final String QTR_SAMPLEMODE = "qtrsamplemode";
			public static final String SAMPLEMODE_NUMBER_OF_POINTS = "nbpoints";
		public static final String RECORDINGMODE = "recordingmode";
			public static final String RECORDINGMODE_NUMBER_OF_BLOCKS = "nbblock";
		public static final String NUMBER_OF_SHOTS = "nbshots";
		public static final String SHOTMODE = "shotmode";
		/**
		 * Same text as VARIABLES_INIT; the parent element decides which one is meant.
		 */
		public static final String SHOTMODE_INIT = "init";

	public static final String VARIABLES = "variables";
		public static final String VARIABLES_X_CHANNEL_INDEX = "xchannelindex";
		/**
		 * INDEX and OBJECT_ACTIVATED carry no VARIABLES_ prefix but are grouped under variables
		 * like the prefixed names.
		 */
		public static final String INDEX = "index";
		public static final String OBJECT_ACTIVATED = "activated";
		public static final String VARIABLES_RECORD_VARIABLE = "recordvar";
		public static final String VARIABLES_WORK_VARIABLE = "workvar";
		public static final String VARIABLES_SHOTID_VARIABLE = "shotidvar";
		public static final String DATA_RECORDER_VARIABLE = "datarecordervar";
		public static final String VARIABLES_AMPLIFICATION = "ampl";
		public static final String VARIABLES_OFFSET = "offs";
		public static final String VARIABLES_INIT = "init";
		public static final String VARIABLES_INIT_OLD = "initold";
		public static final String VARIABLES_DESCRIPTION = "description";

	public static final String TRIGGERS = "triggers";
			public static final String TRIGGER = "trigger";
		public static final String EVENT_PROCEDURES = "eventprocs";
			public static final String EVENT_PROCEDURE = "eventproc";

	public static final String INTERRUPTS = "interrupts";
		public static final String INTERRUPT = "interrupt";
		public static final String INTERRUPT_ERROR_OR_EVENT_TYPE = "etype";
		public static final String TIME_REFERENCE = "timereference";
		public static final String MODE = "mode";

	public static final String CARDNUMBER = "cardnumber";
	public static final String CHANNELNUMBER = "channumber";
	public static final String NAME = "name";

	/**
	 * From here on every text contains capitals, e.g. TSTART, so String.equals would not match a
	 * lowercase tstart.
	 */
	public static final String ERROR_EVENT_INTERRUPT = "Interrupt";

	public static final String EVENTPROC_ONUSER = "ONUSER";
	/**
	 * The texts of the four trigger constants start with T, those of EVENTPROC_ONUSER and the ON
	 * constants below with ON.
	 */
	public static final String START_TRIGGER = "TSTART";
	public static final String STOP_TRIGGER = "TSTOP";
	public static final String SAMPLE_TRIGGER = "TSAMPLE";
	public static final String USER_TRIGGER = "TUSER";

	public static final String ONSTART = "ONSTART";
	public static final String ONSTOP = "ONSTOP";
	public static final String ONSAMPLE = "ONSAMPLE";
	public static final String TPOST = "TPOST";
	public static final String TMAIN = "TMAIN";

	/**
	 * The only camel-case text in the class, so it has to be written with the capital D exactly.
	 */
	public static final String CONFIG_DESCRIPTION = "configDescription";
}
