/*
 * Describes a recipe condition: the ItemData it concerns and a factory for its per-Item state
 * condition, plus XML persistence and parameter configuration from the extended interfaces.
 */
package at.dravovio.vis.dacc.recipe;

import at.dravovio.util.Configurable;
import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.ItemData;

public interface RecipeCondition extends XMLConfigPersistable, Configurable {

	/**
	 * getItemData
	 * 
	 * @return
	 */
	public ItemData getItemData();

	public RecipeStateCondition createRecipeStateConditon(Item item) throws InstantiationException;
}
