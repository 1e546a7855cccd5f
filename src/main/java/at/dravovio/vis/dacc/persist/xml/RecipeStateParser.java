/*
 * Builds a RecipeState tree from an XML document by acting as the SAX content and error handler
 * for a reader it configures. Start tags mostly save attributes into fields. The matching end tags
 * turn those fields into objects. Item, condition, state and sub state objects are then filed into
 * valid or invalid lists, chosen by container ids that earlier start tags set. Items are created
 * inside groups of a temporary Project and DataSource that exist only for one parse. A nested
 * recipestate is pushed on a stack and later attached to its parent as a sub recipe state. Any
 * value, container or class-loading failure is recorded in flags, and the public entry then
 * returns null instead of a partial result.
 */
package at.dravovio.vis.dacc.persist.xml;

import at.dravovio.sys.log.Category;
import at.dravovio.util.Configurable;
import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.Validator;
import at.dravovio.vis.dacc.VisException;
import at.dravovio.vis.dacc.WriteMode;
import at.dravovio.vis.dacc.recipe.RecipeCondition;
import at.dravovio.vis.dacc.recipe.RecipeState;
import at.dravovio.vis.dacc.recipe.RecipeStateCondition;
import at.dravovio.vis.dacc.recipe.RecipeStateImpl;
import at.dravovio.vis.dacc.recipe.SubRecipeState;
import at.dravovio.vis.dacc.recipe.SubRecipeStateImpl;
import at.dravovio.vis.dacc.value.DataType;
import at.dravovio.vis.dacc.value.Value;
import at.dravovio.vis.dacc.value.ValueCustomizer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * One instance holds all parse state in fields shared between handlers, so the order of elements
 * in the document decides which objects get built and where they go.
 */
final class RecipeStateParser extends DaccAbstractParser{

   /**
    * The SAX reader used when no reader is passed in
    */
   private XMLReader reader;

   /**
    * Here we hold the actual configurable
    */
   private Configurable actConf = null;
   /**
    * The state being built; after a nested recipestate ends it is replaced by the popped parent,
    * so at the end of the parse it is the outermost state.
    */
   private RecipeState actRecipeState = null;
   /**
    * Created by the first recipestate start and not pushed to then; each further recipestate start
    * pushes the state collected so far.
    */
   private Stack recipeStateStack = null;
   /**
    * Item created from an item element directly inside a conditionstate; read and cleared by
    * endConditionState.
    */
   private Item actConditionItem = null;

   /**
    * Class names saved by start tags and read by the matching end tags.
    */
   private String actRecipeStateConditionClassName, actRecipeConditionClassName, actCustomizerClassName, actValidatorClassName;

   /**
    * The used project
    * This is the Project in which the ValueFormats are looked up
    */
   private Project project = null;

   /**
    * A temporary project for helding the loaded Items
    */
   private Project tmpProject = null;

   /**
    * The temporary Source for helding the item groups in a source
    */
   private DataSource tmpRecipeStateDataSource = null;

   /**
    * The temproray group for helding all items
    */
   private Group actRecipeStateGroupItems = null;

   /**
    * The temproray group for helding all condition items
    */
   private Group actRecipeStateGroupConditionItems = null;


   private Group actSubRecipeStateGroupItems = null;
   private Group actSubRecipeStateGroupConditionItems = null;

   /**
    * the valid items in a recipe state
    */
   private Vector recipeStateValidItems = new Vector();

   /**
    * the invalid items in a recipe state
    */
   private Vector recipeStateInvalidItems = new Vector();

   /**
    * the valid items in a sub recipe state
    */
   private Vector subRecipeStateValidItems = new Vector();

   /**
    * the invalid items in a sub recipe state
    */
   private Vector subRecipeStateInvalidItems = new Vector();

   /**
    * The valid conditions in a recipe state
    */
   private Vector recipeStateValidConditions = new Vector();

   /**
    * The invalid conditions in a recipe state
    */
   private Vector recipeStateInvalidConditions = new Vector();

   /**
    * the valid conditions in a sub recipe state
    */
   private Vector subRecipeStateValidConditions = new Vector();

   /**
    * the invalid conditions in a sub recipe state
    */
   private Vector subRecipeStateInvalidConditions = new Vector();

   /**
    * Name/value pairs from recipestateproperty elements; this same table is passed to every
    * RecipeState built during the parse.
    */
   private Hashtable properties = new Hashtable();

   /**
    * SubRecipeState vector
    */
  private Vector subRecipeStates = new Vector();

   /**
    * Attributes of the actual RecipeState
    */
   String actRecipeStateRecipeName, actRecipeStateSourceProxy,
      actRecipeStateSourceProxyName,
      actRecipeStateProxyAddress,
      actRecipeStateVersion;

