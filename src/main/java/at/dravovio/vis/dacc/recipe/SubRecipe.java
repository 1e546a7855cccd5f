/*
 * Declares a named part of a Recipe that holds item data and recipe conditions and is persistable
 * as XML config. It offers both Enumeration and array views of its contents, plus a lookup of item
 * data by item name.
 */
package at.dravovio.vis.dacc.recipe;

import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.vis.dacc.ItemData;

import java.util.Enumeration;

public interface SubRecipe extends XMLConfigPersistable {

  public Recipe getRecipe();

  public String getName();
  public void setName(String name);

  public void addItemData(ItemData itemData);
  public void removeItemData(String itemName);
  public void removeItemData(ItemData itemData);
  public void removeAllItemData();
  public Enumeration getItemData();
  public Object[] getItemDataArr();

  public void addCondition(RecipeCondition recipeCondition);
  public Enumeration getConditions();
  public Object[] getConditionsArr();
  public void removeCondition(RecipeCondition recipeCondition);
  public void removeAllConditions();

  public boolean containsItem(String name);

}
