/*
 * Keeps one subrecipe's item data in a table keyed by item name and its conditions in a table
 * keyed by the condition itself, with a back-reference to the owning Recipe. Adding item data must
 * first pass checkItemData, and rejected entries are dropped without error. appendXMLConfig writes
 * the name, then the item data, then the conditions. Static helpers build temporary groups on a
 * DataSource from the item data or from the conditions' item data, using the data source's first
 * mode, and removeRecipeGroup removes a group while swallowing errors.
 */
package at.dravovio.vis.dacc.recipe;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.ItemData;

import java.util.Enumeration;
import java.util.Hashtable;

public class SubRecipeImpl implements SubRecipe {

  private Recipe recipe = null;
  /**
   * Keyed by ItemData.getName(); Hashtable rejects null keys, so lookups and removals by a null
   * name throw NullPointerException.
   */
  private Hashtable itemDataTable = new Hashtable();
  /**
   * Each condition is both key and value, so adding a condition equal to one already present
   * leaves a single entry.
   */
  private Hashtable conditions = new Hashtable();
  private String name = null;

  static Class subRecipeImplClass;
  private static Category logger = Category.getInstance(
      (subRecipeImplClass
       ==
       null ? (subRecipeImplClass =
       classForName("at.dravovio.vis.dacc.recipe.SubRecipeImpl"))
           : subRecipeImplClass));

  //  Specify a recipe and a name for the subrecipe
  SubRecipeImpl(Recipe recipe, String name) throws InstantiationException {
    this.recipe = recipe;
    this.name = name;
  }

  public Recipe getRecipe() {
    return recipe;
  }

  public String getName() {
    return name;
  }

  public void setName(String s) {
    name = s;
  }

  /**
   * Any exception from the check or the put is swallowed, so null item data, an empty or null
   * name, or a duplicate name leaves the table unchanged; containsItem tells a caller whether the
   * entry was taken.
   */
  public void addItemData(ItemData itemData) {

    //  make sure this item does not exist yet
    try {
      checkItemData(itemData);
      //  OK we can add the item now
      itemDataTable.put(itemData.getName(), itemData);
    }
    catch (Exception e) {
      //  silently ignore items that can't be added
    }
  }

  public void removeItemData(String itemName) {
    itemDataTable.remove(itemName);
  }

  public void removeItemData(ItemData itemData) {
    if (itemData == null) {
      return;
    }
    removeItemData(itemData.getName());
  }

  public Enumeration getItemData() {
    return itemDataTable.elements();
  }

  public Object[] getItemDataArr() {
    // The array is sized from the table and filled in enumeration order, which follows the hash
    // table rather than insertion order.
    ItemData itemDataArr[] = new ItemData[itemDataTable.size()];
    Enumeration itemDatas = getItemData();
    int i = 0;
    while (itemDatas.hasMoreElements()) {
      itemDataArr[i++] = (ItemData) itemDatas.nextElement();
    }
    return itemDataArr;
  }

  public void removeAllItemData() {
    Enumeration itemDatas = itemDataTable.elements();
    Object o;
    while (itemDatas.hasMoreElements()) {
      o = itemDatas.nextElement();
      if (o instanceof ItemData) {
        removeItemData(((ItemData) o).getName());
      }
    }
    itemDataTable.clear();
  }

  public void addCondition(RecipeCondition recipeCondition) {
    // Null is skipped here because Hashtable cannot store a null key.
    if (recipeCondition == null) {
      return;
    }

    conditions.put(recipeCondition, recipeCondition);
  }

  public Enumeration getConditions() {
    return conditions.elements();
  }

  public Object[] getConditionsArr() {
    RecipeCondition conditionsArr[] = new RecipeCondition[conditions.size()];
    Enumeration conditions = getConditions();
    int i = 0;
    while (conditions.hasMoreElements()) {
      conditionsArr[i++] = (RecipeCondition) conditions.nextElement();
    }
    return conditionsArr;
  }

  public void removeCondition(RecipeCondition recipeCondition) {
    conditions.remove(recipeCondition);
  }

  public void removeAllConditions() {
    Enumeration conditions = this.conditions.elements();
    while (conditions.hasMoreElements()) {
      removeCondition((RecipeCondition) conditions.nextElement());
    }
    this.conditions.clear();
  }

  /**
   * Looks up by item name only; a null name throws NullPointerException, as noted for the table.
   */
  public boolean containsItem(String name) {
    return itemDataTable.get(name) != null;
  }