   /**
    * Attributes of the actual SubRecipeState
    */
   String actSubRecipeStateRecipeName,
      actSubRecipeStateSourceProxy,
      actSubRecipeStateSourceProxyName,
      actSubRecipeStateProxyAddress;

   /**
    * Which kind of state (recipestate or subrecipestate) the current items belong to; only start
    * tags change it, so it keeps its value after the matching end tag.
    */
   private int actRecipeStateContainerId = 0;
   /**
    * Selects the list or route for the next item; conditionstate and condition overwrite it, so
    * items after them are routed as condition items.
    */
   private int actItemContainerId = 0;
   /**
    * Set only by validconditions and invalidconditions, so a condition state is filed by the last
    * of these seen.
    */
   private int actConditionContainerId = 0;
   /**
    * These ids are only compared with each other, so all that matters is that they are distinct.
    */
   private static final int RECIPESTATE_ID = 0x0A;
   private static final int SUBRECIPESTATE_ID = 0x14;
   private static final int VALIDITEMS_ID = 0x1E;
   private static final int INVALIDITEMS_ID = 0x28;
   private static final int VALIDCONDITIONS_ID = 0x32;
   private static final int INVALIDCONDITIONS_ID = 0x3C;
   private static final int CONDITION_STATE_ID = 0x46;
   private static final int CONDITON_CONFIG_ID = 0x50;

   /**
    * Item data of the current item element; reassigned at every item start and nulled after a
    * regular item ends.
    */
   private ItemData actItemData = null;
   /**
    * Item data from an item inside a condition element, handed to the RecipeCondition factory in
    * endCondition.
    */
   private ItemData actConditionItemData = null;
   private RecipeCondition actRecipeCondition = null;

   /**
    * Value slots from createUnscaledValues, filled in order by value elements; cntItemValues
    * counts how many have been filled so far.
    */
   private Value[] actValue = null;
   private int cntItemValues = 0;
   /**
    * Set by any value, item or condition-class failure; makes readRecipeState return null.
    */
   private boolean invalidValueConfig = false;
   /**
    * Set when the temporary data source or groups can't be created; checked before
    * invalidValueConfig.
    */
   private boolean invalidItemContainer = false;

   /**
    * Class for Logging purpose in a category
    */
   private static Category logger =
      Category.getInstance(RecipeStateReader.class);

  /**
   * Reads in the RecipeState from the given URL.
   * @return the RecipeState or null on error
   */
   RecipeState readRecipeState(Project p,URL url) throws IOException {
      // The stream is closed in the finally block whether parsing returns a state, returns null or
      // throws.
      InputStream is = url.openStream();
      try {
         return readRecipeState(p,is);
      }
      finally {
         is.close();
      }
   }

   /**
   * Reads in the RecipeState
   * @return the RecipeState or null on error
   */
   RecipeState readRecipeState(Project p,InputStream is) throws IOException{
      try {
         // A factory failure is ignored here so the explicitly named driver below can be tried.
         reader = XMLReaderFactory.createXMLReader();
      }
      catch (Exception ee) {
      }
      // Only reached when no reader exists yet; if this driver can't be created either, the
      // failure is logged as fatal and null returned without parsing.
      if (reader == null) {
         try {
            reader = XMLReaderFactory.createXMLReader("com.bluecast.xml.Piccolo");
         }
         catch (Throwable e) {
            String msg = "RecipeStateParser.readRecipeState: "+e+"!";
            logger.fatal(msg);
            return null;
         }
      }
      return readRecipeState(p,is,reader);
   }

   RecipeState readRecipeState(Project p,URL url,XMLReader reader) throws IOException {
      InputStream is = url.openStream();
      try {
         return readRecipeState(p,is,reader);
      }
      finally {
         is.close();
      }
   }

   /**
   * Reads in the RecipeState
   * @return the RecipeState or null on error
   */
   RecipeState readRecipeState(Project p,InputStream is,XMLReader reader) throws IOException{
      //remember the Project to look up the ValueFormats and
      // other things
      project = p;

      // Reset per call so a value error from an earlier parse on this instance doesn't reject this
      // one.
      invalidValueConfig = false;
      InputSource source = new InputSource(is);
      try {
         // Validation is wanted but optional; a reader that rejects the feature still parses, just
         // without DTD checks.
         reader.setFeature("http://xml.org/sax/features/validation", true);
      }
      catch(Exception ee) {
         logger.warn("RecipeStateParser.readRecipeState: Sax-Parser does not support validating - trying to parse the file anyway!");
      }

      try{
         // Entities are resolved through a RecipeStateXMLState, and both content and error
         // callbacks go to this object, so SAX errors arrive through the inherited error handling.
         reader.setEntityResolver(new RecipeStateXMLState());
         reader.setContentHandler(this);
         reader.setErrorHandler(this);

         // Drives startElement, endElement and endDocument below; the result is left in
         // actRecipeState and the flags.
         reader.parse(source);
      }
      catch(SAXException ee) {
         // this is a fatal error
         String msg = "RecipeStateParser.readRecipeState: ParseError: "+ee.getMessage()+"!";
         logger.fatal(msg);
         // The temporary data source is removed on every exit path, including errors.
         removeItemContainer();
         return null;
      }
      catch (Throwable e) {
         String msg = "RecipeStateParser.readRecipeState: "+e+"!";
         logger.fatal(msg);
         removeItemContainer();
         return null;
      }

      // Cleanup runs before the flags are checked; a container failure is reported ahead of a
      // value failure, and only when both are clear is the built state returned.
      removeItemContainer();
      if(invalidItemContainer) {
         String msg = "RecipeStateParser.readRecipeState: Invalid ItemContainer!";
         logger.error(msg);
         return null;
      }
      else if(invalidValueConfig) {
         String msg = "RecipeStateParser.readRecipeState: Invalid values in xml file!";
         logger.error(msg);
         return null;
      }
      else
         return actRecipeState;
   }

