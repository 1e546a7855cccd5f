package at.dravovio.vis.dacc.recipe;

import at.dravovio.sys.common.module.SwModule;
import at.dravovio.sys.common.svi.SviVariable;
import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.AbstractDynamicValidator;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.DynamicMaxValidator;
import at.dravovio.vis.dacc.DynamicMinValidator;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.ReadMode;
import at.dravovio.vis.dacc.Validator;
import at.dravovio.vis.dacc.WriteMode;
import at.dravovio.vis.dacc.proxy.m1.M1DataSource;
import at.dravovio.vis.dacc.value.Value;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * SubRecipeStateImpl implements a recipestate.
 * <UL>
 * <LI>recipe name
 * <LI>source proxy
 * <LI>source proxy name
 * <LI>source proxy address
 * <LI>valid items
 * <LI>invalid items
 * <LI>valid conditions
 * <LI>invalid conditions
 * </UL>
 */
public class SubRecipeStateImpl implements SubRecipeState
{
  private static Category logger = Category.getInstance(SubRecipeStateImpl.class);

  private String recipeName = null;
  private String sourceProxy = null;
  private String sourceProxyName = null;
  private String sourceProxyAddress = null;

  private Vector validItems = null;
  private Vector invalidItems = null;

  private Vector validConditions = null;
  private Vector invalidConditions = null;  

  /**
   * As a Hashtable, this rejects null: addProperty with a null name or value throws
   * NullPointerException.
   */
  private Hashtable properties = new Hashtable();
  private String version = null;


  /**
   * creates recipestate
   */
  public SubRecipeStateImpl(String recipeName, String sourceProxy,
                     String sourceProxyName, String sourceProxyAddress,
                     Vector validItems, Vector invalidItems,
                     Vector validConditions, Vector invalidConditions)
  {
    // The vectors are stored as given, not copied, so later changes by the caller show up here.
    // The getters and check methods need them non-null; only the XML append methods tolerate null.
    this.recipeName = recipeName;
    this.sourceProxy = sourceProxy;
    this.sourceProxyName = sourceProxyName;
    this.sourceProxyAddress = sourceProxyAddress;
    this.validItems = validItems;
    this.invalidItems = invalidItems;
    this.validConditions = validConditions;
    this.invalidConditions = invalidConditions;
  }
  
  /**
   * Gets version
   * @return Current version of recipe state, null if not set
   */
  public String getVersion()
  {
    return version;
  }
  
  /**
   * Sets version of recipestate
   * @param version New version of recipe
   */
  public void setVersion(String version)
  {
    this.version = version;
  }

  
  /**
   * @return returns the recipe name
   */
  public String getRecipeName()
  {
    return recipeName;
  }

  /**
   * @return returns the source proxy
   */
  public String getSourceProxy()
  {
    return sourceProxy;
  }

  /**
   * @return returns the source proxy name
   */
  public String getSourceProxyName()
  {
    return sourceProxyName;
  }

  /**
   * @return returns the source proxy address
   */
  public String getSourceProxyAddress()
  {
    return sourceProxyAddress;
  }

  /**
   * @return returns alle valid RecipeItems
   */
  public Enumeration getValidItems()
  {
    return validItems.elements();
  }

  /**
   * @return returns alle valid RecipeItems
   */
  public Object[] getValidItemsArr()
  {
    // The array's runtime type is Item[], so callers may cast the result to Item[]. Every element
    // must be an Item, or a ClassCastException is thrown.
    Item[] itemArr = new Item[validItems.size()];
    Enumeration iter = getValidItems();
    int i = 0;
    while(iter.hasMoreElements())
    {
      itemArr[i++] = (Item)iter.nextElement();     
    }
    
    return itemArr;
  }

  /**
   * @return returns alle invalid RecipeItems
   */
  public Enumeration getInvalidItems()
  {
    return invalidItems.elements();
  }

  /**
   * @return returns alle invalid RecipeItems
   */
  public Object[] getInvalidItemsArr()
  {
    Item[] itemArr = new Item[invalidItems.size()];
    Enumeration iter = getInvalidItems();
    int i = 0;
    while(iter.hasMoreElements())
    {
      itemArr[i++] = (Item)iter.nextElement();     
    }
    
    return itemArr;
  }

  /**
   * @return returns all RecipeItems
   */
  public Object[] getAllItemsArr()
  {
    // Invalid items come first, then valid ones. With 2 invalid and 3 valid items, indices 0-1 are
    // invalid and 2-4 are valid. findItemByName depends on this order.
    Item[] itemArr = new Item[invalidItems.size()+validItems.size()];
    Enumeration iter = getInvalidItems();
    int i = 0;
    while(iter.hasMoreElements())
    {
      itemArr[i++] = (Item)iter.nextElement();     
    }
    
    iter = getValidItems();
    while(iter.hasMoreElements())
    {
      itemArr[i++] = (Item)iter.nextElement();     
    }
    
    return itemArr;
  }

