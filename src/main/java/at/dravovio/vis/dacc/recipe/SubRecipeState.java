/*
 * Declares the state side of a subrecipe. It covers a version, the recipe name, a source proxy
 * with its name and address, and item and condition states split into valid and invalid sets. It
 * also declares checks that throw RecipeException or its subtypes, and a table of string
 * properties.
 */
package at.dravovio.vis.dacc.recipe;

import at.dravovio.util.xml.XMLStatePersistable;
import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.Item;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public interface SubRecipeState extends XMLStatePersistable {

  public String getVersion();
  public void setVersion(String versionID);

  public String getRecipeName();

  public String getSourceProxy();
  public String getSourceProxyName();
  public String getSourceProxyAddress();

  //  items (states)
  public Enumeration getValidItems();
  public Object[] getValidItemsArr();
  public Enumeration getInvalidItems();
  public Object[] getInvalidItemsArr();
  public Object[] getAllItemsArr();
  public Item findItemByName(String name);

  //  conditions (states)
  public Enumeration getValidConditions();
  public Object[] getValidConditionsArr();
  public Enumeration getInvalidConditions();
  public Object[] getInvalidConditionsArr();
  public Object[] getAllConditionsArr();

  /**
   * checkConsistence takes a SubRecipe, while checkConditions, checkItems and checkSWModules take
   * a DataSource, and checkValidness and checkPlausibility take no argument.
   */
  public void checkValidness() throws RecipeException;

  public void checkConditions(DataSource ds) throws RecipeException;

  public void checkConsistence(SubRecipe subRecipe) throws
      RecipeConsistenceException;

  public void checkPlausibility() throws RecipePlausibilityException;

  public void checkItems(DataSource ds) throws RecipeException;

  //  checks if all swmodules are present in the dataSource
  public void checkSWModules(DataSource ds) throws RecipeException;

  //  returns names of all required swmodules
  public Vector getSwModuleNames();


  /**
   * Properties map string keys to string values, either one entry at a time or as a whole
   * Hashtable.
   */
  public void addProperty(String key, String value);
    public String getProperty(String key);
    public Enumeration getPropertyNames();
    public void setProperties(Hashtable properties);
    public Hashtable getProperties();

}