   /**
   * SAX-Method --> end of document, log the loading statistic
   */
   public void endDocument() {
      // Counts come from the lists held at document end, so after nesting unwinds they describe
      // the last recipestate parsed, not the whole tree.
      String msg = "RecipeStateParser.endDocument: RecipeState-Loading-Statistic:\n"+
      "=============================================================\n"+
      recipeStateValidItems.size()+" valid item(s)\n"+
      recipeStateInvalidItems.size()+" invalid item(s)\n"+
      recipeStateValidConditions.size()+" valid condition(s)\n"+
      recipeStateInvalidConditions.size()+" invalid condition(s)\n"+
      subRecipeStates.size()+" subRecipeState(s)\n"+
      "==============================================================\n";
      // Logged at info level but built into output only when debug is enabled.
      if (logger.isDebugEnabled()) {
         logger.info(msg);
      }
   }

   /**
   * SAX-Method --> starttag found
   */
   public void startElement(String namespaceURI, String localName,
                           String qName, Attributes atts){
     // Dispatches on localName only; unknown elements are ignored. The container id is set after
     // startRecipeState returns, so it is already RECIPESTATE_ID for the items that follow.
     if(localName.equals("recipestate")) {
         startRecipeState(localName,atts);
         actRecipeStateContainerId = RECIPESTATE_ID;
         return;
     }
     if(localName.equals("subrecipestate")) {
         startSubRecipeState(localName,atts);
         actRecipeStateContainerId = SUBRECIPESTATE_ID;
         return;
     }
     if(localName.equals("validitems")) {
         actItemContainerId = VALIDITEMS_ID;
         return;
     }
     if(localName.equals("invaliditems")) {
         actItemContainerId = INVALIDITEMS_ID;
         return;
     }
     // Both ids are set: the item id routes items, the condition id survives the conditionstate
     // and condition elements that overwrite the item id, and endConditionState uses it to file
     // the condition.
     if(localName.equals("validconditions")) {
         actItemContainerId = VALIDCONDITIONS_ID;
         actConditionContainerId = VALIDCONDITIONS_ID;
         return;
     }
     if(localName.equals("invalidconditions")) {
         actItemContainerId = INVALIDCONDITIONS_ID;
         actConditionContainerId = INVALIDCONDITIONS_ID;
         return;
     }
     if(localName.equals("item")) {
         // startItem fills actItemData, so the value slots can only be created after it; the value
         // children then fill them.
         startItem(localName,atts);
         // get the responsibility for the values to create them
         actValue = actItemData.createUnscaledValues();
         return;
     }
       if(localName.equals("customizer")) {
           startCustomizer(localName,atts);
           return;
       }
       if(localName.equals("validator")) {
           // Only the class name is stored; the validator is built at the end tag once its string
           // arguments are collected.
           actValidatorClassName = atts.getValue("class");
           return;
       }
     if(localName.equals("property")) {
         startProperty(localName,atts);
         return;
     }
       if(localName.equals("recipestateproperty")) {
           startRecipeStateProperty(localName,atts);
           return;
       }
     if(localName.equals("value")) {
         startValue(localName,atts);
         return;
     }
     // Inside a conditionstate, an item before the condition element becomes the condition item;
     // the condition start then switches the route, so an item after it is taken as condition data
     // instead.
     if(localName.equals("conditionstate")) {
         startConditionState(localName,atts);
         actItemContainerId = CONDITION_STATE_ID;
         return;
     }
     if(localName.equals("condition")) {
         startCondition(localName,atts);
         actItemContainerId = CONDITON_CONFIG_ID;
         return;
     }
     // string elements go to addString; the validator, customizer and condition end handlers pass
     // getAktStringArray() to their factories and then clear it.
     if(localName.equals("string")) {
         addString(localName,atts);
         return;
     }
   }

