package at.dravovio.vis.dacc.persist.xml;

import at.dravovio.sys.log.Category;
import at.dravovio.util.Configurable;
import at.dravovio.util.IPropertyCapable;
import at.dravovio.vis.alarm.AlarmCategory;
import at.dravovio.vis.alarm.AlarmCategoryData;
import at.dravovio.vis.alarm.AlarmConsumeCondition;
import at.dravovio.vis.alarm.AlarmConsumer;
import at.dravovio.vis.alarm.AlarmDispatcher;
import at.dravovio.vis.alarm.AlarmServer;
import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.ExtUnitSystem;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.Validator;
import at.dravovio.vis.dacc.persist.ProjectLoadingException;
import at.dravovio.vis.dacc.proxy.m1.rec.config.ExpressionFactory;
import at.dravovio.vis.dacc.proxy.m1.rec.config.IExpression;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.AbstractQtrSampleMode;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.IQtrConfig;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.MainTrigger;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.PostTrigger;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.QtrConfig;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.QtrObserveTime;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.QtrRecordVariable;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.QtrSampleModeContinuous;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.QtrSampleModeSingle;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.QtrSampleModeTrend;
import at.dravovio.vis.dacc.proxy.m1.rec.qtr.config.QtrWorkVariable;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.AbstractScopeVariable;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ErrorEventInterrupt;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ErrorInterrupt;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.EventInterrupt;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.IScopeConfig;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ObserveInterruptDIModule;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ObserveInterruptINCModule;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ObserveTimeBase;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ObserveTimeMicro;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ObserveTimeMilli;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ObserveTimeSecond;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ObserveTimeTick;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.RecordingModeBlocked;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.RecordingModeStandard;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.SampleEventProcedure;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.SampleModeContinuous;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.SampleModeSinglePretriggered;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.SampleModeSingleStandard;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.SampleModeTrend;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeConfig;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeObserveTime;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeRecordVariable;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeSampleMode;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.ScopeWorkVariable;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.StartEventProcedure;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.StopEventProcedure;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.TimeReference;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.UserEventProcedure;
import at.dravovio.vis.dacc.proxy.m1.rec.scope.config.UserTrigger;
import at.dravovio.vis.dacc.rec.IDataRecorder;
import at.dravovio.vis.dacc.rec.config.AbstractVariable;
import at.dravovio.vis.dacc.rec.config.ConfigException;
import at.dravovio.vis.dacc.rec.config.VariablesContainer;
import at.dravovio.vis.dacc.rec.trend.config.ITrendDataRecorderConfig;
import at.dravovio.vis.dacc.rec.trend.config.TrendDataRecorderConfig;
import at.dravovio.vis.dacc.rec.trend.config.TrendObserveTime;
import at.dravovio.vis.dacc.rec.trend.config.TrendRecordVariable;
import at.dravovio.vis.dacc.rec.trend.config.TrendSampleModeSingle;
import at.dravovio.vis.dacc.rec.trend.config.TrendSampleModeTrend;
import at.dravovio.vis.dacc.recipe.Recipe;
import at.dravovio.vis.dacc.recipe.RecipeCondition;
import at.dravovio.vis.dacc.recipe.SubRecipe;
import at.dravovio.vis.dacc.value.DataType;
import at.dravovio.vis.dacc.value.ValueCustomizer;
import at.dravovio.vis.dacc.value.ValueFormat;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 *
 * <p>Title: Dacc</p>
 *
 * <p>Description: This class loads a project from an InputStream and sends
 * inconsistencies to the configured logger.
 *
 */
public class SaxLoader extends DaccAbstractParser{

  private static Category logger = Category.getInstance(SaxLoader.class);

  /**
   * Container ids for items, conditions, alarm categories and recorder configurations. They are
   * only compared with each other, so any distinct non-zero values work; 0 means no container has
   * been seen yet.
   */
  private static final int GROUP_ID = 10;
  private static final int RECIPE_ID = 20;
  private static final int SUBRECIPE_ID = 30;
  private static final int CONDITION_ID = 40;
  private static final int ITEMPOOL_ID = 50;
  private static final int ALARMSERVER_ID = 60;
  private static final int ALARMCONSUMER_ID = 70;
  private static final int DATARECORDER_VARIABLES_ID = 80;
  private static final int SCOPE_CONFIGURATION_ID = 90;
  private static final int GROUP_CONFIGURATION_ID = 100;
  private static final int QTR_CONFIGURATION_ID = 110;

  private XMLReader reader = null;

  // Project, to witch the objects has to be added <p>
  protected Project project = null;

  // Configurable which attributes can be set with the paramter tags <p>
  private Configurable actConf = null;

  // PropertyCapable which properties can be set with the property tags
  private IPropertyCapable actPropertyCapable = null;

  // ExtUnit system, to add the units which can be defined with unit tags <p>
  private ExtUnitSystem actExtUnitSystem = null;

  // Datasource, to witch the objects has to be added
  private DataSource actDatasource = null;

  // Group, to which the read items have to be added <p>
  private Group actGroup = null;

  // Container for the currently read item information <p>
  private ItemData actItemData = null;

  // Recipe, to witch the objects has to be added <p>
  private Recipe actRecipe = null;

  // SubRecipe, to which the objects have to be added <p>
  private SubRecipe actSubRecipe = null;

  // Temporary varable <p>
  private String actRecipeConditionClassName = null;

  // Recipe references, resolved at the end of the project
  private Vector recipeReferences = new Vector();

  // Temporary varable <p>
  private String actValidatorClassName = null;

  // Temporary varable <p>
  private String actCustomizerClassName = null;

  // Temporary varable <p>
  protected IScopeConfig actScopeConfig = null;

  // Temporary varable <p>
  private IQtrConfig actQtrConfig = null;

  // Temporary varable
  protected ITrendDataRecorderConfig actTrendConfig = null;

  // Temporary varable
  private AbstractScopeVariable scopeVariable = null;

  // Temporary varable
  private AbstractVariable qtrVariable = null;

  // Temporary varable
  private TrendRecordVariable dataRecorderVariable = null;

  // Temporary varable
  private String description = null;

  //Temporary varable
  protected IDataRecorder actDataRecorder = null;

  // Id of the container the received item has to be added to <p>
  private int actItemContainerId = 0;

  // Id of the container (recipe/subrecipe) the received condition has to be
  // added to <p>
  private int actConditionContainerId = 0;

  // Id of the currently read datarecorder configuration
  private int actConfigurationContainerId = 0;

  /**
   * Item data of the last item nested in the current condition. It is handed to
   * createRecipeCondition and reset in endCondition.
   */
  private ItemData actConditionItemData = null;



  // For alarm-management-servers/-consumers
  private AlarmDispatcher actAlarmDispatcher = null;
  private AlarmServer actAlarmServer = null;
  private AlarmConsumer actAlarmConsumer = null;
  private AlarmCategoryData actAlarmCategoryData = null;
  private String actAlarmCategoryClassName = null;
  private String actAlarmConsumeConditionClassName = null;
  /**
   * Decides whether alarmcategory elements go to the current server or to the current consumer.
   */
  private int actAlarmCategoryContainerId = 0;


  // For resume
  int cntDataSourcesLoaded = 0;
  int cntDataSourcesNotLoaded = 0;
  int cntGroupsLoaded = 0;
  int cntGroupsNotLoaded = 0;
  int cntItemsLoaded = 0;
  int cntItemsNotLoaded = 0;
  int cntRecipesLoaded = 0;
  int cntRecipesNotLoaded = 0;
  int cntSubRecipesLoaded = 0;
  int cntSubRecipesNotLoaded = 0;
  int cntRecipeItemsLoaded = 0;
  int cntRecipeItemsNotLoaded = 0;
  int cntSubRecipeItemsLoaded = 0;
  int cntSubRecipeItemsNotLoaded = 0;
  int cntConditionsLoaded = 0;
  int cntConditionsNotLoaded = 0;
  int cntDataRecorderLoaded = 0;
  int cntDataRecorderNotLoaded = 0;
  int cntAlarmDispatcherLoaded = 0;
  int cntAlarmDispatcherNotLoaded = 0;
  int cntAlarmServerLoaded = 0;
  int cntAlarmServerNotLoaded = 0;
  int cntAlarmConsumerLoaded = 0;
  int cntAlarmConsumerNotLoaded = 0;


  public SaxLoader(){
    super();
  }


  /******************** PUBLIC Metoden **********************/

  /**
   * load the project from an Url
   *
   * @param project Project, in the data should be stored
   * @param url URL, from where the project should be read
   * @throws IOException
   * @throws ProjectLoadingException
   */
  public void loadProject(Project project, URL url) throws IOException, ProjectLoadingException{
    // An IOException from opening the URL reaches the caller unwrapped.
    InputStream is = url.openStream();
    try{
      this.loadProject(project, is);
    }
    finally{
      is.close();
    }
  }

  /**
   * load the project from an InputStream
   *
   * @param project Project, in the data should be stored
   * @param is InputStream, from where the project should be read
   * @throws IOException
   * @throws ProjectLoadingException
   */
  public void loadProject(Project project, InputStream is) throws IOException, ProjectLoadingException{
    reader = null;

    // create the parser
    try{
      // Uses the default SAX reader. Any failure here is swallowed so that the fallback class
      // named below is tried.
      reader = XMLReaderFactory.createXMLReader();
    }
    catch(Exception e){
      // do nothing here
    }

    if (reader == null){
      // Default Parser kann nicht erzeugt werden versuche den eingebauten
      // zu starten
      try{
        // try other parsers
        reader = XMLReaderFactory.createXMLReader("com.bluecast.xml.Piccolo");
      }
      catch(SAXException e){
        // Fehler beim Parsen der XML-Datei: Parserfehler
        String msg = "SaxLoader.loadProject: ParseError: " + e.getMessage() + "!";
        // Both failure paths are logged as fatal and wrapped, so callers see only
        // ProjectLoadingException.
        logger.fatal(msg);
        throw new ProjectLoadingException(e);
      }
      catch(Throwable e){
        // Unbekannter Fehler beim Parsen der XML-Datei: Parserfehler
        String msg = "SaxLoader.loadProject: " + e + "!";
        logger.fatal(msg);
        throw new ProjectLoadingException(e);
      }
    }
    this.loadProject(project, is, reader);
  }


  /**
   * load the project from an Url
   *
   * @param project Project, in the data should be stored
   * @param url URL, from where the project should be read
   * @param reader XMLReader, with which the file should be parsed
   * @throws IOException
   * @throws ProjectLoadingException
   */
  public void loadProject(Project project, URL url, XMLReader reader) throws IOException, ProjectLoadingException{
    InputStream is = url.openStream();
    try{
      this.loadProject(project, is, reader);
    }
    finally{
      is.close();
    }
  }