  /**
   * @param name name of the item you are searching for
   * queries all RecipeItems for name.
   * @return Item if found else null
   */
  public Item findItemByName(String name)
  {
    // The first match wins, so an invalid item shadows a valid item with the same name. A null
    // name matches nothing, since equals(null) is false; an item whose own name is null throws
    // NullPointerException.
    Object[] allItemArr = getAllItemsArr();

    if(allItemArr != null)
    {
      for(int i = 0; i<allItemArr.length; i++)
      {
        Item item = (Item)allItemArr[i];
        if(item.getName().equals(name))
        {
          return item;
        }
      }
    }
    return null;
  }

  /////////////////////////VALID AND INVALID CONDITIONS///////////////////

  /**
   * @return returns alle valid RecipeConditions
   */
  public Enumeration getValidConditions()
  {
    return validConditions.elements();
  }

  /**
   * @return returns alle valid RecipeConditions
   */
  public Object[] getValidConditionsArr()
  {
    RecipeStateCondition[] condArr = new RecipeStateCondition[validConditions.size()];
    Enumeration iter = getValidConditions();
    int i = 0;
    while(iter.hasMoreElements())
    {
      condArr[i++] = (RecipeStateCondition)iter.nextElement();     
    }
    return condArr;
  }


  /**
   * @return returns alle invalid RecipeConditions
   */
  public Enumeration getInvalidConditions()
  {
    return invalidConditions.elements();
  }

  /**
   * @return returns alle invalid RecipeConditions
   */
  public Object[] getInvalidConditionsArr()
  {
    RecipeStateCondition[] condArr = new RecipeStateCondition[invalidConditions.size()];
    Enumeration iter = getInvalidConditions();
    int i = 0;
    while(iter.hasMoreElements())
    {
      condArr[i++] = (RecipeStateCondition)iter.nextElement();     
    }
    return condArr;
  }

  /**
   * @return returns all RecipeConditions
   */
  public Object[] getAllConditionsArr()
  {
    // The same order as getAllItemsArr applies: invalid conditions first, then valid ones.
    RecipeStateCondition[] condArr = new RecipeStateCondition[invalidConditions.size()+validConditions.size()];
    Enumeration iter = getInvalidConditions();
    int i = 0;
    while(iter.hasMoreElements())
    {
      condArr[i++] = (RecipeStateCondition)iter.nextElement();
    }
    iter = getValidConditions();
    while(iter.hasMoreElements())
    {
      condArr[i++] = (RecipeStateCondition)iter.nextElement();
    }
    return condArr;
  }

  /**
   * throws an exception if this recipestate contains invalid conditions
   * or invalid items
   */
  public void checkValidness() throws RecipeException
  {
    String errStr;

    // Conditions are checked before items, so when both lists are non-empty the message names the
    // conditions.
    if(invalidConditions.size() > 0)
    {
      errStr = "SubRecipeStateImpl.checkValidness: '"+recipeName+"' "+
               "contains invalid conditions!";
      logger.warn(errStr);
      throw new RecipeException(errStr);
    }

    if(invalidItems.size() > 0)
    {
      errStr = "SubRecipeStateImpl.checkValidness: '"+recipeName+"' "+
               "contains invalid items!";
      logger.warn(errStr);
      throw new RecipeException(errStr);
    }
  }

  /**
   * Check all valid recipestate conditions. Throw 
   * exception if one condition is not valid.
   */
  public void checkConditions(DataSource ds) throws RecipeException
  {
    RecipeStateCondition recipeStateCondition = null;

    // Only valid conditions are checked. The first failing condition throws, and the remaining
    // ones are not checked.
    Enumeration conditionIter = validConditions.elements();
    while(conditionIter.hasMoreElements())
    {
      recipeStateCondition = (RecipeStateCondition)conditionIter.nextElement();
      recipeStateCondition.checkCondition(ds);
    }
  }