   /**
    * SAX-Method --> endtag found
    */
   public void endElement(String namespaceURI, String localName,
                         String qName){
      // Independent ifs with one match each; container elements such as validitems have no end
      // handler, so their ids stay set until another start tag changes them.
      if (localName.equals("recipestate")) {
          endRecipeState();
      }
      if (localName.equals("subrecipestate")) {
          endSubRecipeState();
      }
      if(localName.equals("item")) {
          endItem();
      }
      if(localName.equals("customizer")) {
          endCustomizer();
      }
      if(localName.equals("validator")) {
          endValidator();
      }
      if(localName.equals("conditionstate")) {
          endConditionState();
      }
      if(localName.equals("condition")) {
          endCondition();
      }
   }

    /**
    * start a RecipeState --> remember the attributes
    */
   private void startRecipeState(String s,Attributes attr){
      // if the stack is null we have to create one
      if (recipeStateStack == null) {
         // First recipestate: there is no outer state to save.
         recipeStateStack = new Stack();
     }
      else {
         // we have to put the actual recipeState and subrecipeState together
         // and form a new actRecipeState and push the old one onto the stack
         SubRecipeState recipeState = new RecipeStateImpl(actRecipeStateRecipeName,actRecipeStateSourceProxy,actRecipeStateSourceProxyName,actRecipeStateProxyAddress,recipeStateValidItems,recipeStateInvalidItems,recipeStateValidConditions,recipeStateInvalidConditions);
         // Fresh lists are assigned so the pushed state keeps the ones just passed to it, while
         // initRecipeState clears only the new ones.
         recipeStateValidItems = new Vector();
         recipeStateInvalidItems = new Vector();
         recipeStateValidConditions = new Vector();
         recipeStateInvalidConditions = new Vector();
         ((RecipeState)recipeState).setVersion(actRecipeStateVersion);
         ((RecipeState)recipeState).setProperties(properties);

         // Saved until the nested recipestate ends and endRecipeState pops it.
         recipeStateStack.add(recipeState);
      }

      // Clears actRecipeState so endRecipeState builds a new state for this element.
      initRecipeState();

      actRecipeStateRecipeName = attr.getValue("recipeName");
      actRecipeStateSourceProxy = attr.getValue("sourceProxy");
      actRecipeStateSourceProxyName = attr.getValue("sourceProxyName");
      actRecipeStateProxyAddress = attr.getValue("sourceProxyAddress");
      actRecipeStateVersion = attr.getValue("version");
      // Must follow the attribute reads, because the data source is created from the proxy
      // attributes just stored.
      initItemContainer();
   }

   private void endRecipeState() {
      // Null means this element's own state hasn't been built; after a nested state ends, this
      // holds the popped parent and is reused.
      if (actRecipeState == null) {
         //create anew recipestate
         actRecipeState = new RecipeStateImpl(actRecipeStateRecipeName,actRecipeStateSourceProxy,actRecipeStateSourceProxyName,actRecipeStateProxyAddress,recipeStateValidItems,recipeStateInvalidItems,recipeStateValidConditions,recipeStateInvalidConditions);
         ((RecipeState)actRecipeState).setVersion(actRecipeStateVersion);
         ((RecipeState)actRecipeState).setProperties(properties);
      }

      SubRecipeState recipeState = null;
         // Sub recipe states collected since the last clear are attached to the current state and
         // the list emptied so the next state starts fresh.
         int cnt = subRecipeStates.size();
         for (int i = 0; i<cnt; i++) {
            recipeState = (SubRecipeState)subRecipeStates.elementAt(i);
            (actRecipeState).addSubRecipeState(recipeState);
         }
         subRecipeStates.clear();

      // Nested case: the finished state becomes a sub recipe state of the saved outer one, which
      // becomes current again.
      if (recipeStateStack.size() > 0) {
         RecipeState tempRecipeState = (RecipeState)recipeStateStack.pop();
         (tempRecipeState).addSubRecipeState(actRecipeState);
         actRecipeState = tempRecipeState;
      }
   }

   /**
    * start a SubRecipeState --> remember the attributes
    */
   private void startSubRecipeState(String s,Attributes attr){
      actSubRecipeStateRecipeName = attr.getValue("recipeName");
      actSubRecipeStateSourceProxy = attr.getValue("sourceProxy");
      actSubRecipeStateSourceProxyName = attr.getValue("sourceProxyName");
      actSubRecipeStateProxyAddress = attr.getValue("sourceProxyAddress");

      // Called after the recipe name is read, because the group names are built from it.
      initSubRecipeState();
   }