  /**
   * load the project from an InputStream
   *
   * @param project Project, in the data should be stored
   * @param is InputStream, from where the project should be read
   * @param reader XMLReader, with which the file should be parsed
   * @throws IOException
   * @throws ProjectLoadingException
   */
  public void loadProject(Project project, InputStream is, XMLReader reader) throws ProjectLoadingException{
    // Counters and recipeReferences are reset here, so a second load on the same instance starts
    // with fresh counts and resolves only its own references.
    this.resetLoadState();
    this.project = project;
    InputSource is2 = new InputSource(is);

    // turn on validation
    boolean doValidation = true;
    // Validation is requested but optional. A parser that rejects the feature only logs a warning
    // and parses without validation.
    try{
      // the required property...
      reader.setFeature("http://xml.org/sax/features/validation",doValidation);
    }
    catch(Exception ex){
      // but if the parser does not support/recognize it...
      logger.warn("SaxLoader.loadProject: Sax-Parser does not support validating - trying to parse the file anyway!");
    }

    // External general entities are switched off; a parser without that feature is used as it is.
    try{
      // do not resolve external general entities
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
    }
    catch(Exception ex){
      // the parser does not support/recognize the feature
    }

    try{
      // This object is both the content handler and the error handler, so all of its act fields
      // follow this one parse.
      reader.setEntityResolver(new DaccXMLConfig());
      reader.setContentHandler(this);
      reader.setErrorHandler(this);
      // parse
      reader.parse(is2);
    }
    catch(SAXException e){
      // Fehler beim Parsen der XML-Datei: Parserfehler
      String msg = "SaxLoader.loadProject: ParseError: " + e.getMessage() + "!";
      logger.fatal(msg);
      throw new ProjectLoadingException(e);
    }
    catch(Throwable e){
      // Unbekannter Fehler beim Parsen der XML-Datei: Parserfehler
      String msg = "SaxLoader.loadProject: " + e + "!";
      // Throwable also covers IOException from reading the stream and runtime exceptions from the
      // handler methods; all of them end as ProjectLoadingException.
      logger.fatal(msg);
      throw new ProjectLoadingException(e);
    }
  }

  private void resetLoadState(){
    this.recipeReferences.removeAllElements();
    cntDataSourcesLoaded = cntDataSourcesNotLoaded = cntGroupsLoaded = cntGroupsNotLoaded = 0;
    cntItemsLoaded = cntItemsNotLoaded = cntRecipesLoaded = cntRecipesNotLoaded = 0;
    cntSubRecipesLoaded = cntSubRecipesNotLoaded = cntRecipeItemsLoaded = cntRecipeItemsNotLoaded = 0;
    cntSubRecipeItemsLoaded = cntSubRecipeItemsNotLoaded = cntConditionsLoaded = cntConditionsNotLoaded = 0;
    cntDataRecorderLoaded = cntDataRecorderNotLoaded = cntAlarmDispatcherLoaded = cntAlarmDispatcherNotLoaded = 0;
    cntAlarmServerLoaded = cntAlarmServerNotLoaded = cntAlarmConsumerLoaded = cntAlarmConsumerNotLoaded = 0;
  }

  /**************** SAX-Parser-Metoden **********************/

  /**
   * report the end of the document for the resume
   */
  public void endDocument(){

    // Create resume
    String msg = "SaxLoader.endDocument: Project-Loading-Statistic:\n" +
        "=================================================\n" +
        this.cntDataSourcesLoaded + " datasource(s) loaded\n" +
        this.cntDataSourcesNotLoaded + " datasource(s) not loaded\n" +
        this.cntGroupsLoaded + " group(s) loaded\n" +
        this.cntGroupsNotLoaded + " group(s) not loaded\n" +
        this.cntItemsLoaded + " item(s) loaded\n" +
        this.cntItemsNotLoaded + " item(s) not loaded\n" +
        this.cntRecipesLoaded + " recipe(s) loaded\n" +
        this.cntRecipesNotLoaded + " recipe(s) not loaded\n" +
        this.cntSubRecipesLoaded + " subrecipe(s) loaded\n" +
        this.cntSubRecipesNotLoaded + " subrecipe(s) not loaded\n" +
        this.cntConditionsLoaded + " condition(s) loaded\n" +
        this.cntConditionsNotLoaded + " condition(s) not loaded\n" +
        this.cntRecipeItemsLoaded + " recipe item(s) loaded\n" +
        this.cntRecipeItemsNotLoaded + " recipe item(s) not loaded\n" +
        this.cntSubRecipeItemsLoaded + " subrecipe item(s) loaded\n" +
        this.cntSubRecipeItemsNotLoaded + " subrecipe item(s) not loaded\n" +
        this.cntDataRecorderLoaded + " datarecorder(s) loaded\n" +
        this.cntDataRecorderNotLoaded + " datarecorder(s) not loaded\n" +
        this.cntAlarmDispatcherLoaded + " alarmdispatcher loaded\n" +
        this.cntAlarmDispatcherNotLoaded + " alarmdispatcher not loaded\n" +
        this.cntAlarmServerLoaded + " alarmserver loaded\n" +
        this.cntAlarmServerNotLoaded + " alarmserver not loaded\n" +
        this.cntAlarmConsumerLoaded + " alarmconsumer loaded\n" +
        this.cntAlarmConsumerNotLoaded + " alarmconsumer not loaded\n" +
        "=================================================\n";

    // Print resume
    if(logger.isDebugEnabled()){
      // The statistic is written at info level, but only when debug is enabled for this category.
      logger.info(msg);
    }
  }

  /**
   * report the start of an element
   *
   * @param arg0 String, the namespace URI
   * @param localName String, the local name (without prefix)
   * @param qName String, the qualified name (with prefix)
   * @param attributes Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  public void startElement(String arg0, String localName, String qName, Attributes attributes){
    // The element handling is split into three independent if-chains: this one, the one starting
    // at observetime and the one starting at recordvar. Each tag name appears in only one chain,
    // so at most one handler runs per element. A runtime exception that a handler does not catch
    // itself leaves this method and stops the parse. loadProject then rethrows it as a
    // ProjectLoadingException. The container ids set below are changed only by start tags and
    // never reset by end tags, so an item or condition goes to whichever matching container tag
    // started last.
    if(localName.equals("project")){
      this.startProject(localName, attributes);
    }
    else if(localName.equals("baseunitsystem")){
      this.startBaseUnitSystem(localName, attributes);
    }
    else if(localName.equals("baseunit")){
      this.startBaseUnit(localName, attributes);
    }
    else if(localName.equals("unitsystem")){
      this.startUnitSystem(localName, attributes);
    }
    else if(localName.equals("unit")){
      this.startUnit(localName, attributes);
    }
    else if(localName.equals("itempool")){
      this.actItemContainerId = ITEMPOOL_ID;
    }
    else if(localName.equals("datasource")){
      this.startDatasource(localName, attributes);
    }
    else if(localName.equals("group")){
      this.startGroup(localName, attributes);
      // Set after startGroup, so items inside this group are routed to it even when it could not
      // be created; createGroupItem then refuses them.
      this.actItemContainerId = GROUP_ID;
    }
    else if(localName.equals("item")){
      this.startItem(localName, attributes);
    }
    else if(localName.equals("itemref")){
      this.startItemRef(localName, attributes);
    }
    else if(localName.equals("valueformat")){
      this.startValueFormat(localName, attributes);
    }
    else if(localName.equals("validator")){
      this.startValidator(localName, attributes);
    }
    else if(localName.equals("customizer")){
      this.startCustomizer(localName, attributes);
    }
    else if(localName.equals("property")){
      this.startProperty(localName, attributes);
    }
    else if(localName.equals("string")){
      this.addString(localName, attributes);
    }
    else if(localName.equals("parameter")){
      this.startParameter(localName, attributes);
    }
    else if(localName.equals("recipe")){
      this.startRecipe(localName, attributes);
      // A recipe sets both the item target and the condition target. A subrecipe switches both to
      // itself, and they keep pointing there until the next recipe or subrecipe starts.
      this.actItemContainerId = RECIPE_ID;
      this.actConditionContainerId = RECIPE_ID;
    }
    else if(localName.equals("subrecipe")){
      this.startSubRecipe(localName, attributes);
      this.actItemContainerId = SUBRECIPE_ID;
      this.actConditionContainerId = SUBRECIPE_ID;
    }
    else if(localName.equals("recipereference")){
      this.startRecipeReference(localName, attributes);
    }
    else if(localName.equals("condition")){
      this.startCondition(localName, attributes);
      // Items inside a condition are parked for endCondition rather than added to the recipe.
      this.actItemContainerId = CONDITION_ID;
    }
    else if(localName.equals("datarecorder")){
      this.startDataRecorder(localName, attributes);
    }
    else if(localName.equals("scopeconfiguration")){
      // The configuration kind is recorded here. Nested observetime, samplemode, variables,
      // variable, item and description elements all switch on it.
      this.actConfigurationContainerId = SCOPE_CONFIGURATION_ID;
      this.startScopeConfiguration(localName, attributes);
    }
    else if(localName.equals("groupconfiguration")){
      this.actConfigurationContainerId = GROUP_CONFIGURATION_ID;
      this.startGroupConfiguration(localName, attributes);
    }
    else if(localName.equals("qtrconfiguration")){
      this.actConfigurationContainerId = QTR_CONFIGURATION_ID;
      this.startQtrConfiguration(localName, attributes);
    }
    if(localName.equals("observetime")){
      this.startObserveTime(localName, attributes);
    }
    else if(localName.equals("samplemode")){
      this.startSampleMode(localName, attributes);
    }
    else if(localName.equals("qtrsamplemode")){
      this.startQtrSampleMode(localName, attributes);
    }
    else if(localName.equals("recordingmode")){
      this.startRecordingMode(localName, attributes);
    }
    else if(localName.equals("timereference")){
      this.startTimeReference(localName, attributes);
    }
    else if(localName.equals("variables")){
      // Items inside variables are routed to the current variable. startVariables reads the
      // configuration kind set by the enclosing configuration element.
      this.actItemContainerId = DATARECORDER_VARIABLES_ID;
      this.startVariables(localName, attributes);
    }
    if(localName.equals("recordvar")){
      this.startVariable(localName, attributes);
    }
    else if(localName.equals("workvar")){
      this.startVariable(localName, attributes);
    }
    else if(localName.equals("datarecordervar")){
    	this.startDataRecorderVariable(localName,attributes);
    }
    else if(localName.equals("description") || localName.equals("datarecorderdescription")){
      this.startDescription(localName, attributes);
    }
    else if(localName.equals("trigger")){
      this.startTrigger(localName, attributes);
    }
    else if(localName.equals("obsinterrupt")){
      this.startObsInterrupt(localName, attributes);
    }
    else if(localName.equals("eventproc")){
      this.startEventProc(localName, attributes);
    }
    else if(localName.equals("interrupt")){
      this.startInterrupt(localName, attributes);
    }
    else if(localName.equals("alarmdispatcher")){
      this.startAlarmDispatcher(localName, attributes);
    }
    else if(localName.equals("alarmserver")){
      this.startAlarmServer(localName, attributes);
      // Set after the server has started so that alarmcategory elements inside it go to this
      // server. It stays set until another server or consumer starts.
      this.actAlarmCategoryContainerId = ALARMSERVER_ID;
    }
    else if(localName.equals("alarmconsumer")){
      this.startAlarmConsumer(localName, attributes);
      this.actAlarmCategoryContainerId = ALARMCONSUMER_ID;
    }
    else if(localName.equals("alarmcategory")){
      this.startAlarmCategory(localName, attributes);
    }
    else if(localName.equals("alarmconsumecondition")){
      this.startAlarmConsumeCondition(localName, attributes);
    }

    else if(localName.equals("configDescription")){
      this.startConfigDescription(attributes);
    }
  }

  private void startConfigDescription(Attributes attributes){
    // The name goes to the first configuration that is set, checked in the order scope, qtr,
    // trend.
    String description = attributes.getValue("name");
    if(actScopeConfig != null){
      actScopeConfig.setDescription(description);
    }
    else if(actQtrConfig != null){
      actQtrConfig.setDescription(description);
    }
    else if(actTrendConfig != null){
      actTrendConfig.setDescription(description);
    }
  }

  /**
   * report the end of an element
   *
   * @param arg0 String, the namespace URI
   * @param localName String, the local name (without prefix)
   * @param qName String, the qualified name (with prefix)
   */
  public void endElement(String arg0, String localName, String qName){
    if(localName.equals("project")){
      this.endProject();
    }
    else if(localName.equals("datasource")){
      this.endDataSource();
    }
    else if(localName.equals("group")){
      this.endGroup();
    }
    else if(localName.equals("item")){
      this.endItem();
    }
    else if(localName.equals("validator")){
      this.endValidator();
    }
    else if(localName.equals("customizer")){
      this.endCustomizer();
    }
    else if(localName.equals("recipe")){
      this.endRecipe();
    }
    else if(localName.equals("subrecipe")){
      this.endSubRecipe();
    }
    else if(localName.equals("condition")){
      this.endCondition();
    }
    else if(localName.equals("recordvar")){
      this.endRecordVariable();
    }
    else if(localName.equals("workvar")){
      this.endWorkVariable();
    }
    else if(localName.equals("datarecordervar")){
    	this.endDataRecorderVariable();
    }
    else if(localName.equals("description")){
      this.endDescription();
    }
    else if(localName.equals("datarecorderdescription")){
      this.endDataRecorderDescription();
    }
    else if(localName.equals("scopeconfiguration")){
      this.endScopeConfiguration();
    }
    else if(localName.equals("groupconfiguration")){
      this.endGroupConfiguration();
    }
    else if(localName.equals("datarecorder")){
      this.endDataRecorder();
    }
    else if(localName.equals("alarmdispatcher")){
      this.endAlarmDispatcher();
    }
    else if(localName.equals("alarmserver")){
      this.endAlarmServer();
    }
    else if(localName.equals("alarmconsumer")){
      this.endAlarmConsumer();
    }
    else if(localName.equals("alarmcategory")){
      this.endAlarmCategory();
    }
    else if(localName.equals("alarmconsumecondition")){
      this.endAlarmConsumeCondition();
    }
  }