  /**
   * compare this recipestate with a recipe to see if they have
   * the same config ArrayLength/DataLength/Datatyp/Validators.
   *
   * @throws RecipeConsistenceException when inconsistent
   */
  public void checkConsistence(SubRecipe recipe)
                                 throws RecipeConsistenceException
  {
    boolean missingItems = false;
    boolean inconsistentRecipeStateItems = false;
    boolean inconsistentConditions = true;

    Vector vecMissingItems = new Vector();
    Vector vecInconsistentItems = new Vector();
    Vector vecInconsistentRecipeStateItems = new Vector();
    Hashtable itemHash = new Hashtable();
    Hashtable itemDataHash = new Hashtable();
    
    // The lookup tables must exist before the checks below, which search them by name. If names
    // are duplicated, the last item or config put under that name replaces the earlier ones.
    buildHashtables(recipe, itemHash, itemDataHash);

    // All checks run before anything is thrown, so the exception carries every missing and
    // mismatched item found, not just the first one.
    missingItems =
      existMissingItems(recipe, itemHash,
                        vecMissingItems);

    inconsistentRecipeStateItems =
      existInconsistentRecipeStateItems(recipe, itemDataHash,
                                vecInconsistentItems, vecInconsistentRecipeStateItems);
    inconsistentConditions =
      compareConditions(recipe);
    
    if (missingItems || inconsistentRecipeStateItems || !inconsistentConditions)
    {
      String errStr = "SubRecipeStateImpl.checkConsistence: RecipeState '"+
          getRecipeName()+"' is not consistent!";
      logger.warn(errStr); 
      throw new RecipeConsistenceException(errStr,
            this, 
            recipe,
            vecInconsistentItems,
            vecMissingItems,
            vecInconsistentRecipeStateItems,
            inconsistentConditions);
    }
  }
 
  /**
   * Checks if the current value of all valid items is plausible.
   */
  public void checkPlausibility() throws RecipePlausibilityException
  {
    Vector vecInvalidItems = new Vector();

    Item item = null;
    Value value = null;
    boolean invalidItemFound = false;

    // Values come from the cache, not from the data source. Every valid item is checked before the
    // exception, so the exception lists all implausible items.
    int size = validItems.size();
    for (int i = 0; i<size; i++)
    {
      item = (Item)validItems.elementAt(i);
      try
      {
        value = item.read(ReadMode.FROM_CACHE);
      }
      catch(Exception e)
      {
        // could not read the current value; the item is reported
        // as invalid
        String errStr = "SubRecipeStateImpl.checkPlausibility: Item '"+
            item.getName()+"' could not be read!";
        logger.warn(errStr);
        invalidItemFound = true;
        vecInvalidItems.addElement(item);
        continue;
      }
            
      if(!item.isValid(value))
      {
        String errStr = "SubRecipeStateImpl.checkPlausibility: Item '"+
            item.getName()+"' has invalid value '"+value+"'!";
        logger.warn(errStr);
        invalidItemFound = true;   
        vecInvalidItems.addElement(item);
      }
    }
    
    // if errors occured:
    if(invalidItemFound)
    {
      String errStr = "SubRecipeStateImpl.checkPlausibility: RecipeState '"+ 
        getRecipeName()+"' has "+vecInvalidItems.size()+
        " item(s) with invalid value!";
      logger.warn(errStr);
      throw new RecipePlausibilityException(errStr, this, vecInvalidItems);
    }

  }
  
  /**
   * checks if all valid recipestate items are available on the given datasource
   */
  public void checkItems(DataSource ds)
  throws RecipeException
  {
    boolean notFound = false;
    String notFoundItem = "";
    Enumeration iter = getValidItems();
    String errStr;

    
    try
    {
      // M1 data sources are checked by creating SVI variables from the items' source names. Any
      // other data source is checked against its item pool.
      if(ds instanceof M1DataSource)
      {
        M1DataSource m1ds = (M1DataSource)ds;
        // Only a connection opened here is closed again. A data source that was already connected
        // stays connected afterwards.
        boolean wasConnected = m1ds.isConnected();
        if(!wasConnected)
        {
          m1ds.connect();
        }
        try
        {
        
        // collect and init svi variables (to check for its existence)
        Vector varNames = new Vector();
        Item item;
        while(iter.hasMoreElements())
        {
          item = ((Item)iter.nextElement());
          varNames.add(item.getSourceName());
        }
        
        // init vars
        Vector vars = m1ds.initVariablesByName(varNames);
        SviVariable var = null;
        for(int i = 0; i < vars.size(); i++)
        {
          var = (SviVariable)vars.get(i);
          
          // An SVI address of -1 marks a variable that could not be created. Missing names pile up
          // separated by spaces, e.g. "a b ".
          if(var.getSviAddress() == -1L)
          {
            // could not create sviVariable. Item is not available
            notFound = true;
            notFoundItem = notFoundItem + var.getName()+ " ";
          }
        }
        
        }
        finally
        {
          if(!wasConnected)
          {
            m1ds.disconnect();          
          }
        }
      }
      else
      {
        // if this datasource does not have the item
        while(iter.hasMoreElements())
        {
          Item itemDs = ((Item)iter.nextElement());
          if(!ds.getItemPool().containsItem(itemDs))
          {
            notFound = true;
            notFoundItem = notFoundItem + itemDs.getName() + " ";
          }
        }
      }
      
      if(notFound)
      {
        errStr = "SubRecipeStateImpl.checkItems: Could not find item '"+
               notFoundItem+"' "+
               "from recipe '"+this.getRecipeName()+"' "+
               "on datasource '"+ds.getName()+"'";
        logger.error(errStr);
        throw new RecipeException(errStr);
      }
    }
    catch(Exception e)
    {
      errStr = "SubRecipeStateImpl.checkItems: "+
             "An internal error occured while checking recipe items: "+
             e.getMessage();
      logger.error(errStr);
      throw new RecipeException(e);
    }
    
  }