   /**
    * end of a SubRecipeState --> add the RecipeState to the Vector subRecipeStates
    */
   private void endSubRecipeState(){
           SubRecipeState recipeState = null;
           // Takes the sub recipe state's own lists and attributes; it is attached to its
           // recipestate only in endRecipeState.
           recipeState = new SubRecipeStateImpl(actSubRecipeStateRecipeName,
                                                actSubRecipeStateSourceProxy,
                                                actSubRecipeStateSourceProxyName,
                                                actSubRecipeStateProxyAddress,
                                                subRecipeStateValidItems,subRecipeStateInvalidItems,
                                                subRecipeStateValidConditions,subRecipeStateInvalidConditions);
      // Fresh lists so the next sub recipe state's clearing and additions work on new Vectors, not
      // on the ones just passed to SubRecipeStateImpl.
      subRecipeStateValidItems = new Vector();
      subRecipeStateInvalidItems = new Vector();
      subRecipeStateValidConditions = new Vector();
      subRecipeStateInvalidConditions = new Vector();
      subRecipeStates.addElement(recipeState);
   }

   private void startItem(String st,Attributes attr){

           String className = attr.getValue("class");
           String itemName = attr.getValue("name");
           String itemSrcName = attr.getValue("sourceName");
           String dataTypeStr = attr.getValue("datatype");
           String stArrayLength = attr.getValue("arrayLength");
           String stDataLength = attr.getValue("dataLength");
           String accessModes = attr.getValue("access");
           String sourceKey = attr.getValue("key");
           String valueFormatStr = attr.getValue("valueformat");

           // Defaults when attributes are missing: one array element, data length 0, and access
           // "rw".
           int arrayLength = 1;
           int dataLength = 0;
           DataType dataType = null;
           cntItemValues = 0;
           String errorMsg = null;
           String dataLengthErrorMsg = null;
           // Placeholder, replaced at the end of this method once the attributes are parsed.
           actItemData = new ItemData(true);

           // If the datatype lookup throws, the remaining steps are skipped, so arrayLength stays
           // 1 and a missing access value stays null.
           try {
              dataType = DataType.getDataType(dataTypeStr);

              if (stArrayLength==null)
                 arrayLength  = 1;
              else
                 arrayLength = Integer.parseInt(stArrayLength);

              if (accessModes==null)
                 accessModes = "rw";

           }
           catch (NumberFormatException e) {
              // Caught before IllegalArgumentException because NumberFormatException is its
              // subclass; the reverse order would not compile.
              errorMsg = createLineColMessage("arrayLength = "+stArrayLength);
           }
           catch (IllegalArgumentException e) {
              // For example, datatype="xyz" throws here and the message records the document line
              // and column.
              errorMsg = createLineColMessage("datatype = "+dataTypeStr);
           }
           catch (Exception e) {
              errorMsg = createLineColMessage(e.getMessage());
           }

           // Separate try, so a bad dataLength is reported even when the first block already
           // failed.
           try {
              if (stDataLength==null)
                 dataLength = 0;
              else
                 dataLength = Integer.parseInt(stDataLength);
           }
           catch (NumberFormatException e) {
              dataLengthErrorMsg = createLineColMessage("dataLength = "+stDataLength);
           }

           // An unknown value format is only warned about; the name is still stored in the item
           // data.
           if((valueFormatStr != null) &&
              (project.getValueFormat(valueFormatStr) == null)) {
              logger.warn("RecipeStateParser.startItem: ValueFormat "+valueFormatStr+" for item "+itemName+" not found.");
           }
           // Built even after errors, so later child elements still have an object to work on; the
           // errors travel with it as an error message.
           actItemData = new ItemData(className,itemName,itemSrcName,
                                      dataType,
                                      arrayLength,
                                  dataLength,
                                  accessModes,
                                  sourceKey,
                                  valueFormatStr);
           if (errorMsg != null)
              actItemData.setErrorMsg(errorMsg);
           // Set after errorMsg, so when both exist, this one is the last passed to setErrorMsg.
           if (dataLengthErrorMsg != null)
              actItemData.setErrorMsg(dataLengthErrorMsg);

   }
   /**
   * item end found
   * check that item is ok and insert the thing in the vector
   */
   private void endItem() {
     // Three routes by container id: condition-state item, condition-configuration data, or a
     // regular item filed into a valid or invalid list.
     Item item = null;
           // get the value from the item and create a item
           // put this item into the vector if item is ok
           if (actItemContainerId == CONDITION_STATE_ID) {
              // Created in the condition-items group and given the parsed values; failures only
              // set the flag, and the item stays available to endConditionState.
              try {
                 actConditionItem = createConditionItem(actItemData);
                }
              catch (Exception e) {
                 logLineColError(e);
                 invalidValueConfig = true;
                 return;
              }
              if (!setItemValue(actConditionItem)) {
                 invalidValueConfig = true;
              }
              return;
           }
           else if (actItemContainerId == CONDITON_CONFIG_ID) {
              // Only the item data is kept for the condition factory; the values parsed for it are
              // not written anywhere here.
              actConditionItemData = actItemData;
              return;
           }

           try {
              // Created in the group for the current state kind; an exception marks the document
              // invalid and the item is dropped.
              item = createItem(actItemData);
           }
           catch (Exception e) {
              logLineColError(e);
              invalidValueConfig = true;
              return;
           }

           // check whether the item has valid values
           if (!setItemValue(item)) {
              // A wrong value count or a rejected value drops the item and marks the document
              // invalid.
              invalidValueConfig = true;
              return;
           }

      // An item whose container id matches no list, such as one directly inside validconditions,
      // is created but not stored.
      switch (actRecipeStateContainerId) {
         case RECIPESTATE_ID:
            switch (actItemContainerId) {
               case INVALIDITEMS_ID:
                  addRecipeStateInvalidItem(item);
                  break;
               case VALIDITEMS_ID:
                  addRecipeStateValidItem(item);
                  break;
            }
            break;
         case SUBRECIPESTATE_ID:
            switch (actItemContainerId) {
               case INVALIDITEMS_ID:
                  addSubRecipeStateInvalidItem(item);
                  break;
               case VALIDITEMS_ID:
                  addSubRecipeStateValidItem(item);
                  break;
            }
            break;
      }
           // Nulled so a property element outside an item is logged as having no target.
           actItemData = null;
   }