  /**
   * receive notification of character data.
   *
   * @param ch char[], the characters
   * @param start int, the start position in the character array
   * @param length int, the number of characters to use from the character array
   * @throws SAXException
   */
  public void characters(char[] ch, int start, int length) throws org.xml.sax.SAXException{
    // Text is collected only between startDescription, which sets the field to "", and
    // endDescription, which sets it back to null. SAX may split one text node across several
    // calls, so the pieces are appended.
    if(this.description != null){
      this.description = this.description + (new String(ch, start, length));
    }
  }

  /******************** private Methoden **********************/
  /**
   * handle the start of a project. <p>
   *
   * Initialize the actConf and the actPropertyCapable with the project object <p>
   */
  private void startProject(String localName, Attributes attributes){
    // The project is the first target of parameter and property elements, until a datasource,
    // group, item or other configurable takes over.
    this.actConf = this.project;
    this.actPropertyCapable = this.project;
  }

  /**
   * handle the end of a project. <p>
   *
   * resolve the collected recipe references
   */
  private void endProject(){

    // References are resolved only here, after the whole file has been read, so a recipe may refer
    // to one defined further down.
    for(int i = 0; i < this.recipeReferences.size(); i++){
      RecipeReference ref = (RecipeReference)this.recipeReferences.elementAt(i);
      String subName = ref.key;
      String recipeName = ref.value;

      // subRecipe is the recipe that held the recipereference element (key). recipe is the one it
      // named (value), and it is added into subRecipe.
      Recipe recipe = this.project.getRecipe(recipeName);
      Recipe subRecipe = this.project.getRecipe(subName);
      try{
        subRecipe.addSubRecipe(recipe);
      }
      catch(InstantiationException e){
        // A duplicate name only logs, and the remaining references are still resolved.
        logger.error("SaxLoader.endProject: The name of the subrecipe already exists!");
      }
      finally{
        this.actPropertyCapable = null;
      }
    }
  }

  /**
   * handle the start of an base unit system element. <p>
   * create a base unit system
   *
   * @param localName String
   * @param attributes Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  private void startBaseUnitSystem(String localName, Attributes attributes){
    // extract the name of the base unit system <p>
    String baseUnitSystemName = attributes.getValue("id");

    try{
      this.project.getUnitManager().createBaseUnitSystem(baseUnitSystemName);
    }
    catch(InstantiationException e){
      String msg = "SaxLoader.startBaseUnitSystem: Can't create BaseUnitSystem '" + baseUnitSystemName + "'!";
      logger.error(msg);
      this.actExtUnitSystem = null;
    }
  }

  /**
   * handle the start of an base unit element. <p>
   * Add a base unit to the base unit system
   *
   * @param localName String
   * @param attributes Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  private void startBaseUnit(String localName, Attributes attributes){
    // extract the name of the unit <p>
    String unitID = attributes.getValue("id");
    String unitDescription = attributes.getValue("description");

    // Base units go to the unit manager's base unit system. Failures are logged and loading goes
    // on.
    try{
      // add the unit to the unitSystem
      this.project.getUnitManager().getBaseUnitSystem().addUnit(unitID,
          unitDescription);
    }
    catch(Exception e){
      String msg = "SaxLoader.startBaseUnit: Can't add unit '" +
          unitID + "'!";
      logger.error(msg);
    }
  }

  /**
   * handle the start of an unitSystem element. <p>
   * create a new unitSystem
   *
   * @param localName String, the local name (without prefix)
   * @param attributes Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  private void startUnitSystem(String localName, Attributes attributes){
    // extract the name of the unitSystem <p>
    String unitSystemName = attributes.getValue("id");

    try{
      // add the unitSystem to the UnitManager
      this.actExtUnitSystem = this.project.getUnitManager().createExtUnitSystem(
          unitSystemName);
    }
    catch(InstantiationException e){
      String msg = "SaxLoader.startUnitSystem: Can't create unitSystem '" +
          unitSystemName + "'!";
      logger.error(msg);
      this.actExtUnitSystem = null;
    }
  }

  /**
   * handle the start of an unit element. <p>
   * Add a unit to the unitSystem
   *
   * @param localName String, the local name (without prefix)
   * @param attributes Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  private void startUnit(String localName, Attributes attributes){
    // extract the name of the unit <p>
    String unitID = attributes.getValue("id");
    String offsetStr = attributes.getValue("offset");
    String factorStr = attributes.getValue("factor");
    String unitDescription = attributes.getValue("description");

    // get the variables
    double offset = Double.valueOf(offsetStr).doubleValue();
    // offset and factor are parsed outside the try. A missing or non-numeric value throws out of
    // startElement and stops the whole load.
    double factor = Double.valueOf(factorStr).doubleValue();

    // Units go into the most recent unitsystem. If that one could not be created, the call fails
    // on null and is only logged.
    try{
      // add the unit to the unitSystem
      this.actExtUnitSystem.addUnit(unitID, offset, factor,
          unitDescription);
    }
    catch(Exception e){
      String msg = "SaxLoader.startUnit: Can't add unit '" +
          unitID + "'!";
      logger.error(msg);
    }
  }

  /**
   * handle the start of a datasource element. <p>
   *
   * Create a new datasource and add it to the project <p>
   *
   * @param localName String, the local name (without prefix)
   * @param attributes Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object
   */
  private void startDatasource(String localName, Attributes attributes){
    // set the currently configurable null because only the current created
    // datasource are able to configurate (others are named by parameter!)
    this.actConf = null;

    // extract the type of the datasource <p>
    String DatasourceType = attributes.getValue("type");

    // extract the name of the datasource <p>
    String DatasourceName = attributes.getValue("name");

    // extract the activation of the datasource <p>
    String activatedStr = attributes.getValue("activated");

    // extract the host (address) and the protocol <p>
    String DatasourceHost = attributes.getValue("address");
    String DatasourceProtocol = attributes.getValue("protocol");

    // actConf was cleared first so that parameters of a datasource that fails to be created are
    // not applied to the previous configurable. For activated, Boolean.valueOf yields true only
    // for "true" in any case, so a missing value means deactivated.
    try{
      // create the specific datasource and add it to the project <p>
      this.actDatasource = this.project.createDataSource(DatasourceType,
          DatasourceName, DatasourceHost, DatasourceProtocol);

      // (de)activate the datasource
      this.actDatasource.setActivated(Boolean.valueOf(activatedStr));

      // if success set the Configurable
      this.actConf = this.actDatasource;
      String msg = "DataSource(" + DatasourceType + ", " + DatasourceName + ", " + DatasourceHost + ", " + DatasourceProtocol + ") added to Project.";
      logLineColDebug(msg);
      // Property elements now go to this datasource.
      this.actPropertyCapable = this.actDatasource;
    }
    catch(Exception e){
      this.actDatasource = null;
      this.actPropertyCapable = null;

      // send Exception to logger
      this.logLineColError(e);
    }
  }

  /**
   * handle the end of a datasource element. <p>
   *
   * increase the number of loaded/not loaded datasources
   *
   */
  private void endDataSource(){
    // Increase the loaded-counter for the statistics
    if(this.actDatasource != null){
      this.cntDataSourcesLoaded++;
    }

    // increase the not-loaded-counter for the statistics
    else{
      this.cntDataSourcesNotLoaded++;
    }
  }

  /**
   * handle the start of a group element. <p>
   * Add a new group to actual datasource
   *
   * @param localName String, the local name (without prefix)
   * @param attributes Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  private void startGroup(String localName, Attributes attributes){
    // set the currently configurable null because only the current created
    // group are able to configurate (others are named by parameter!)
    this.actConf = null;

    // set the actual group null because it will not be created when no
    // DataSource is avaible (cause prevention for not cancel the loading)
    this.actGroup = null;

    // extract the name of the group <p>
    String groupName = attributes.getValue("name");

    // extract the mode of the group <p>
    String modeStr = attributes.getValue("mode");

    // test whether DataSource exists <p>
    if(this.actDatasource == null){
      // Without a datasource the group is skipped. actGroup stays null, so its items are counted
      // as not loaded and its itemrefs are refused.
      String msg = "no DataSource => Group '" + groupName + "' ignored.";
      logLineColWarn(msg);
    }
    else{

      try{
        // create the group in the actual datasource <p>
        this.actGroup = this.actDatasource.createGroup(groupName, modeStr);

        // if success set the Configurable
        this.actConf = this.actGroup;
        String msg = "Group '" + groupName + "' added to DataSource " +
            this.actDatasource.getName() + ".";
        logLineColDebug(msg);
        this.actPropertyCapable = this.actGroup;
      }
      catch(Exception e){
        // set the configurable and actual group null for no changes
        this.actConf = null;
        this.actPropertyCapable = null;
        this.actGroup = null;

        // send Exception to logger
        this.logLineColError(e);
      }
    }
  }

  /**
   * end an group element <p>
   *
   */
  private void endGroup(){
    // Increment the number of loaded groups
    if(this.actGroup != null){
      this.cntGroupsLoaded++;
    }

    // no group added => increment the not-loaded-counter
    else{
      this.cntGroupsNotLoaded++;
    }

    // release the group
    this.actGroup = null;

    // no need to configurate the group anymore
    this.actConf = null;
  }

