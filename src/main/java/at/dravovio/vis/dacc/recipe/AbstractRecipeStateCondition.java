/*
 * Base for the runtime side of a recipe condition, binding a RecipeCondition to a concrete Item;
 * the constructor logs a warning and throws InstantiationException if either is null. Subclasses
 * implement checkCondition, which reports a failed check by throwing RecipeException, and
 * isMatching turns that into a boolean. Package-private helpers let a subclass work with temporary
 * objects. createTempGroup builds a temporary group in the DataSource, createTempItem puts a copy
 * of the bound item into it from the item's own ItemData, and removeGroup drops the group again.
 * Each helper returns null or swallows errors instead of throwing.
 */
package at.dravovio.vis.dacc.recipe;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.Item;

import java.util.Enumeration;

public abstract class AbstractRecipeStateCondition implements RecipeStateCondition {
	private static Category logger = Category.getInstance(AbstractRecipeStateCondition.class);
	
	protected RecipeCondition recipeCondition = null;
	protected Item item = null;
	
	public AbstractRecipeStateCondition(RecipeCondition recipeCondition, Item item) throws InstantiationException {
		super();
		if (recipeCondition == null) {
			String tmp = "AbstractRecipeStateCondition.AbstractRecipeStateCondition: RecipeCondition 'null' is not valid!";
			logger.warn(tmp);
			throw new InstantiationException(tmp);
		}
		if (item == null) {
			String tmp = "AbstractRecipeStateCondition.AbstractRecipeStateCondition: Item 'null' is not valid!";
			logger.warn(tmp);
			throw new InstantiationException(tmp);
		}

		this.recipeCondition = recipeCondition;
		this.item = item;
	}
	/**
	 * isMatching
	 * 
	 * @see at.dravovio.vis.dacc.recipe.RecipeStateCondition#isMatching(at.dravovio.vis.dacc.DataSource)
	 */
	public final boolean isMatching(DataSource dataSource) {
		// Only RecipeException is mapped to false; any other exception from checkCondition
		// propagates to the caller.
		try {
			checkCondition(dataSource);
			return true;
		} catch (RecipeException rx) {
		}
		return false;
	}
	
	/**
	 * @return Returns the recipeCondition.
	 */
	public final RecipeCondition getRecipeCondition() {
		return recipeCondition;
	}
	
	/**
	 * @return Returns the item.
	 */
	public final Item getItem() {
		return item;
	}

	/**
	 * checkCondition
	 * 
	 * @see at.dravovio.vis.dacc.recipe.RecipeStateCondition#checkCondition(at.dravovio.vis.dacc.DataSource)
	 */
	public abstract void checkCondition(DataSource dataSource) throws RecipeException;
	
	/**
	 * appendXMLState
	 * 
	 * @see at.dravovio.vis.dacc.recipe.RecipeStateCondition#appendXMLState(java.lang.StringBuffer, int)
	 */
	public abstract void appendXMLState(StringBuffer strOut, int tabs);

	/**
	 * createTempGroup
	 * 
	 * @return the temporary group in the first mode, or null if it can't be created
	 */
	Group createTempGroup(DataSource dataSource) {
		Group mgTmp = null;
		Enumeration modes = null;
		
		// The loop body returns on its first pass, so the group is only ever tried in the first
		// mode. If there are no modes, nextElement throws and the result is null, as for any other
		// failure.
		modes = dataSource.getModes();
		String tmpGroupName = "tmpRecipeGroup_Condition"; 
		while (true) {
			try {
				mgTmp = dataSource.createGroup(tmpGroupName, (String)modes.nextElement());
				return mgTmp;
			} catch (Exception x) {
				return null;
			}

		}
	}
	/**
	 * removeGroup
	 * 
	 * @param dataSource
	 * @param group
	 */
	void removeGroup(DataSource dataSource, Group group) {
		try {
			dataSource.removeGroup(group);
		} catch (Exception x) {
		}
	}
	
	/**
	 * createTempItem
	 * 
	 * @param group
	 */
	Item createTempItem(Group group) {
		Item itTmp = null;
		try {
			itTmp = group.createItem(item.createItemData());
		} catch (Exception x) {
			String tmp = "AbstractRecipeStateCondition.createTempItem: Can't create item '" + item.getName() + "'!";
			logger.warn(tmp);
		}
		
		return itTmp;
	}

}