   private void endValidator() {
      try {
         // The validator is built by loadClass from the saved class name and the collected string
         // arguments; failure becomes the item's error message rather than stopping the parse.
         actItemData.addValidator((Validator) loadClass(project,actValidatorClassName,getAktStringArray()));
      } catch (Exception e) {
         actItemData.setErrorMsg(e.getMessage());
      }
      clearAktStringArray();
   }

   private void startCustomizer(String st,Attributes attr){
      actCustomizerClassName = attr.getValue("class");
   }

   private void endCustomizer() {
      ValueCustomizer vc = null;
      try {
         // A thrown exception and a null result both leave the same error message, and
         // setCustomizer then receives null.
         vc =( ValueCustomizer) loadClass(project,actCustomizerClassName,getAktStringArray());
      } catch (Exception e) {
         actItemData.setErrorMsg("Couldn't create Customizer ");
      }
      if (vc == null) {
         actItemData.setErrorMsg("Couldn't create Customizer ");
      }
      actItemData.setCustomizer(vc);
      clearAktStringArray();
   }

   private void startProperty(String st,Attributes attr){
     // put the property to the actual item data
     if (actItemData != null) {
        // Any exception from the attribute reads or addProperty is logged with position, and the
        // parse continues.
        String name=null,value=null;
         try {
             name=attr.getValue("name");
             value=attr.getValue("value");
             actItemData.addProperty(name,value);
         } catch (Exception e) {
             logLineColError("couldn't set property "+name+" = "+value+
                             " to "+actItemData.getClass().getName());
         }
     }
     else
         logLineColDebug("nothing to set property");
   }

   private void startRecipeStateProperty(String st,Attributes attr) {
     // put the property to the recipe state properties
     String name=null,value=null;
         try {
             name=attr.getValue("name");
             value=attr.getValue("value");
             // Hashtable rejects null keys and values with a NullPointerException, so a missing
             // name or value attribute is logged and not stored.
             properties.put(name,value);
         } catch (Exception e) {
             logLineColError("couldn't set recipe state property "+name+" = "+value);
     }
   }

   private void startValue(String st,Attributes attr) {
      String valueStr = attr.getValue("value");
      // Rejects extra values: with arrayLength 2, the third value sees cntItemValues 2 >= 2, is
      // discarded, and the document is marked invalid.
      if (cntItemValues >= (actItemData.getArrayLength())) {
         // there are more values in the xml file as arrayLength configured
         // discard this value
         // and mark the value configuration as invalid
         String msg = "RecipeStateParser.startValue: Too many values("+cntItemValues+") configured with item '"+actItemData.getName()+"'!";
         logger.error(msg);
         invalidValueConfig = true;
         return;
      }
      // Stored as the raw string; setItemValue later writes it to the item.
      actValue[cntItemValues].setRawValue(valueStr);
      cntItemValues++;
   }

   private void startConditionState(String st,Attributes attr) {
      actRecipeStateConditionClassName = attr.getValue("class");
   }