  /**
   *
   * handle the start of an item element. This method creates the
   * ItemData object for the current item; it is added to its container
   * at the end of the element. <p>
   *
   * @param localName String, the local name (without prefix)
   * @param attributes Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  private void startItem(String localName, Attributes attributes){

    // extract the className of the current new Item
    String cClassName = attributes.getValue("class");

    // extract the name of the new item <p>
    String itemName = attributes.getValue("name");

    // extract the name of the source of the new item <p>
    String itemSourceName = attributes.getValue("sourceName");

    // extract the name of the datatype of the new item <p>
    String itemDatatypeName = attributes.getValue("datatype");
    // exstract the arrayLength of the new item <p>
    String item_arrayLengthName = attributes.getValue("arrayLength");
    // extract the dataLength
    String itemDataLengthStr = attributes.getValue("dataLength");
    // extract the accesstype
    String itemAccessTyp = attributes.getValue("access");
    // extract the key
    String itemKeyTyp = attributes.getValue("key");
    // extract the valueformat-Name
    String valueFormatName = attributes.getValue("valueformat");
    // set default values
    int arrayLength = 1;
    int dataLength = 0;
    DataType dataType = null;

    this.actItemData = new ItemData(true);

    try{
      dataType = DataType.getDataType(itemDatatypeName);
      // Defaults for absent attributes: arrayLength 1, access "rw", and a key equal to the item
      // name. A missing dataLength becomes 0 below.
      if(item_arrayLengthName == null){
        arrayLength = 1;
      }
      else{
        arrayLength = Integer.parseInt(item_arrayLengthName);
      }

      // modify access and key
      if(itemAccessTyp == null){
        itemAccessTyp = "rw";
      }
      if(itemKeyTyp == null){
        itemKeyTyp = itemName;
      }
    }
    catch(NumberFormatException e){
      // This clause comes before the IllegalArgumentException one because NumberFormatException is
      // a subclass of it. In the other order this catch would be unreachable and would not
      // compile. It is reached for a non-numeric arrayLength.
      this.actItemData.setErrorMsg(this.createLineColMessage("arrayLength = " + item_arrayLengthName));
    }
    catch(IllegalArgumentException e){
      // Any other IllegalArgumentException from the block lands here and is reported against the
      // datatype attribute.
      this.actItemData.setErrorMsg(this.createLineColMessage("datatype = " + itemDatatypeName));
    }
    catch(Exception e){
      this.actItemData.setErrorMsg(this.createLineColMessage(e.getMessage()));
    }

    try{
      if(itemDataLengthStr == null){
        dataLength = 0;
      }
      else{
        dataLength = Integer.parseInt(itemDataLengthStr);
      }
    }
    catch(NumberFormatException e){
      this.actItemData.setErrorMsg(this.createLineColMessage("dataLength = " + itemDataLengthStr));
    }

    // An unknown value format only warns, and the name is still stored in the item data. Formats
    // are looked up in the project, so a valueformat element must come before the items that use
    // it to avoid the warning.
    if(valueFormatName != null){
      ValueFormat vf = this.project.getValueFormat(valueFormatName);
      if(vf == null){
        logger.warn("SaxLoader.startItem: ValueFormat " + valueFormatName + " for item " + itemName + " not found.");
      }
    }

    // create ItemData
    ItemData parseData = this.actItemData;
    this.actItemData = new ItemData(cClassName, itemName, itemSourceName,
                                    dataType, arrayLength, dataLength,
                                    itemAccessTyp, itemKeyTyp, valueFormatName);
    if(parseData.getErrorMsg().length() > 0){
      this.actItemData.setErrorMsg(parseData.getErrorMsg().trim());
    }
    // Nested property elements now go to this item data until endItem clears it.
    this.actPropertyCapable = this.actItemData;
  }

/**
 * end an item element. This method adds the configured item data
 * to the appropriate item pool.
 *
 * Add the created itemData object to the specified container
 *
 */
private void endItem() {
  // The target depends only on the last container tag seen. With id 0 (no container tag yet) or
  // any id not listed, no case matches and the item data is simply released below.
  switch (this.actItemContainerId){
    case (GROUP_ID): {
      // Item-Statistik
      if (this.createGroupItem()) {
        this.cntItemsLoaded++;
      }
      else {
        this.cntItemsNotLoaded++;
      }
      break;
    }
    // Pool items skip the error check that group and recipe items go through and are not counted
    // in the statistic. This path needs a current datasource.
    case (ITEMPOOL_ID): {
      this.actDatasource.getItemPool().addItemData(this.actItemData);
      break;
    }
    case (RECIPE_ID): {
      // Item-Statistik
      if (this.addRecipeItemData(this.actItemData)) {
        this.cntRecipeItemsLoaded++;
      }
      else {
        this.cntRecipeItemsNotLoaded++;
      }
      break;
    }
    case (SUBRECIPE_ID): {
      // Item-Statistik
      if (this.addSubRecipeItemData(this.actItemData)) {
        this.cntSubRecipeItemsLoaded++;
      }
      else {
        this.cntSubRecipeItemsNotLoaded++;
      }
      break;
    }
    // Condition items are not added anywhere here. They are parked for endCondition, which hands
    // them to createRecipeCondition. Only the last item inside a condition is kept.
    case (CONDITION_ID): {
      this.actConditionItemData = this.actItemData;
      break;
    }
    // Items inside a variables element belong to the variable started by the enclosing recordvar,
    // workvar or datarecordervar element, chosen by the configuration kind. That variable must
    // already exist, so the item has to be nested inside the variable element.
    case (DATARECORDER_VARIABLES_ID): {
        switch(this.actConfigurationContainerId) {
          case (SCOPE_CONFIGURATION_ID): {
            this.scopeVariable.setItemData(this.actItemData);
            break;
          }
          case (GROUP_CONFIGURATION_ID): {
            this.dataRecorderVariable.setItemData(this.actItemData);
            break;
          }
          case (QTR_CONFIGURATION_ID): {
            this.qtrVariable.setItemData(this.actItemData);
            break;
          }
        }
        this.actItemData = null;
        this.actPropertyCapable = null;
        return;
    }
  }
  this.actItemData = null;
  this.actPropertyCapable = null;
}



  /**
   * handle the start of an item reference. This method adds the referenced
   * item from the itemData pool to the appropriate group
   *
   * @param localName String, the local name (without prefix)
   * @param attributes Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  private void startItemRef(String localName, Attributes attributes){
    // extract the key
    String itemName = attributes.getValue("name");

    // An itemref needs a created group. Otherwise the item is only logged, not counted.
    if(this.actGroup == null){
      String msg = "SaxLoader.startItemRef: Item '" + itemName + "' not loaded because: group not loaded!";
      logger.error(msg);
      return;
    }

    try{
      // Takes the item by name. Failures are logged and loading goes on.
      this.actGroup.createItem(itemName);
    }
    catch(Exception e){
      logger.error(e.getMessage());
    }
  }

  /**
   * creates and adds a valueFormat to the project
   *
   * @param localName String, the local name (without prefix)
   * @param attributes Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  private void startValueFormat(String localName, Attributes attributes){
    // extract the className <p>
    String vfClassName = attributes.getValue("class");

    String vfPattern = attributes.getValue("pattern");

    String vfName = attributes.getValue("name");

    Object o = null;
    try{
      // create the valueFormat
      Class clazz = Class.forName(vfClassName);
      // The class needs a public constructor taking a single String, which receives the format
      // name. A missing class, a missing constructor or a class that is not a ValueFormat all fall
      // into the general catch below.
      Constructor constructor = clazz.getConstructor(new Class[] {String.class});
      o = constructor.newInstance(new Object[] {vfName});
      ValueFormat vf = (ValueFormat)o;

      vf.setFormatPattern(vfPattern);
      // add the valueFormat to the valueFormat pool
      this.project.addValueFormat(vf);
    }
    catch(java.lang.IllegalArgumentException e){
      // Any IllegalArgumentException from the block is reported as a pattern that could not be
      // applied.
      String msg = "SaxLoader.startValueFormat: Couldn't apply pattern " + vfPattern + " to " + vfClassName;
      this.logLineColError(msg);
    }
    catch(Exception e){
      this.logLineColError("SaxLoader.startValueFormat: Couldn't create ValueFormat !");
    }
  }

  /**
   * handle the parameter for set operations for the currently active configurable
   *
   * @param localName String, the local name (without prefix)
   * @param attributes Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  private void startParameter(String localName, Attributes attributes){
    String parameterName = null;
    String parameterValue = null;

    // don't care if no Configurable is ready
    if(this.actConf != null){
      try{
        parameterName = attributes.getValue("name");
        parameterValue = attributes.getValue("value");
        // Any exception from setParameter is logged with the position in the file, and loading
        // goes on.
        this.actConf.setParameter(parameterName, parameterValue);
      }
      catch(Exception e){
        String msg = "Couldn't set parameter " + parameterName + " = " + parameterValue + " to " + this.actConf.getClass().getName();
        this.logLineColError(msg);
      }
    }
    else{
      // Parameter elements with no current configurable, for example inside a group that failed,
      // are dropped with a debug message.
      this.logLineColDebug("nothing to set parameter");
    }
  }

  /**
   * handle the property parameter for set operations for the currently active IPropertyCapable
   *
   * @param localName String, the local name (without prefix)
   * @param attributes Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  private void startProperty(String localName, Attributes attributes){
    String propertyName = null;
    String propertyValue = null;

    // don't care if no IPropertyCapable is ready
    if(this.actPropertyCapable != null){
      try{
        propertyName = attributes.getValue("name");
        propertyValue = attributes.getValue("value");
        // Any exception from addProperty is logged with the position in the file, and loading goes
        // on.
        this.actPropertyCapable.addProperty(propertyName, propertyValue);
      }
      catch(Exception e){
        String msg = "couldn't set property " + propertyName + " = " +
            propertyValue + " to " +
            this.actPropertyCapable.getClass().getName();
        this.logLineColError(msg);
      }
    }
    else{
      this.logLineColDebug("no object to set property");
    }
  }

  /**
   *
   * receive the class name of the validator and save it in
   * actValidatorClassName
   *
   * @param localName String, the local name (without prefix)
   * @param attributes Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  private void startValidator(String localName, Attributes attributes){
    this.actValidatorClassName = attributes.getValue("class");
  }

  /**
   * create the validator and add it to the current item
   *
   */
  private void endValidator(){
    // validator object
    Validator validator = null;

    try{
      // The strings gathered by addString from string elements nested in this validator are passed
      // to loadClass and cleared afterwards, so they do not carry over to the next element that
      // uses them. A failure is recorded as an error message on the current item, so the validator
      // must be nested inside an item.
      validator = (Validator)this.loadClass(this.project, this.actValidatorClassName, this.getAktStringArray());
    }
    catch(Exception e){
      this.actItemData.setErrorMsg(e.getMessage());
    }
    this.actItemData.addValidator(validator);

    // always clear actValidatorClassName because no class was add
    this.clearAktStringArray();
    this.actValidatorClassName = null;
  }

  /**
   * receive the class name of the customizer and save it in
   * actCustomizerClassName
   *
   * @param localName String, the local name (without prefix)
   * @param attributes Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  private void startCustomizer(String localName, Attributes attributes){
    this.actCustomizerClassName = attributes.getValue("class");
  }

  /**
   * create the customizer and add it to the current item
   *
   */
  private void endCustomizer(){
    // customizer object
    ValueCustomizer customizer = null;

    try{
      customizer = (ValueCustomizer)this.loadClass(this.project, this.actCustomizerClassName, this.getAktStringArray());
    }
    catch(Exception e){
      this.actItemData.setErrorMsg("Couldn't create Customizer ");
    }

    // A null result without an exception is reported the same way as a failed load.
    if(customizer == null){
      this.actItemData.setErrorMsg("Couldn't create Customizer ");
    }

    this.actItemData.setCustomizer(customizer);

    // always clear actValidatorClassName because no class was add
    this.clearAktStringArray();
    this.actValidatorClassName = null;
  }