  /**
   * Checks whether all recipe items are available as sw modules
   * on the given m1 datasource.
   * 
   * @param ds Datasource where items must exist
   * @throws RecipeException One of the items does not exist
   */
  public void checkSWModules(DataSource ds)
  throws RecipeException
  {
    String errStr;
    
    // Data sources that are not M1 pass without any module check.
    if(ds instanceof M1DataSource)
    {
      boolean notFound = false;
      String notFoundModule = "";
      M1DataSource m1ds = (M1DataSource)ds;
      
      try
      {
        Vector swModules = m1ds.getAllSWModules();
        Vector swModNames = getSwModuleNames();
        
        if(swModules != null)
        {
          // for each item (sw module name) 
          for(int i = 0; i < swModNames.size(); i++)
          {
            String item = (String)swModNames.get(i);
            boolean found = false;
            // The name is recorded before the search, so when the loop breaks it holds the first
            // module that was not found. Later modules are not checked.
            notFoundModule = item;
            
            for(int j = 0 ; j< swModules.size(); j++)
            {
              if(((SwModule)swModules.get(j)).getName().equals(item))
              {
                found = true;
                break;
              }
            }
            
            if(!found)
            {
              notFound = true;
              break;
            }
          }
        }
        else
        {
          // no sw modules available on the datasource
          notFound = true;
        }
        
      }
      catch (Exception e)
      {
        errStr = "SubRecipeStateImpl.checkSWModules: "+
                  "Could not get software modules form datasource '"+
                  ds.getName()+"': "+e.getMessage();
        logger.error(errStr);
        throw new RecipeException(e);
      }
      
      // This check sits outside the try block, so the not-found RecipeException is thrown as is
      // and not wrapped.
      if(notFound)
      {
        errStr = "SubRecipeStateImpl.checkSWModules: "+
                 "Could not find sw module '"+
                 notFoundModule+"' "+
                 "from recipe '"+this.getRecipeName()+"' "+
                 "on datasource '"+ds.getName()+"'\n";
        logger.error(errStr);
        throw new RecipeException(errStr);
      }
    }
  }

  /**
   * Gets the names of all software modules used by the valid items.
   * 
   * @return Vector Vector with software moduule names (String)
   */
  public Vector getSwModuleNames()
  {
    Vector names = new Vector();
    
    Object itemArr[] = getValidItemsArr();
    
    for(int i = 0; i < itemArr.length; i++)
    {
      String item = ((Item)itemArr[i]).getSourceName();
      // The module name is the part of the source name before the first "/", e.g. "MOD/var/x"
      // gives "MOD". Every valid item's source name must contain "/", otherwise substring gets -1
      // and throws StringIndexOutOfBoundsException.
      item = item.substring(0, item.indexOf("/"));
      
      // Duplicate module names are dropped and first-seen order is kept. For example, three items
      // under "MOD" give one entry.
      if(!names.contains(item))
      {
        names.add(item);
      }
    }
    
    return names;
  }  
  
  /**
   * Fills two hashtables containing items and itemconfigs
   * for saving runtime in {@link #checkConsistence(SubRecipe)}
   *
   * @param recipe SubRecipe to be compared with this recipestate.
   * @param recipeStateItemHash Hashtable cotaining all current items
   * @param recipeStateItemDataHash Hashtable cotaining all recipe itemconfigs
   */
  private void buildHashtables(SubRecipe recipe, Hashtable recipeStateItemHash,
                               Hashtable recipeStateItemDataHash)
  {
    Item recStateItem = null;
    ItemData recipeItemData = null;
    
    // fill up the hashtable with all current items......
    int size = validItems.size();
    for (int i = 0; i<size; i++)
    {
      recStateItem = (Item)validItems.elementAt(i);
      // Items are keyed by name, so of several items with the same name only the last one is kept.
      recipeStateItemHash.put(recStateItem.getName(), recStateItem);
    }
    
    // fill up the hashtabel with all recipe itemconfigs......
    Enumeration iter = recipe.getItemData();
    while(iter.hasMoreElements())
    {
      recipeItemData = (ItemData)iter.nextElement();
      recipeStateItemDataHash.put(recipeItemData.getName(),
                                    recipeItemData);
    }   
  }