   private void endConditionState() {
      RecipeStateCondition rsCond = null;
      try {
         // Combines the saved class name with the condition and item collected inside this
         // conditionstate; a load failure is flagged inside createRecipeStateCondition.
         rsCond = createRecipeStateCondition(actRecipeStateConditionClassName,
                                             actRecipeCondition,
                                             actConditionItem);
         switch (actRecipeStateContainerId) {
            case RECIPESTATE_ID:
               switch (actConditionContainerId) {
               case INVALIDCONDITIONS_ID:
                  addRecipeStateInvalidCondition(rsCond);
                  break;
               case VALIDCONDITIONS_ID:
                  addRecipeStateValidCondition(rsCond);
                  break;
               }
               break;
            case SUBRECIPESTATE_ID:
               switch (actConditionContainerId) {
                  case INVALIDCONDITIONS_ID:
                     addSubRecipeStateInvalidCondition(rsCond);
                     break;
                  case VALIDCONDITIONS_ID:
                     addSubRecipeStateValidCondition(rsCond);
                     break;
               }
               break;
         }
      }
      catch (Exception e) {
         logLineColError(e);
      }
      // Reset so the next conditionstate can't reuse this one's class name, item or condition.
      clearAktStringArray();
      actRecipeStateConditionClassName = null;
      actConditionItem = null;
      actRecipeCondition = null;
   }

   private void startCondition(String st,Attributes attr) {
      actRecipeConditionClassName = attr.getValue("class");
   }

   private void endCondition() {
      try {
         // Errors are only logged, leaving actRecipeCondition null for endConditionState.
         actRecipeCondition = createRecipeCondition(actRecipeConditionClassName,
                                                    project,
                                                    actConditionItemData,
                                                    getAktStringArray());
      }
      catch (Exception e) {
         logLineColError(e);
      }
      clearAktStringArray();
      actRecipeConditionClassName = null;
   }

   /**
    * Create the items temporary group
    */
   private void initItemContainer() {
       // A new temporary project for each recipestate, holding one data source with an item group
       // and a condition-item group.
       tmpProject = new Project();

       try {
           tmpRecipeStateDataSource = tmpProject.createDataSource(actRecipeStateSourceProxy,
                                                                            actRecipeStateSourceProxyName,
                                                                            actRecipeStateProxyAddress,
                                                                            "TCP");
           // Takes whichever mode the data source lists first; both groups are created in it.
           String mode = (String)tmpRecipeStateDataSource.getModes().nextElement();

           String gName = "RecipeState_Items";
           String gnCond = "RecipeState_ConditionItems";
           actRecipeStateGroupItems = tmpRecipeStateDataSource.createGroup(gName,mode);
           actRecipeStateGroupConditionItems =
              tmpRecipeStateDataSource.createGroup(gnCond,mode);
       }
       catch (Exception e) {
           String msg = "RecipeStateParser.initItemContainer: Can't create ItemContainer!";
           logger.error(msg);
           // Recorded rather than thrown; readRecipeState checks it after parsing.
           invalidItemContainer = true;
       }
   }

  /**
   * Remove the items temporary group
   */
   private void removeItemContainer() {
      try {
         // The empty catch also covers the case where no data source was ever created.
         tmpProject.removeDataSource(tmpRecipeStateDataSource.getName());
       }
       catch (Exception e) { }
   }

   /**
    * Clears lists in place; since startRecipeState assigns fresh lists before this runs, states
    * already built keep their contents.
    */
   private void initRecipeState() {
      actRecipeState = null;
      recipeStateValidItems.removeAllElements();
      recipeStateInvalidItems.removeAllElements();
      recipeStateValidConditions.removeAllElements();
      recipeStateInvalidConditions.removeAllElements();
      subRecipeStates.removeAllElements();
   }

   private void initSubRecipeState() {
      String gnSubItems = null;
      String gnSubConds = null;
      // Runs outside the try, so a data source that was never created fails here rather than being
      // logged below.
      String mode = (String)tmpRecipeStateDataSource.getModes().nextElement();
      try {
         // The recipe name is appended so differently named sub recipe states get separate groups;
         // if creation throws, the error is logged and the previous groups stay in use.
         gnSubItems = "SubRecipeState_Items"+actSubRecipeStateRecipeName;
         gnSubConds = "SubRecipeState_ConditionItems"+actSubRecipeStateRecipeName;

         actSubRecipeStateGroupItems =
                tmpRecipeStateDataSource.createGroup(gnSubItems,mode);
         actSubRecipeStateGroupConditionItems =
                tmpRecipeStateDataSource.createGroup(gnSubConds,mode);
      }
      catch (Exception e) {
         logLineColError(e);
      }
      // Empties the sub lists for the new sub recipe state; endSubRecipeState already gave the
      // previous one its own Vectors.
      subRecipeStateValidItems.removeAllElements();
      subRecipeStateInvalidItems.removeAllElements();
      subRecipeStateValidConditions.removeAllElements();
      subRecipeStateInvalidConditions.removeAllElements();
   }