  /**
   * handle the start of a recipe reference
   *
   * @param localName String, the local name (without prefix)
   * @param attributes Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  private void startRecipeReference(String localName, Attributes attributes){
    // Must sit inside a recipe that was created; otherwise the reference is ignored. Only the two
    // names are stored now; endProject resolves them.
    if(this.actRecipe == null){
      logLineColWarn("no Recipe => RecipeReference '" + attributes.getValue("name") + "' ignored!");
      return;
    }
    this.recipeReferences.addElement(new RecipeReference(this.actRecipe.getName(), attributes.getValue("name")));
  }

  /**
   *
   * handle the start of a recipe element. <p>
   * create a new recipe.
   *
   * @param localName String, the local name (without prefix)
   * @param attributes Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  private void startRecipe(String localName, Attributes attributes){
    // set the actual recipe null because it will not be created actively
    // (cause prevention for not cancel the loading)
    this.actRecipe = null;

    // extract the name of the recipe <p>
    String recipeName = attributes.getValue("name");

    try{
      // create the recipe in the project <p>
      this.actRecipe = this.project.createRecipe(recipeName);

      String msg = "Recipe '" + recipeName + "' added.";
      logLineColDebug(msg);
    }
    catch(Exception e){
      // set the actual recipe null for no changes
      this.actRecipe = null;

      // send Exception to logger
      this.logLineColError(e);
    }
  }

  /**
   * end a recipe element <p>
   *
   */
  private void endRecipe(){
    // Increment the number of loaded recipes
    if(this.actRecipe != null){
      this.cntRecipesLoaded++;
    }

    // no recipe added => increment the not-loaded-counter
    else{
      this.cntRecipesNotLoaded++;
    }

    // release the recipe
    this.actRecipe = null;

  }

  /**
   * handle the start of a subrecipe element. <p>
   *  Add a subrecipe to actual recipe
   *
   * @param localName String, the local name (without prefix)
   * @param attributes Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  private void startSubRecipe(String localName, Attributes attributes){

    // set the actual subrecipe null because it will not be created when no
    // Recipe is avaible (cause prevention for not cancel the loading)
    this.actSubRecipe = null;

    // extract the name of the subrecipe <p>
    String subRecipeName = attributes.getValue("name");

    // test whether Recipe exists <p>
    if(this.actRecipe == null){
      String msg = "no Recipe => SubRecipe '" + subRecipeName + "' ignored!";
      logLineColWarn(msg);
    }
    else{

      try{
        // create the subrecipe in the actual recipe <p>
        this.actSubRecipe = this.actRecipe.createSubRecipe(subRecipeName);

        String msg = "SubRecipe '" + subRecipeName + "' added to Recipe '" +
            this.actRecipe.getName() + "'.";
        logLineColDebug(msg);
      }
      catch(Exception e){
        // set the actual subrecipe null for no changes
        this.actSubRecipe = null;

        // send Exception to logger
        this.logLineColError(e);
      }
    }
  }

  /**
   * end a subrecipe element <p>
   *
   */
  private void endSubRecipe(){
    // Increment the number of loaded subrecipes
    if(this.actSubRecipe != null){
      this.cntSubRecipesLoaded++;
    }

    // no subrecipe added => increment the not-loaded-counter
    else{
      this.cntSubRecipesNotLoaded++;
    }

    // release the subrecipe
    this.actSubRecipe = null;

  }

  /**
   *
   * handle the start of a condition element. <p>
   * receive the class name of the condition and save it in
   * actRecipeConditionClassName
   *
   * @param localName String, the local name (without prefix)
   * @param attributes Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  private void startCondition(String localName, Attributes attributes){
    this.actRecipeConditionClassName = attributes.getValue("class");
  }

  /**
   * handle the end of an condition element <p>
   *
   * create the condition and add it to the current recipe or subrecipe
   *
   */
  private void endCondition(){
    // condition object
    RecipeCondition cond = null;

    try{
      // The condition receives the item data of the last item nested in it (null if there is none)
      // and the strings from nested string elements. actConditionContainerId decides between
      // recipe and subrecipe. With any other value the condition is built but neither added nor
      // counted.
      cond = this.createRecipeCondition(this.actRecipeConditionClassName, this.project, this.actConditionItemData, this.getAktStringArray());
      switch (this.actConditionContainerId) {
        case (RECIPE_ID):
          // Condition-Statistik
          if (this.addRecipeCondition(cond)) {
            this.cntConditionsLoaded++;
          }
          else {
            this.cntConditionsNotLoaded++;
          }
          break;

        case (SUBRECIPE_ID):
          // Condition-Statistik
          if (this.addSubRecipeCondition(cond)) {
            this.cntConditionsLoaded++;
          }
          else {
            this.cntConditionsNotLoaded++;
          }
          break;
      }
    }
    catch(Exception e){
      this.logLineColError(e);
    }

    // always clear actRecipeConditionClassName because no class was add
    this.clearAktStringArray();
    this.actRecipeConditionClassName = null;
    // Reset so the next condition does not reuse this item.
    this.actConditionItemData = null;
  }

  /**
   * handle the starting of a datarecorder
   * Create a new datarecorder and set it up.
   *
   * @param localName String, the local name (without prefix)
   * @param attrs Attributes, the attributes attached to the element. If there are no attributes
   */
  private void startDataRecorder(String localName, Attributes attrs){

    // extract the DataRecorderName
    String datarecorderName = attrs.getValue("name");

    // extract the DataRecorderClassName
    String datarecorderClass = attrs.getValue("class");

    // extract the activation attribute
    String activated = attrs.getValue("activated");

    // map the old scope class name to the new one
    if (datarecorderClass.equals("at.dravovio.vis.dacc.proxy.m1.scope.Scope")) {
      // The class attribute is required. The test above calls equals on it outside any try, so a
      // missing attribute ends the whole load.
      datarecorderClass = "at.dravovio.vis.dacc.proxy.m1.rec.scope.Scope";
    }

    // Test whether DataSource exists
    if (this.actDatasource == null) {
        String msg = "no DataSource => DataRecorder '" + datarecorderName +
            "' ignored.";
        logLineColWarn(msg);
    }
    else {
      // create the datarecorder
      try {
        // Create the datarecorder and set it as configurable
        this.actDataRecorder = this.actDatasource.createDataRecorder(datarecorderClass, datarecorderName);
        // Boolean.valueOf gives true only for "true" in any case, so a missing or different value
        // deactivates the recorder.
        this.actDataRecorder.setActivated(Boolean.valueOf(activated));
        // Parameter elements directly inside the datarecorder now configure it.
        this.actConf = this.actDataRecorder;

        String msg = "DataRecorder '" + datarecorderName +
            "' added to DataSource " + this.actDatasource.getName() + ".";
        logLineColDebug(msg);
      } catch (Exception e) {
        // Set the datarecorder null
        this.actDataRecorder = null;

        // send Exception to logger
        this.logLineColError(e);
      }
    }
  }

  /**
   * start the handling of a scope configuration
   *
   * @param localName String, the local name (without prefix)
   * @param attrs Attributes, the attributes attached to the element. If there are no attributes
   */
  protected void startScopeConfiguration(String localName, Attributes attrs){
    // Test whether DataRecorder exists
    if (this.actDataRecorder == null) {
      String msg = "no DataRecorder => ScopeConfiguration ignored.";
      logLineColWarn(msg);
    } else {
      // The configuration is kept even if setConfig rejects it, so the nested elements are still
      // read into it and their errors are logged.
      this.actScopeConfig = new ScopeConfig(false);
      try {
        this.actDataRecorder.setConfig(this.actScopeConfig);
      } catch (ConfigException e) {
        this.logLineColError(e.getMessage());
      }
    }
  }

  /**
   * start the handling of a group configuration
   *
   * @param localName String, the local name (without prefix)
   * @param attrs Attributes, the attributes attached to the element. If there are no attributes
   */
  protected void startGroupConfiguration(String localName, Attributes attrs){
    // Test whether DataRecorder exists
    if (this.actDataRecorder == null) {
        String msg = "no DataRecorder => GroupConfiguration ignored.";
        logLineColWarn(msg);
    }
    else {
      try {
        // The configuration is created inside the try, so a failure in its constructor or in
        // setConfig is logged and leaves the previous actTrendConfig in place.
        this.actTrendConfig = new TrendDataRecorderConfig(true);
        this.actDataRecorder.setConfig(this.actTrendConfig);
      }
      catch(Exception e){
        this.logLineColError(e.getMessage());
      }
    }
  }

  /**
   *
   * @param localName String
   * @param attrs Attributes
   *
   */
  private void startQtrConfiguration(String localName, Attributes attrs){
    // Test whether DataRecorder exists
    if (this.actDataRecorder == null) {
      String msg = "no DataRecorder => QtrConfiguration ignored.";
      logLineColWarn(msg);
    } else {
      try {
        this.actQtrConfig = new QtrConfig(true);
        this.actDataRecorder.setConfig(this.actQtrConfig);
      } catch (Exception e) {
        this.logLineColError(e.getMessage());
      }
    }
  }