  private boolean existMissingItems(SubRecipe recipe, Hashtable recipeStateItemHash,
                                    Vector missingItems)
  {
    boolean missingItemExists = false;

    // are items or itemconfigs missing?
    Enumeration iter = recipe.getItemData();
    ItemData recipeItemData = null;
    while(iter.hasMoreElements())
    {
      recipeItemData = (ItemData)iter.nextElement();
      
      // item not available
      if(recipeStateItemHash.get(recipeItemData.getName()) == null)
      {
        String errStr = "SubRecipeStateImpl.checkConsistenceMissing: '"+
                         recipeItemData.getName()+
                         "' not available in this recipestate!";
        logger.warn(errStr);
        // an item/itemconfig is missing
        missingItemExists = true;
        missingItems.addElement(recipeItemData);
      }      
    }
    return missingItemExists;
  }

  private boolean existInconsistentRecipeStateItems(SubRecipe recipe,
                                                    Hashtable
                                                    recipeStateItemDataHash,
                                                    Vector missingItems,
                                                    Vector inconsistentItems)
  {
    boolean inconsistentItemExists = false;

    Item item = null;
    ItemData itemData = null;
    ItemData compareItemData = null;

    Enumeration recStateItemIter = validItems.elements();
    while(recStateItemIter.hasMoreElements())
    {
      item = (Item)recStateItemIter.nextElement();
      
      // get the itemconfig for this item from the recipe
      // to compare them
      compareItemData = (ItemData)recipeStateItemDataHash.get(item.getName());

      // itemconfig not available
      if(compareItemData == null)
      {
        String errStr = "SubRecipeStateImpl.checkConsistenceRecipeStateItems: '"+
                         item.getName()+
                         "' not available in recipe '"+
                         recipe.getName()+
                         "'!";
        logger.warn(errStr);
        // an item/itemconfig is missing
        inconsistentItemExists = true;
        missingItems.addElement(item);
        continue;
      }

      // get the itemconfig for this recipestateitemdefinition
      itemData = item.createItemData();
      
      // now compare the configs (same name is given!)
      if(!compareItemConfig(compareItemData, itemData))
      {
        // itemconfigs are not equal
        inconsistentItemExists = true;
        inconsistentItems.addElement(item);
      }
    }
    return inconsistentItemExists;
  }  
  
  private boolean compareConditions(SubRecipe r)
  {
    boolean conditionEqual = true;

    Enumeration recipeConditionIter = r.getConditions();
    Enumeration recipeStateConditionIter = null;

    RecipeCondition recipeCond = null;
    RecipeCondition recipeStateCond = null;
    RecipeStateCondition recipeStateCondition = null;


    // loop over recipe conditions
    while(recipeConditionIter.hasMoreElements())
    {
      // get a recipe condition
      recipeCond = (RecipeCondition) recipeConditionIter.nextElement();
      conditionEqual = false;
      recipeStateConditionIter = getValidConditions();
      while(recipeStateConditionIter.hasMoreElements())
      {
         recipeStateCondition = (RecipeStateCondition)recipeStateConditionIter.nextElement();
         // get an equal recipestate condition
         recipeStateCond = recipeStateCondition.getRecipeCondition();

         // does the recipestate have the same recipecondition

         if(compareItemConfig(recipeCond.getItemData(),
           recipeStateCond.getItemData()))
         {
           // itemconfigs are equal
            conditionEqual = true;
            break;
         }
      }
      if(!conditionEqual)
        return conditionEqual;
    }
    return conditionEqual;
  }
  