   /**
    * Instantiates the named class through its public constructor taking (RecipeCondition, Item),
    * passing rcond and item.
    */
   Object loadRecipeStateConditionClass(String name,RecipeCondition rcond,
         Item item) throws Exception {
      Class theClass = null;
      Constructor theConstructor = null;
      Object result = null;
      try {
         theClass = Class.forName(name);
         // The two parameter types are looked up once and kept in the static fields below.
         theConstructor = theClass.getConstructor(new Class[] {(recipeConditionClass!=null)?recipeConditionClass:(recipeConditionClass=classForName("at.dravovio.vis.dacc.recipe.RecipeCondition")),(itemClass!=null)?itemClass:(itemClass=classForName("at.dravovio.vis.dacc.Item"))});
         result = theConstructor.newInstance(new Object[] {rcond,item});
      }
      catch (Exception e) {
         String msg = "RecipeStateParser.loadRecipeConditionClass: "+
                      "Can't load '"+name+"'!";
         logger.warn(msg);
         // Any failure, whether class lookup, missing constructor or constructor exception, is
         // reported as one VisException carrying the class name.
         throw new VisException(msg);
      }
      return result;
   }

   RecipeStateCondition createRecipeStateCondition(String className,
                                                   RecipeCondition cond,Item item) {
      Object o = null;
      try {
         // Reflection failures are logged with position, flag the document invalid, and give null.
         o = loadRecipeStateConditionClass(className,cond,item);
      }
      catch (Exception e) {
         // the condition is created by reflection
         logLineColError(e); // print out the line-column-info with message
         invalidValueConfig = true;
         return null;
      }
      return (RecipeStateCondition)o;
   }

   private void addRecipeStateValidItem(Item item) {
      recipeStateValidItems.addElement(item);
   }

   private void addRecipeStateInvalidItem(Item item) {
      recipeStateInvalidItems.addElement(item);
   }

   private void addSubRecipeStateValidItem(Item item) {
        subRecipeStateValidItems.addElement(item);
   }

   private void addSubRecipeStateInvalidItem(Item item) {
      subRecipeStateInvalidItems.addElement(item);
   }

   private void addRecipeStateValidCondition(RecipeStateCondition rsCond) {
      recipeStateValidConditions.addElement(rsCond);
   }

   private void addRecipeStateInvalidCondition(RecipeStateCondition rsCond) {
      recipeStateInvalidConditions.addElement(rsCond);
   }

   private void addSubRecipeStateValidCondition(RecipeStateCondition rsCond) {
      subRecipeStateValidConditions.addElement(rsCond);
   }

   private void addSubRecipeStateInvalidCondition(RecipeStateCondition rsCond) {
      subRecipeStateInvalidConditions.addElement(rsCond);
   }

   /**
    * Chooses the group by state kind; returns null while no recipestate or subrecipestate start
    * has set the id.
    */
   private Item createItem(ItemData itemData) throws Exception {
      Item item = null;
      switch (actRecipeStateContainerId) {
         case RECIPESTATE_ID:
            item = actRecipeStateGroupItems.createItem(itemData);
            break;
         case SUBRECIPESTATE_ID:
            item = actSubRecipeStateGroupItems.createItem(itemData);
            break;
      }
      return item;
   }

   private Item createConditionItem(ItemData itemData) throws Exception {
      Item item = null;
      switch (actRecipeStateContainerId) {
         case RECIPESTATE_ID:
            item = actRecipeStateGroupConditionItems.createItem(itemData);
            break;
         case SUBRECIPESTATE_ID:
            item = actSubRecipeStateGroupConditionItems.createItem(itemData);
            break;
      }
      return item;
   }


   /**
    * Requires exactly arrayLength values: an item with arrayLength 3 and two value elements fails
    * here. Each value is then written to the cache at its index, and any exception rejects the
    * item.
    */
   private boolean setItemValue(Item item) {
      if ((item.getArrayLength()) != cntItemValues) {
         // invalid number of values
         String msg = "RecipeStateParser.setItemValue: Item '"+item.getName()+
                      "' arraylength= "+item.getArrayLength()+
                      " differs from count of values="+cntItemValues+"!";
         logger.error(msg);
         return false;
      }
      else {
         try {
            for (int i = 0; i<(item.getArrayLength()); i++) {
                item.write(WriteMode.TO_CACHE,actValue[i],i);
            }
            return true;

         }
         catch (Exception e) {
            String msg = "RecipeStateParser.setItemValue: Item '"+item.getName()+
                         "' has invalid values! "+e.toString();
            logger.error(msg);
            return false;
         }
      }
   }

   /**
    * Lazily filled caches for the reflection parameter types used in
    * loadRecipeStateConditionClass.
    */
   static Class recipeConditionClass;
   static Class itemClass;
   /**
    * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError so it can be
    * used inside an expression.
    */
   static Class classForName(String nm){
      try { return Class.forName(nm); }
      catch(ClassNotFoundException ex){
        throw new NoClassDefFoundError(ex.getMessage());
      }
   }
}