  /**
   * handle the start of an observe-time-element <p>
   * Create a new observe time to the actual scopeConfig <p>
   *
   * @param localName String, the local name (without prefix)
   * @param attrs Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  private void startObserveTime(String localName, Attributes attrs){

    // extract the mode
    String modeStr = attrs.getValue("mode");

    // extract the unit <p>
    String unitStr = attrs.getValue("unit");

    // extract the interval
    String intervalStr = attrs.getValue("interval");

    try {
      switch (this.actConfigurationContainerId) {
        case (SCOPE_CONFIGURATION_ID): {
          // Units are compared ignoring case. A missing unit attribute throws here, and that is
          // only logged.
          if (unitStr.equalsIgnoreCase("MS")) {
            this.actScopeConfig.setObserveTime(new ObserveTimeMilli(intervalStr));
          }
          else if (unitStr.equalsIgnoreCase("US")) {
            this.actScopeConfig.setObserveTime(new ObserveTimeMicro(intervalStr));
          }
          else if (unitStr.equalsIgnoreCase("SEC")) {
            this.actScopeConfig.setObserveTime(new ObserveTimeSecond(intervalStr));
          }
          else if (unitStr.equalsIgnoreCase("TICKS") && (!modeStr.equalsIgnoreCase("SYNC"))) {
            this.actScopeConfig.setObserveTime(new ObserveTimeTick(intervalStr));
          }
          else {
            // Any unit other than MS, US or SEC gives a tick observe time, whatever the mode.
            this.actScopeConfig.setObserveTime(new ObserveTimeTick(intervalStr));
          }

          // set the time-base of the observe-time
          if (this.actScopeConfig.getObserveTime() != null) {
            ((ScopeObserveTime) this.actScopeConfig.getObserveTime()).setTimeBase(new ObserveTimeBase(modeStr.trim()));
          }
          break;
        }

        case (GROUP_CONFIGURATION_ID): {
          // Group and qtr configurations accept only MS. Any other unit leaves their observe time
          // unset, with no message.
          if (unitStr.equalsIgnoreCase("MS")) {
            this.actTrendConfig.setObserveTime(new TrendObserveTime(intervalStr));
          }
          break;
        }

        case (QTR_CONFIGURATION_ID): {
          if (unitStr.equalsIgnoreCase("MS")) {
            this.actQtrConfig.setObserveTime(new QtrObserveTime(intervalStr));
          }
          break;

        }
      }
    }
    catch (Exception e) {
      this.logLineColError(e);
    }
  }


  /**
   *
   * handle the start of a sample-mode-element <p>
   * Create a new sample mode to the actual scopeConfig <p>
   *
   * @param localName String, the local name (without prefix)
   * @param attrs Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  private void startSampleMode(String localName, Attributes attrs){
    String modeStr = null;
    String optionModeStr = null;
    String nbPointsStr = null;
    String nbPretrigStr = null;

    // extract the mode
    modeStr = attrs.getValue("mode");

    // extract the option mode <p>
    optionModeStr = attrs.getValue("operationmode");

    // extract the number of points
    nbPointsStr = attrs.getValue("nbpoints");

    // extract the number of pre triggers
    nbPretrigStr = attrs.getValue("nbpretrig");

    try {
      ScopeSampleMode sm = null;

      // Qtr configurations are not handled here; they use the qtrsamplemode element.
      switch (this.actConfigurationContainerId) {
        case (SCOPE_CONFIGURATION_ID): {
          // Single needs an operationmode of Standard or Pretrig; with any other value no sample
          // mode is set. A missing mode or operationmode throws, and that is logged.
          if (modeStr.equalsIgnoreCase("Single")) {
            if (optionModeStr.equalsIgnoreCase("Standard")) {
              sm = new SampleModeSingleStandard();
              sm.setNumberOfPoints(nbPointsStr);
              this.actScopeConfig.setSampleMode(sm);
            }
            else if (optionModeStr.equalsIgnoreCase("Pretrig")) {
              sm = new SampleModeSinglePretriggered();
              ((SampleModeSinglePretriggered) sm).setNumberOfPoints(nbPointsStr);
              ((SampleModeSinglePretriggered) sm).setNumberOfPretrig(nbPretrigStr);
              this.actScopeConfig.setSampleMode(sm);
            }
          }
          else if (modeStr.equalsIgnoreCase("Continuous")) {
            sm = new SampleModeContinuous();
            sm.setNumberOfPoints(nbPointsStr);
            this.actScopeConfig.setSampleMode(sm);
          }
          else if (modeStr.equalsIgnoreCase("Trend")) {
            sm = new SampleModeTrend();
            sm.setNumberOfPoints(nbPointsStr);
            this.actScopeConfig.setSampleMode(sm);
          }
          break;
        }
        case (GROUP_CONFIGURATION_ID): {
          if (modeStr.equalsIgnoreCase("Single")) {
            TrendSampleModeSingle tsm = new TrendSampleModeSingle(nbPointsStr);
            this.actTrendConfig.setSampleMode(tsm);
          }
          else if (modeStr.equalsIgnoreCase("Continuous")) {
            // For group configurations Continuous is logged as an error and no sample mode is set.
            logger.error("SaxLoader: SampleModeContious no longer supportet for TrendDatarecorder!");
          }
          else if (modeStr.equalsIgnoreCase("Trend")) {
            TrendSampleModeTrend tsm = new TrendSampleModeTrend(nbPointsStr);
            this.actTrendConfig.setSampleMode(tsm);
          }
          break;
        }
      }
    }
    catch (Exception e) {
      this.logLineColError(e);
    }
  }

  /**
   *
   * handle the start of a qtr-sample-mode-element <p>
   * Create a new sample mode to the actual qtrConfig <p>
   *
   * @param localName String
   * @param attrs Attributes
   */
  private void startQtrSampleMode(String localName, Attributes attrs){
    String modeStr = null;
    String optionModeStr = null;
    String nbPointsStr = null;
    String nbShotsStr = null;

    // extract the mode
    modeStr = attrs.getValue("mode");

    // extract the option mode <p>
    optionModeStr = attrs.getValue("operationmode");

    // extract nb-points
    nbPointsStr = attrs.getValue("nbpoints");

    // extract the number of shots<p>
    nbShotsStr = attrs.getValue("nbshots");

    try {
      AbstractQtrSampleMode sm = null;

      // This element always targets the qtr configuration. A mode other than Single, Continuous or
      // Trend sets nothing.
      if (modeStr.equalsIgnoreCase("Single")) {
        // nbpoints must be an integer here. A missing or non-numeric value throws
        // NumberFormatException, which is logged and leaves the sample mode unset.
        sm = new QtrSampleModeSingle(Integer.valueOf(nbPointsStr).intValue());
        sm.setNumberOfShots(nbShotsStr);
        this.actQtrConfig.setSampleMode(sm);
      }
      else if (modeStr.equalsIgnoreCase("Continuous")) {
        sm = new QtrSampleModeContinuous(Integer.valueOf(nbPointsStr).intValue());
        sm.setNumberOfShots(nbShotsStr);
        this.actQtrConfig.setSampleMode(sm);
      }
      else if (modeStr.equalsIgnoreCase("Trend")) {
        sm = new QtrSampleModeTrend(Integer.valueOf(nbPointsStr).intValue());
        sm.setNumberOfShots(nbShotsStr);
        this.actQtrConfig.setSampleMode(sm);
      }
    }
    catch (Exception e) {
      this.logLineColError(e);
    }
  }

  /**
   * handle the start of a recording-mode-element <p>
   * Create a new recording mode to the actual scopeConfig <p>
   *
   * @param localName String, the local name (without prefix)
   * @param attrs Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  private void startRecordingMode(String localName, Attributes attrs){
    String modeStr = null;
    String optionModeStr = null;

    // extract the mode
    modeStr = attrs.getValue("mode");

    // extract the number of blocks <p>
    optionModeStr = attrs.getValue("nbblock");

    try {
      // Only "Standard" (in any case) selects the standard mode. Every other value is taken as
      // blocked, with nbblock as the block count.
      if (modeStr.equalsIgnoreCase("Standard")) {
        this.actScopeConfig.setRecordingMode(new RecordingModeStandard());
      }
      else {
        this.actScopeConfig.setRecordingMode(new RecordingModeBlocked(
            optionModeStr));
      }
    }
    catch (Exception e) {
      this.logLineColError(e);
    }
  }

  /**
   * handle the start of time-reference-element <p>
   * Create a new time-reference to the actual scopeConfig <p>
   *
   * @param localName String, the local name (without prefix)
   * @param attrs Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  private void startTimeReference(String localName, Attributes attrs){
    TimeReference tr = null;

    // extract the id
    String idStr = attrs.getValue("name");

    // extract the init-value <p>
    String initValue = attrs.getValue("init");

    // Only InstantiationException is caught here. Any runtime exception leaves startElement and
    // ends the load.
    try {
      tr = new TimeReference(this.actScopeConfig, idStr, initValue);
      this.actScopeConfig.setTimeReference(tr);
    }
    catch (InstantiationException e) {
      this.logLineColError(e);
    }
  }

  /**
   * handle the start of a scope-channels-element <p>
   * Set the x-channelindex <p>
   *
   * @param localName String, the local name (without prefix)
   * @param attrs Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  private void startVariables(String localName, Attributes attrs){
    String xchannelIndex = attrs.getValue("xchannelindex");
    // Missing parameter means no xchannelindex is set
    if (xchannelIndex == null) {
        return;
    }
    // xchannelindex is parsed outside any try, so a non-numeric value throws NumberFormatException
    // out of startElement and stops the load. Qtr configurations ignore the attribute.
    switch (this.actConfigurationContainerId) {
      case (SCOPE_CONFIGURATION_ID): {
        ((VariablesContainer)this.actScopeConfig.getVariables()).setXChannelIndex(Integer.parseInt(xchannelIndex));
        break;
      }

      case (GROUP_CONFIGURATION_ID): {
        ((VariablesContainer)this.actTrendConfig.getVariables()).setXChannelIndex(Integer.parseInt(xchannelIndex));
        break;
      }
    }
  }

  /**
   *
   * handle the start of variable-element <p>
   * create a new variable for the actual scope or qtr configuration <p>
   *
   * @param localName String, the local name (without prefix)
   * @param attrs Attributes, the attributes attached to the element. If there are no attributes, it shall be an empty Attributes object.
   */
  private void startVariable(String localName, Attributes attrs){

    // extract the index attribute
    String index = attrs.getValue("index");

    // extract the activated attribute <p>
    String activated = attrs.getValue("activated");

    // extract the amplification attribute <p>
    String amplification = attrs.getValue("ampl");

    // extract the offset attribute <p>
    String offset = attrs.getValue("offs");

    // extract the init attribute <p>
    String init = attrs.getValue("init");

    String initold = attrs.getValue("initold");

    try {
      // create the correct variable;
      switch (this.actConfigurationContainerId) {
        case (SCOPE_CONFIGURATION_ID): {

          // Both recordvar and workvar arrive here, so the tag name picks the variable class.
          if (localName.equals("recordvar")) {
            this.scopeVariable = new ScopeRecordVariable(this.actScopeConfig);
          }
          else {
            this.scopeVariable = new ScopeWorkVariable(this.actScopeConfig);
          }

          this.scopeVariable.setIndex(index);
          this.scopeVariable.setActivated(activated);
          // Optional attributes are applied only when present, whereas index and activated are
          // passed even when missing.
          if (amplification != null) {
            this.scopeVariable.setAmplification(amplification);
          }

          if (offset != null) {
            this.scopeVariable.setOffset(offset);
          }

          if (init != null) {
            this.scopeVariable.setInitializationValue(init);
          }
          if (initold != null) {
            this.scopeVariable.setInitializationValueOld(initold);
          }

          // set the configurable
          this.actConf = this.scopeVariable;
          break;
        }
        case (QTR_CONFIGURATION_ID): {
          if (localName.equals("recordvar")) {
            this.qtrVariable = new QtrRecordVariable(this.actQtrConfig);
          }
          else {
            this.qtrVariable = new QtrWorkVariable(this.actQtrConfig);
          }
          this.qtrVariable.setIndex(index);
          this.qtrVariable.setActivated(activated);
          this.actConf = this.qtrVariable;
          break;
        }
      }
    }
    catch (Exception e) {
      this.logLineColError(e);
    }
  }

  /**
   *
   * @param localName String
   * @param attrs Attributes
   */
  private void startDataRecorderVariable(String localName,Attributes attrs){
	    // extract the index attribute
	    String index = attrs.getValue("index");

	    // extract the activated attribute <p>
	    String activated = attrs.getValue("activated");

	    // Always builds a trend variable for actTrendConfig, whatever the configuration kind.
	    try {

	      // create the variable;
	      this.dataRecorderVariable = new TrendRecordVariable(this.actTrendConfig);

	      this.dataRecorderVariable.setIndex(index);
	      this.dataRecorderVariable.setActivated(activated);

	      // set the configurable
	      this.actConf = this.dataRecorderVariable;
	    }
	    catch (Exception e) {
	      this.logLineColError(e);
	    }
  }

  /**
   * @param localName String
   * @param attributes Attributes
   */
  private void startDescription(String localName, Attributes attributes){
    // An empty string, not null, is what switches on collection in characters.
    this.description = "";
  }

  /**
   * set the collected description to the current datarecorder
   */
  private void endDataRecorderDescription(){
    if (this.actDataRecorder != null) {
      this.actDataRecorder.setDescription(this.description);
    }
    this.description = null;
  }

  /**
   * set the collected description to the current variable
   */
  private void endDescription(){
    // add description to the current variable
    switch (this.actConfigurationContainerId) {
      case (SCOPE_CONFIGURATION_ID): {
        // trim drops the surrounding whitespace, such as indentation and line breaks, that arrives
        // with the text.
        this.scopeVariable.setDescription(this.description.trim());
        break;
      }
      case (GROUP_CONFIGURATION_ID): {
        this.dataRecorderVariable.setDescription(this.description.trim());
        break;
      }
      case (QTR_CONFIGURATION_ID): {
        this.qtrVariable.setDescription(this.description.trim());
        break;
      }
    }
    // Back to null so that text outside a description is ignored again.
    this.description = null;
  }