  /**
   * Compares two itemconfigs for consistence.
   * This method taks in consideretion only the following items:
   *  sourcename
   *  datatype
   *  arraylength
   *  datalength
   *  accessrights
   *  validators
   *
   * @param itemData1 ItemData to be compared
   * @param itemData2 ItemData to be compared
   * @return true if itemconfigs are the same according to the rules above
   *         otherwise false
   */
  static boolean compareItemConfig(ItemData itemData1, ItemData itemData2)
  {
    // ......... Source names have to be equal! ......
    
    if(!itemData1.getSourceName().equals(itemData2.getSourceName()))
    {
      return false;
    }    

    // .......Datatype has to be the same ......
    
    if(itemData1.getArrayLength() !=
        itemData2.getArrayLength())
    {
      return false;
    }
    
    if(itemData1.getDataLength() !=
        itemData2.getDataLength())
    {
      return false;
    }
    
    if(!itemData1.getDataType().equals(itemData2.getDataType()))
    {
      return false;
    }

    // ......Accessrights have to be the same ....
    
    if(!itemData1.getAccessRights().equals(itemData2.getAccessRights()))
    {
      return false;
    }
    
    // .......Validators have to be the same ......
    if(!compareValidators(itemData1, itemData2))
    {
      return false;
    }
    return true;
  }
  
  /**
   * Compares the Validators of Itemconfig1 and Itemconfig2 for equality 
   * @param itemData1 ItemData to be compared
   * @param itemData2 ItemData to be compared
   * @return true if all validators are equal
   */
  private static boolean compareValidators(ItemData itemData1, ItemData itemData2)
  {
    Vector validators1 = itemData1.getValidators();
    Vector validators2 = itemData2.getValidators();
    boolean validatorsEqual = true;

    // Only validators of the first config are looked up in the second, so the result depends on
    // argument order. With {A} against {A, B} the result is true; with {A, B} against {A} it is
    // false. An empty first list always gives true.
    Enumeration iter1 = validators1.elements();
    Validator validator1 = null;
    Validator validator2 = null;

    // loop over validators of itemconfig1
    while(iter1.hasMoreElements())
    {
      // get validator
      validator1 = (Validator) iter1.nextElement();
      validatorsEqual = false;
      Enumeration iter2 = validators2.elements();
      while(iter2.hasMoreElements())
      {
        // get an equal validator
        validator2 = (Validator) iter2.nextElement();
        
        // check the validators for euality
        if(validator2.equals(validator1))      
        {
          validatorsEqual = true;
        }      
      }
      if(!validatorsEqual)
      {
        return validatorsEqual;
      }
    }
    return validatorsEqual;
  }
  
  /**
   * Writes all valid RecipeStateItems to the datasource specified
   *
   * @param ds items will be written to this datasource
   * @throws CommunicationException if an error occured while communicating
   *                                with the given datasource.
   * @throws RecipeWriteItemsException if some items could not be written.
   *         Contains a vector with all items not successfully written
   */
  void writeItems(DataSource ds)
    throws RecipeWriteItemsException, CommunicationException
  {
    
    Group[] recipeGroupArr = null;
    Item recipeStateItem = null;
    Item recipeStateDsItem = null;
    Enumeration recipeStateIter = null;
    
    Vector itemsNotWritten = null;
    int itemCount = 0;
      
    // Index 0 holds the items that other items' DynamicMin/DynamicMaxValidators refer to, and
    // index 1 holds the rest. Because the loop runs in index order, boundary values reach the data
    // source before the items whose limits depend on them.
    recipeGroupArr = createRecipeStateItemGroups(ds);
    if(recipeGroupArr == null)
    {
      String errStr = "SubRecipeStateImpl.writeItems: Can't create item groups!";
      logger.error(errStr);
      throw new RecipeWriteItemsException(errStr, new Vector(validItems));
    }
    
    // 0 == boundaryGroup, 1 == itemGroup    
    for(int i = 0; i < recipeGroupArr.length ; i++)
    {
      // get the items from the recipestate
      recipeStateIter = getValidItems();
      // loop over all recipestateitems
      while(recipeStateIter.hasMoreElements())
      {
        recipeStateItem = (Item)recipeStateIter.nextElement();
        
        // try to find the recipestateitem in the 
        // itemgroup
        recipeStateDsItem = recipeGroupArr[i].getItem(recipeStateItem.getName());
        if(recipeStateDsItem == null)
        {
          // item belongs to the other group or could not be created
          continue;
        }
        
        try
        {
          // write the items from the tmpgroup to the real datasource
          int arrLength = recipeStateDsItem.getArrayLength();
          // Each array element is copied into the group's cache one by one, and nothing reaches
          // the data source until writeItems on the group below. If any element fails, the whole
          // item is removed from the group, so it is either written completely or not at all.
          for(int j=0; j < arrLength; j++)
          {
            // get array element and write to group
            recipeStateDsItem.write(WriteMode.TO_CACHE, 
              recipeStateItem.read(ReadMode.FROM_CACHE, j), j);
          }
        }
        catch(Exception e)
        {
          // item can not be written!
          String errStr = "SubRecipeStateImpl.writeItems: Can't write item '"+
                          recipeStateItem.getName()+"'!";
          logger.warn(errStr);
          // remove from tmpgroup          
          recipeGroupArr[i].removeItem(recipeStateDsItem);
        }
      }
      try
      {
        itemsNotWritten = recipeGroupArr[i].writeItems();

        // process the items
        if(itemsNotWritten != null)
        {
          itemCount = itemsNotWritten.size();
          // The first group with unwritten items throws, so the item group is not written at all
          // when the boundary group fails. The finally block removes the temporary group on every
          // path, including when an exception is thrown.
          if(itemCount > 0)
          {
            // not all items written successfully
            String errStr = "SubRecipeStateImpl.writeItems: "+itemCount+
                            " item(s) not successfully written!";
            logger.error(errStr);
            // remove the remaining recipegroups
            for(int k = i + 1; k < recipeGroupArr.length; k++)
            {
              SubRecipeImpl.removeRecipeGroup(ds, recipeGroupArr[k]);
            }
            RecipeWriteItemsException recipeWriteItemsException =
                new RecipeWriteItemsException(errStr, itemsNotWritten);
            throw recipeWriteItemsException;
          }
        }
      }
      catch(CommunicationException ce)
      {
        // rethrow exception
        throw ce;
      }
      finally
      {
        // remove/destroy the recipegroup
        SubRecipeImpl.removeRecipeGroup(ds, recipeGroupArr[i]);
      }
    }
  }  
  