  /**
   * Writes a subrecipe element with the escaped name as an attribute, then the item data and the
   * conditions one level deeper, and a blank line after the closing tag.
   */
  public void appendXMLConfig(StringBuffer sb, int indent) {
    at.dravovio.util.xml.XMLHelper.appendTabs(sb, indent);
    sb.append("<subrecipe ");
    sb.append(" name=\"").append(at.dravovio.util.xml.XMLHelper.escapeAttribute(name)).append("\"");
    sb.append(">\n");

    at.dravovio.util.xml.XMLHelper.appendXMLConfig(sb, getItemData(), indent + 1);
    at.dravovio.util.xml.XMLHelper.appendXMLConfig(sb, getConditions(), indent + 1);

    at.dravovio.util.xml.XMLHelper.appendTabs(sb, indent);
    sb.append("</subrecipe>\n");
    sb.append("\n");
  }

//  ***************************************************************************
//  *******************  static methods  **************************************
//  ***************************************************************************
//  ***************************************************************************

  static Group createRecipeItemGroup(DataSource dataSource,
                                     SubRecipe subRecipe) {
    // Names the group "tmpRecipeGroup_" plus the subrecipe name, so a subrecipe called "A" gives
    // "tmpRecipeGroup_A". A group that cannot be created yields null, and each item that fails is
    // logged as a warning and skipped, so the group may hold fewer items than the subrecipe.
    Group group = null;
    group = createRecipeGroup(dataSource,
                              "tmpRecipeGroup_" + subRecipe.getName());
    if (group == null) {
      return null;
    }

    Enumeration itemDatas = subRecipe.getItemData();
    while (itemDatas.hasMoreElements()) {
      ItemData itemData = (ItemData) itemDatas.nextElement();
      try {
        group.createItem(itemData);
      }
      catch (Exception ex) {
        String s = "SubRecipeImpl.createRecipeItemGroup: Can't create item '" +
            itemData.getName() + "'!";
        logger.warn(s);
      }
    }

    return group;
  }

  static Group createRecipeConditionGroup(DataSource dataSource,
                                          SubRecipe subRecipe) {
    Group group = null;
    // Named "tmpRecipeConditionGroup_" plus the subrecipe name and filled with one create call per
    // condition's item data, so two conditions on the same item make two calls for it.
    group = createRecipeGroup(dataSource,
                              "tmpRecipeConditionGroup_" +
                              subRecipe.getName());
    if (group == null) {
      return null;
    }

    Enumeration conditions = subRecipe.getConditions();
    RecipeCondition condition = null;
    while (conditions.hasMoreElements()) {
      condition = (RecipeCondition) conditions.nextElement();
      ItemData itemData = condition.getItemData();
      try {
        group.createItem(itemData);
      }
      catch (Exception ex) {
        String s = "SubRecipeImpl.createRecipeItemGroup: Can't create item '" +
            itemData.getName() + "'!";
        logger.warn(s);
      }
    }

    return group;
  }

  //     Create a group with the specified name
  static Group createRecipeGroup(DataSource dataSource, String name) {
    Group group = null;
    // Uses the first mode the data source reports; if there is none, nextElement throws and, like
    // any failure of createGroup, the result is null.
    Enumeration modes = dataSource.getModes();
    try {
      String mode = (String) modes.nextElement();
      group = dataSource.createGroup(name, mode);
    }
    catch (Exception ex) {}
    return group;
  }

  static void removeRecipeGroup(DataSource dataSource, Group group) {
    try {
      // Errors during removal are ignored, so callers get no sign that a removal failed.
      dataSource.removeGroup(group);
    }
    catch (Exception ex) {}
  }

//  ***************************************************************************
//  *************  internally used methods  ***********************************
//  ***************************************************************************
//  ***************************************************************************

  //     Checks if ItemData can be added
  void checkItemData(ItemData itemData) throws InstantiationException {
    // Tests null, then empty name, then duplicate name, and reports only the first that applies;
    // on failure it logs a warning and throws InstantiationException, which addItemData swallows.
    boolean exception = false;
    String msg = "SubRecipeImpl.checkItemData: ";
    if (itemData == null) {
      exception = true;
      msg += "ItemData 'null' is not valid!";
    }
    else if ("".equals(itemData.getName())) {
      exception = true;
      msg += "Name '' is not valid!";
    }
    else if (itemDataTable.containsKey(itemData.getName())) {
      exception = true;
      msg += "ItemData '" + itemData.getName() + "' already exists!";
    }

    if (exception) {
      logger.warn(msg);
      throw new InstantiationException(msg);
    }
  }

  /**
   * Turns a missing class into NoClassDefFoundError, so the failure surfaces while the logger is
   * initialised.
   */
  static Class classForName(String s) {
    try {
      return Class.forName(s);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