  private void endRecordVariable(){
    // add the variable to the current configuration
    switch (this.actConfigurationContainerId) {
      case (SCOPE_CONFIGURATION_ID): {
        // The variable is added only at its end tag, after the nested item, description and
        // parameter elements have filled it. Only scope and qtr configurations are handled here;
        // trend variables go through endDataRecorderVariable.
        this.actScopeConfig.getVariables().addRecordVariable(this.scopeVariable);
        break;
      }
      case (QTR_CONFIGURATION_ID): {
        this.actQtrConfig.getVariables().addRecordVariable(this.qtrVariable);
        break;
      }
    }
  }

  private void endWorkVariable(){
    // add the variable to the current configuration
    switch (this.actConfigurationContainerId) {
      case (SCOPE_CONFIGURATION_ID): {
        this.actScopeConfig.getVariables().addWorkVariable(this.scopeVariable);
        break;
      }
      case (QTR_CONFIGURATION_ID): {
        this.actQtrConfig.getVariables().addWorkVariable(this.qtrVariable);
        break;
      }
    }
  }

  /**
   * The trend variable is added at its end tag, after its nested elements have been applied.
   */
  private void endDataRecorderVariable(){
	    // add the variable to the trend configuration
	    this.actTrendConfig.getVariables().addRecordVariable(this.dataRecorderVariable);
  }

  /**
   *
   * @param localName String
   * @param attrs Attributes
   */
  private void startTrigger(String localName, Attributes attrs){
    // temp vars
    IExpression expr = null;
    int userNummer = 0;

    // extract the type of the trigger
    String eventTypeAttrib = attrs.getValue("name");
    String expressionStr = attrs.getValue("string");

    try {
      // Trigger names are compared ignoring case, except for the TUSER prefix, which must be upper
      // case. Names not listed are ignored without a message. A missing name throws, and that is
      // logged.
      if (eventTypeAttrib.equalsIgnoreCase("TSTART")) {
        this.actScopeConfig.getTriggers().setStartTrigger(expressionStr, this.actScopeConfig);
      }
      else if (eventTypeAttrib.equalsIgnoreCase("TSTOP")) {
        this.actScopeConfig.getTriggers().setStopTrigger(expressionStr, this.actScopeConfig);
      }
      else if (eventTypeAttrib.equalsIgnoreCase("TSAMPLE")) {
        this.actScopeConfig.getTriggers().setSampleTrigger(expressionStr, this.actScopeConfig);
      }
      else if (eventTypeAttrib.startsWith("TUSER")) {
        // TUSER
        // get the number of the trigger
        userNummer = Integer.parseInt(eventTypeAttrib.substring(5));
        // create the expression
        expr = (new ExpressionFactory()).createTriggerExpression(expressionStr, this.actScopeConfig);
        // The index comes from the digits after the five-letter prefix: "TUSER3" gives 3. A suffix
        // that is not a number throws, and that is logged.
        UserTrigger userTrigger = new UserTrigger(expr);
        ((UserTrigger) userTrigger).setIndex(userNummer);
        this.actScopeConfig.getTriggers().addUserTrigger((UserTrigger) userTrigger);
      }
      else if (eventTypeAttrib.equalsIgnoreCase("TMAIN")) {
        // TMAIN and TPOST go to the qtr configuration; the other names go to the scope
        // configuration.
        this.actQtrConfig.getTriggers().setMainTrigger(new MainTrigger(new ExpressionFactory().
            createTriggerExpression(expressionStr, this.actQtrConfig)));
      }
      else if (eventTypeAttrib.equalsIgnoreCase("TPOST")) {
        this.actQtrConfig.getTriggers().addPostTrigger(new PostTrigger(new ExpressionFactory().
            createTriggerExpression(expressionStr, this.actQtrConfig)));
      }
    }
    catch (Exception e) {
      this.logLineColError(e);
    }
  }

  /**
   *
   * @param localName String
   * @param attrs Attributes
   */
  private void startObsInterrupt(String localName, Attributes attrs){
    // temp vars
    String cardTypeStr = null;
    String cardNumberStr = null;
    String chaNumberStr = null;
    String initValue = null;
    String incRef = null;
    String incMode = null;
    String initRef = null;

    // extract the card-type
    cardTypeStr = attrs.getValue("cardtype");
    // extract the card-number attrib
    cardNumberStr = attrs.getValue("cardnumber");
    // extract the cha-number attrib
    chaNumberStr = attrs.getValue("channumber");

    // extract the init-value
    initValue = attrs.getValue("initvalue");
    // extract the INC-reference
    incRef = attrs.getValue("increference");
    // extract the INC-mode
    incMode = attrs.getValue("incmode");
    // extract the init-reference
    initRef = attrs.getValue("initreference");

    try {
      // Card types are compared ignoring case. Anything other than MIO:DI or MIO:INC is logged and
      // ignored, and a missing cardtype throws, which is logged.
      if (cardTypeStr.equalsIgnoreCase("MIO:DI")) {
        this.actScopeConfig.setObserveInterrupt(new ObserveInterruptDIModule(
            cardNumberStr, chaNumberStr));
      }
      else if (cardTypeStr.equalsIgnoreCase("MIO:INC")) {
        ObserveInterruptINCModule obs = new ObserveInterruptINCModule(cardNumberStr, chaNumberStr);
        this.actScopeConfig.setObserveInterrupt(obs);

        if (initValue != null) {
          obs.setInitVal(initValue);
        }
        if (incRef != null) {
          obs.setIncRef(incRef);
        }
        if (incMode != null) {
          // Only the exact upper-case "AUTOLD" sets autold. Any other incmode clears it, and a
          // missing one leaves it untouched.
          if (incMode.equals("AUTOLD")) {
            obs.setAutold(true);
          }
          else {
            obs.setAutold(false);
          }
        }
        if (initRef != null) {
          obs.setInitRef(initRef);
        }
      }
      else {
        String msg = "wrong CardType => ObserveInterrupt ignored.";
        this.logLineColWarn(msg);
      }
    }
    catch (Exception e) {
      this.logLineColError(e);
    }
  }

  /**
   *
   * @param localName String
   * @param attrs Attributes
   */
  private void startEventProc(String localName, Attributes attrs) {
    // temp vars
    IExpression expr = null;
    int userNummer = 0;
    String expressionStr = null;
    String eventTypeStr = null;

    // extract the type of the event procedure
    eventTypeStr = attrs.getValue("name");

    // extract the Expression-String
    expressionStr = attrs.getValue("string");

    try {
      // The expression is built before the name is checked, so an invalid expression rejects the
      // event procedure whatever its kind.
      expr = (new ExpressionFactory()).createEventProcExpression(
          expressionStr, this.actScopeConfig);

      if (eventTypeStr.equalsIgnoreCase("ONSTART")) {
        StartEventProcedure ep = new StartEventProcedure(expr);
        this.actScopeConfig.getEventProcedures().setStartEventProcedure(ep);
      }
      else if (eventTypeStr.equalsIgnoreCase("ONSTOP")) {
        StopEventProcedure ep = new StopEventProcedure(expr);
        this.actScopeConfig.getEventProcedures().setStopEventProcedure(ep);
      }
      else if (eventTypeStr.equalsIgnoreCase("ONSAMPLE")) {
        SampleEventProcedure ep = new SampleEventProcedure(expr);
        this.actScopeConfig.getEventProcedures().setSampleEventProcedure(ep);
      }
      else
        if (!(eventTypeStr.compareTo("ONUSER") == 0)) {
          // Every name other than the three above and a bare "ONUSER" is read as ONUSER followed
          // by a number: "ONUSER2" gives index 2. A name whose part from the seventh character on
          // is not a number throws, and that is logged. A bare "ONUSER" is ignored.
          userNummer = Integer.parseInt(eventTypeStr.substring(6));
          UserEventProcedure ep = new UserEventProcedure(expr);
          ep.setIndex(userNummer);
          this.actScopeConfig.getEventProcedures().addUserEventProcedure(ep);
        }
    }
    catch (Exception e) {
      this.logLineColError(e);
    }
  }

  /**
   * handle the startInterrupt-element <p>
   *
   * @param localName String
   * @param attrs Attributes
   */

  private void startInterrupt(String localName, Attributes attrs) {
    // temp vars
    String indexStr = null;
    String modeStr = null;
    String cardNumberStr = null;
    String chaNumberStr = null;
    String eTypeStr = null;

    ErrorEventInterrupt ee = null;

    // extract the type of the interrupt
    indexStr = attrs.getValue("index");
    modeStr = attrs.getValue("mode");
    cardNumberStr = attrs.getValue("cardnumber");
    chaNumberStr = attrs.getValue("channumber");
    eTypeStr = attrs.getValue("etype");

    try {
      // Only mode ERROR (in any case) builds an ErrorInterrupt; every other mode builds an
      // EventInterrupt. A missing mode throws, and that is logged.
      if (modeStr.equalsIgnoreCase("ERROR")) {
        ee = (ErrorEventInterrupt) new ErrorInterrupt();
      }
      else {
        ee = new EventInterrupt();
      }
      // set the parameters
      ee.setIndex(indexStr);
      ee.setCardNumber(cardNumberStr);
      ee.setChannelNumber(chaNumberStr);
      ee.setEType(eTypeStr);

      // add the interrupt to the interrupt container
      this.actScopeConfig.getErrorEventInterrupts().addErrorEventInterrupt(ee);
    }
    catch (Exception e) {
      this.logLineColError(e);
    }
  }

  /**
   *
   * handle the end of a scope configuration element <p>
   *
   */
  private void endScopeConfiguration(){
  }

  /**
   * handle the end of a group configuration element <p>
   *
   */
  private void endGroupConfiguration(){
  }

  /**
   * handle the end of a datarecorder element
   *
   */
  private void endDataRecorder(){
    // Increase the success-status of started datarecorders
    if (this.actDataRecorder != null) {
      this.cntDataRecorderLoaded++;
    }
    else {
      // Increase the fail-status of not started datarecorder
      this.cntDataRecorderNotLoaded++;
    }

    // release the datarecorder and its configuration
    this.actDataRecorder = null;
    this.actScopeConfig = null;
    this.actQtrConfig = null;
    this.actTrendConfig = null;
    return;
  }

  private void startAlarmDispatcher(String localName, Attributes attrs){
    // reset the currently configurable
    this.actConf = null;

    // set the actAlarmDispatcher null because it will not be created when no
    // Project is avaible (cause prevention for not cancel the loading)
    this.actAlarmDispatcher = null;

    // extract the type of the dispatcher
    String dispatcherType = attrs.getValue("class");

    // extract the name of the dispatcher
    String dispatcherName = attrs.getValue("name");

    // Dispatchers are created in the project. Failures are logged and counted as not loaded at the
    // end tag.
    try {
      // create the dispatcher in the actual project
      this.actAlarmDispatcher = this.project.createAlarmDispatcher(
          dispatcherType, dispatcherName);

      String msg = "AlarmDispatcher(" + dispatcherType + ", " + dispatcherName +
          ") added to project.";
      logLineColDebug(msg);
    }
    catch (Exception e) {
      // set the actual dispatcher null for no changes
      this.actAlarmDispatcher = null;

      // send Exception to logger
      this.logLineColError(e);
    }
  }

  private void endAlarmDispatcher() {
    // Increase the success-status of started alarmdispatchers
    if (this.actAlarmDispatcher != null) {
      this.cntAlarmDispatcherLoaded++;
    }
    else {
      // Increase the fail-status of not started alarmdispatchers
      this.cntAlarmDispatcherNotLoaded++;
    }

    // release the alarmdispatcher
    this.actAlarmDispatcher = null;
    return;
  }