  /**
   * creates a property,value pair in the recipestate
   * @param name Name of the new property
   * @param value Value of the prop to be created
   */
  public void addProperty(String name, String value)
  {
    properties.put(name, value);
  }

  /**
   * gets a property value from the recipestate
   *
   * @param name Name of property.
   * @return The value of the requested property or null of not found
   */
  public String getProperty(String name)
  {
    // Values are cast to String, so a non-String value added through getProperties throws
    // ClassCastException here.
    return (String)properties.get(name);
  }

  /**
   * gets all property names from the recipestate
   *
   * @return All property names
   */
  public Enumeration getPropertyNames()
  {
    // Hashtable does not specify key order.
    return properties.keys();
  }
  
  /**
   * get all properties
   * 
   * @return All properties in a Hashtable
   */
  public Hashtable getProperties()
  {
    // This returns the live table, so changes made through it change this recipe state.
    return properties;
  }
  
  /**
   * Sets all properties
   * 
   * @param properties New propertylist
   */
  public void setProperties(Hashtable properties)
  {
    this.properties = properties;
  }

  
  /**
   * appends the recipestate as xml to the given stringbuffer
   */
  public void appendXMLState(StringBuffer sb, int tabCount)
  {
    // Null fields are written as the text "null" because of string concatenation.
    XMLHelper.appendTabs(sb, tabCount);
    sb.append("<subrecipestate ");
    sb.append("recipeName=\""+recipeName+"\" ");
    sb.append("sourceProxy=\""+sourceProxy+"\" ");
    sb.append("sourceProxyName=\""+sourceProxyName+"\" ");
    sb.append("sourceProxyAddress=\""+sourceProxyAddress+"\"");
    sb.append(">\n");
  
      // The sections are always written in this order: valid items, invalid items, valid
      // conditions, invalid conditions.
      appendValidItems(sb, tabCount + 1);
      appendInvalidItems(sb, tabCount + 1);
      appendValidConditions(sb, tabCount + 1);
      appendInvalidConditions(sb, tabCount + 1);

    XMLHelper.appendTabs(sb, tabCount);
    sb.append("</subrecipestate>\n");
    sb.append("\n");
  }
  