  private void startAlarmServer(String localName, Attributes attrs){
    // reset the currently configurable
    this.actConf = null;

    // set the actAlarmServer null because it will not be created when no
    // AlarmDispatcher is avaible (cause prevention for not cancel the loading)
    this.actAlarmServer = null;

    // extract the type of the server
    String serverType = attrs.getValue("class");

    // extract the name of the server
    String serverName = attrs.getValue("name");

    // Servers are created in the most recent dispatcher. Without one the call throws, which is
    // logged and counted as not loaded at the end tag.
    try {
      // create the server in the actual dispatcher
      this.actAlarmServer = this.actAlarmDispatcher.createAlarmServer(serverType, serverName);

      String msg = "AlarmServer(" + serverType + ", " + serverName +
          ") added to project.";
      logLineColDebug(msg);
    }
    catch (Exception e) {
      // set the actual server null for no changes
      this.actAlarmServer = null;

      // send Exception to logger
      this.logLineColError(e);
    }
  }

  private void endAlarmServer() {
    // Increase the success-status of started alarmservers
    if (this.actAlarmServer != null) {
      this.cntAlarmServerLoaded++;
    }
    else {
      // Increase the fail-status of not started alarmservers
      this.cntAlarmServerNotLoaded++;
    }

    // release the alarmserver
    this.actAlarmServer = null;
    return;
  }

  private void startAlarmConsumer(String localName, Attributes attrs){
    // reset the currently configurable
    this.actConf = null;

    // set the actAlarmConsumer null because it will not be created when no
    // AlarmDispatcher is available (cause prevention for not cancel the loading)
    this.actAlarmConsumer = null;

    // extract the type of the consumer
    String consumerType = attrs.getValue("class");

    // extract the name of the consumer
    String consumerName = attrs.getValue("name");

    // Consumers are created in the most recent dispatcher. Without one the call throws, which is
    // logged and counted as not loaded at the end tag.
    try {
      // create the consumer in the actual dispatcher
      this.actAlarmConsumer = this.actAlarmDispatcher.createAlarmConsumer(consumerType, consumerName);

      String msg = "AlarmConsumer(" + consumerType + ", " + consumerName +
          ") added to project.";
      logLineColDebug(msg);
    }
    catch (Exception e) {
      this.actAlarmServer = null;

      // send Exception to logger
      this.logLineColError(e);
    }
  }

  private void endAlarmConsumer(){
    // Increase the success-status of started alarmconsumers
    if (this.actAlarmConsumer != null) {
      this.cntAlarmConsumerLoaded++;
    }
    else {
      // Increase the fail-status of not started alarmconsumers
      this.cntAlarmConsumerNotLoaded++;
    }

    // release the alarmconsumer
    this.actAlarmConsumer = null;
    return;
  }

  /**
   * The category object is built only at the end tag. Until then, its parameters are collected in
   * AlarmCategoryData and its strings in the string list.
   */
  private void startAlarmCategory(String localName, Attributes attrs){
    // extract the class attribute value
    this.actAlarmCategoryClassName = attrs.getValue("class");

    // reset the caracter-array-list
    this.clearAktStringArray();

    // create the data-class for storing the alarmcategory parameters
    this.actAlarmCategoryData = new AlarmCategoryData();

    // set the acutal alramcategory to be the actual configurable
    this.actConf = this.actAlarmCategoryData;
    return;
  }

  /**
   * Server categories are built with loadAlarmCategoryClass, which also receives the current
   * server; consumer categories are built with loadClass. Both exits below clear the same state,
   * so the next category starts empty.
   */
  private void endAlarmCategory(){
    AlarmCategory cat = null;

    // try to create a category
    try{
      // check what attachesto ...
      if (this.actAlarmCategoryContainerId == ALARMSERVER_ID){
        // add the category to a server
        cat = (AlarmCategory)this.loadAlarmCategoryClass(this.project, this.actAlarmServer, this.actAlarmCategoryClassName, this.getAktStringArray());
      }
      else {
        // add the category to a consumer
        cat = (AlarmCategory)this.loadClass(this.project, this.actAlarmCategoryClassName, this.getAktStringArray());
      }
      // copy the parameters to the category
      Enumeration parameters = this.actAlarmCategoryData.getSupportedParameters();
      // The parameters gathered from nested parameter elements are copied onto the new category
      // one by one.
      while(parameters.hasMoreElements()){
        // get the name of the parameter
        String parameterName = parameters.nextElement().toString();

        // set the parameter-value
        cat.setParameter(parameterName, this.actAlarmCategoryData.getParameter(parameterName));
      }
    }
    catch(Exception e){
      // send Exception to logger
      this.logLineColError(e);

      // cleans up
      this.clearAktStringArray();
      // Same cleanup as on success, so a failed category leaves no parameters or strings behind
      // for the next one.
      this.actAlarmCategoryClassName = null;
      this.actAlarmCategoryData = null;
      this.actConf = null;
      return;
    }

    // try to add the category to the owner
    if(!this.addAlarmCategory(cat)){
      this.logLineColError("SaxLoader.endAlarmCategory: AlarmCategory " + this.actAlarmCategoryClassName + " could not be added!");
    }

    // cleans up
    this.clearAktStringArray();
    this.actAlarmCategoryClassName = null;
    this.actAlarmCategoryData = null;
    this.actConf = null;
    return;
  }

  private void startAlarmConsumeCondition(String localName, Attributes attrs) {
    // extract the class attribute value
    this.actAlarmConsumeConditionClassName = attrs.getValue("class");
    return;
  }

  private void endAlarmConsumeCondition() {
    AlarmConsumeCondition cond = null;

    try {
      // Needs a current consumer; without one this throws, and that is logged. The strings from
      // nested string elements are passed to loadClass and cleared afterwards.
      cond = (AlarmConsumeCondition) this.loadClass(this.project, this.actAlarmConsumeConditionClassName, this.getAktStringArray());
      this.actAlarmConsumer.addConsumeCondition(cond);
    }
    catch (Exception e) {
      // send Exception to logger
      this.logLineColError(e);
    }

    // cleans up
    this.clearAktStringArray();
    this.actAlarmConsumeConditionClassName = null;
    return;
  }

  /******************** PRIVATE Methodenen **********************/

  /**
   * add the created recipe condition to the current recipe
   *
   * @param recipeCondition RecipeCondition
   * @return boolean true if condition was added successfully to the recipe
   */
  private boolean addRecipeCondition(RecipeCondition recipeCondition){
    // no need to add null recipecondition
    if (recipeCondition == null){
      // A null condition or a missing recipe is refused and counted as not loaded by endCondition.
      return false;
    }

    if(this.actRecipe == null){
      logger.error("SaxLoader.addRecipeCondition: Conditon not loaded because: recipe not loaded!");
      return false;
    }
    this.actRecipe.addCondition(recipeCondition);

    // success
    return true;
  }

  /**
   * add the created subrecipe condition to the current subrecipe
   *
   * @param recipeCondition RecipeCondition
   * @return boolean true if condition was added successfully to the subrecipe
   */
  private boolean addSubRecipeCondition(RecipeCondition recipeCondition){
    // no need to add null recipecondition
    if (recipeCondition == null){
      // A null condition or a missing subrecipe is refused and counted as not loaded by
      // endCondition.
      return false;
    }

    if(this.actSubRecipe == null){
      logger.error("SaxLoader.addSubRecipeCondition: Conditon not loaded because: subrecipe not loaded!");
      return false;
    }
    this.actSubRecipe.addCondition(recipeCondition);

    // success
    return true;
  }

  /**
   * add the created itemData object to the current recipe <p>
   *
   * @param itemData ItemData
   * @return boolean true if item was added successfully to the recipe else false
   */
  boolean addRecipeItemData(ItemData itemData){

    // no need to add null itemData
    if (itemData == null){
      // Refused, and so counted as not loaded by endItem, when the data is null, carries an error,
      // has no current recipe, or is rejected by the recipe.
      return false;
    }

    // no need to add item with error msg
    if (itemData.isError()){
      return false;
    }

    if(this.actRecipe == null){
      String msg = "SaxLoader.addRecipeItemData: ItemData '" + itemData.getName() + "' not loaded because: recipe not loaded!";
      logger.error(msg);
      return false;
    }

    try{
      this.actRecipe.addItemData(itemData);
    }
    catch(Exception e){
      String msg = "SaxLoader.addRecipeItemData: ItemData '" + itemData.getName() + "' not loaded because: " + itemData.getErrorMsg()+ e + "!";
      logger.error(msg);
      return false;
    }

    // success
    return true;
  }

  /**
   * add the created itemData object to the current subrecipe
   *
   * @param itemData ItemData
   * @return boolean true if item was added successfully to the subrecipe else false
   */
  boolean addSubRecipeItemData(ItemData itemData){

    // no need to add null itemData
    if (itemData == null){
      // Same rules as addRecipeItemData, applied to the current subrecipe.
      return false;
    }

    // no need to add item with error msg
    if (itemData.isError()){
      return false;
    }

    if(this.actSubRecipe == null){
      String msg = "SaxLoader.addSubRecipeItemData: ItemData '" + itemData.getName() + "' not loaded because: subrecipe not loaded!";
      logger.error(msg);
      return false;
    }

    try{
      this.actSubRecipe.addItemData(itemData);
    }
    catch(Exception e){
      String msg = "SaxLoader.addSubRecipeItemData: ItemData '" + itemData.getName() + "' not loaded because: " + itemData.getErrorMsg()+ e + "!";
      logger.error(msg);
      return false;
    }

    // success
    return true;
  }

  /**
   *
   * Create the Item and add it to the actual group
   *
   * @return boolean true if the item was created
   */
  boolean createGroupItem(){
    // True only when the group returned an item. Items with an error message, and items with no
    // current group, are refused before creation.
    Item item = null;
    boolean retVal = false;

    // no need to add item with error msg
    if (this.actItemData.isError()){
      return false;
    }

    // no need to try if noactGroup <p>
    if(this.actGroup == null){
      String msg = "SaxLoader.createGroupItem: Item '" + this.actItemData.getName() +
          "' not loaded because: group not loaded!";
      logger.error(msg);
      return false;
    }
    try{
      item = this.actGroup.createItem(this.actItemData);
    }
    catch(Exception e){
      String msg = "SaxLoader.createGroupItem: Item '" + this.actItemData.getName() + "' not be created!" + " Cause: " + e.getMessage();
      logger.error(msg);
    }

    // sucess
    if (item != null){
      retVal = true;
    }
    return retVal;
  }

  /**
   *
   * add an alarmcategory
   *
   * @param cat AlarmCategory
   * @return boolean
   */
  private boolean addAlarmCategory(AlarmCategory  cat){
    // no need to add null-category
    if (cat == null){
      // Returns false for a null category, a missing owner or a failed add.
      return false;
    }

    // check where to add
    switch (this.actAlarmCategoryContainerId){
      case (ALARMSERVER_ID): {
        // test if action server is initialized
        if (this.actAlarmServer == null){
          return false;
        }

        // try to add the alarm-category to a server
        try{
          this.actAlarmServer.addCategory(cat);
        }
        catch(Exception e){
          // some error while adding the alarmcategory
          return false;
        }
        break;
      }
      case (ALARMCONSUMER_ID): {
        // test if action server consumer is initialized
        if (this.actAlarmConsumer == null) {
          return false;
        }
        // try to add the alarm-category to a consumer
        try {
          this.actAlarmConsumer.addCategory(cat);
        }
        catch (Exception e) {
          // some error while adding the alarmcategory
          return false;
        }
        break;
      }
    }
    // success
    return true;
  }


  // internal class for saving recipe references
  private class RecipeReference {
    /**
     * key is the name of the recipe holding the recipereference element; value is the name that
     * element refers to.
     */
    public String key = "";
    public String value = "";
    public RecipeReference(String key, String value){
      this.key = key;
      this.value = value;
    }
  }
}