  /**
   * creates two reciperecipstate-itemgroups. One group contains all
   * variables that are dynamic boundaries. The other group holds all
   * other variables.
   */
  private Group[] createRecipeStateItemGroups(DataSource ds)
  {
    // create tmp item group for the recipe !!     
   Group[] groupArr = new Group[2];
   Group recipeBoundaryGroup = null;
   Group recipeItemGroup = null;
   
   // The temporary group names come from the recipe name, e.g. recipe "R1" gives
   // "tmpRecipeStateBoundaryGroup_R1" and "tmpRecipeStateItemGroup_R1".
   String boundaryGroupName = "tmpRecipeStateBoundaryGroup_" + this.getRecipeName();
   String itemGroupName = "tmpRecipeStateItemGroup_" + this.getRecipeName();
    
    recipeBoundaryGroup = SubRecipeImpl.createRecipeGroup(ds, boundaryGroupName);
    recipeItemGroup = SubRecipeImpl.createRecipeGroup(ds, itemGroupName);
    groupArr[0] = recipeBoundaryGroup;
    groupArr[1] = recipeItemGroup;
    if (recipeBoundaryGroup == null || recipeItemGroup == null)
    {
      if(recipeBoundaryGroup != null)
        SubRecipeImpl.removeRecipeGroup(ds, recipeBoundaryGroup);
      if(recipeItemGroup != null)
        SubRecipeImpl.removeRecipeGroup(ds, recipeItemGroup);
      return null;
    }

    // get the items from the recipestate
    Enumeration recipeStateIter = getValidItems();
    
    // loop over all recipestateitems
    Item recipeStateItem = null;
    while(recipeStateIter.hasMoreElements())
    {
      recipeStateItem = 
        (Item)recipeStateIter.nextElement();
      try
      {
        // The group index follows isDynamicBoundary: 0 for boundaries, 1 otherwise. If an item
        // cannot be created here, it is only logged; writeItems later finds no matching item in
        // either group and skips it without error.
        groupArr[isDynamicBoundary(recipeStateItem, ds)?0:1]
          .createItem(
          recipeStateItem.getName(),
          recipeStateItem.getSourceName(),
          recipeStateItem.getDataType(),
          recipeStateItem.getArrayLength(),
          recipeStateItem.getDataLength(),
          recipeStateItem.getAccessRights(),
          null);

     }
     catch(Exception e)
     {
       // item is left out of the group
       String errStr = "SubRecipeStateImpl.createRecipeStateItemGroup: "+
                       "Can't create item '"+
                       recipeStateItem.getName()+"'!";
       logger.warn(errStr);
     }
    }
    return groupArr;
  }
  
  private boolean isDynamicBoundary(Item item, DataSource ds)
  {
    // Every item config in the pool is scanned, along with every validator it has. The cost is
    // therefore pool size times validators per item, and it is paid once for each valid item. Only
    // the item name is compared, not the data source.
    ItemData[] itemDataArr = ds.getItemPool().getItemDataArr();
    for(int i = 0; i<itemDataArr.length; i++)
    {
      ItemData itemData = itemDataArr[i];
      Enumeration iter = itemData.getValidators().elements();
      AbstractDynamicValidator validator = null;
      while(iter.hasMoreElements())
      {
        Object obj = iter.nextElement();
        if((obj instanceof DynamicMinValidator) || 
           (obj instanceof DynamicMaxValidator))
        {
          validator = (AbstractDynamicValidator)obj;
          if(item.getName().equals(validator.getItemName()))
          {
            return true;
          }
        }
      }
    }
    return false;
  }  
  
  void appendValidItems(StringBuffer sb, int tabCount)
  {
    // A null or empty list writes no element at all, not even an empty tag.
    if(validItems == null)
    {
      return;
    }

      if(validItems.size() > 0)
      {
        XMLHelper.appendTabs(sb, tabCount);
        sb.append("<validitems");
        sb.append(">\n");

          XMLHelper.appendXMLState(sb, validItems.elements(), tabCount+1);
                  
        XMLHelper.appendTabs(sb, tabCount);
        sb.append("</validitems>\n");
      }
  }
  
  void appendInvalidItems(StringBuffer sb, int tabCount)
  {
    if(invalidItems == null)
    {
      return;
    }

      if(invalidItems.size() > 0)
      {
        XMLHelper.appendTabs(sb, tabCount);
        sb.append("<invaliditems");
        sb.append(">\n");

          XMLHelper.appendXMLState(sb, invalidItems.elements(), tabCount+1);
                  
        XMLHelper.appendTabs(sb, tabCount);
        sb.append("</invaliditems>\n");
      }
  }  
  
  void appendValidConditions(StringBuffer sb, int tabCount)
  {
    if(validConditions == null)
    {
      return;
    }

      if(validConditions.size() > 0)
      {
        XMLHelper.appendTabs(sb, tabCount);
        sb.append("<validconditions");
        sb.append(">\n");

          XMLHelper.appendXMLState(sb, validConditions.elements(), tabCount+1);
                  
        XMLHelper.appendTabs(sb, tabCount);
        sb.append("</validconditions>\n");
      }
  }
  
  void appendInvalidConditions(StringBuffer sb, int tabCount)
  {
    if(invalidConditions == null)
    {
      return;
    }

      if(invalidConditions.size() > 0)
      {
        XMLHelper.appendTabs(sb, tabCount);
        sb.append("<invalidconditions");
        sb.append(">\n");

          XMLHelper.appendXMLState(sb, invalidConditions.elements(), tabCount+1);
                  
        XMLHelper.appendTabs(sb, tabCount);
        sb.append("</invalidconditions>\n");
      }
  }  
  
  
}
