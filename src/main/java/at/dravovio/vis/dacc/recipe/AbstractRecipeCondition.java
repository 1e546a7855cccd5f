/*
 * Base for recipe conditions that hold a Project and an ItemData fixed at construction. The
 * package-private constructor rejects a null ItemData, then a null Project through checkProject,
 * logging a warning and throwing InstantiationException in each case. Subclasses supply the state
 * condition for a concrete Item, the XML config and the parameter access. checkCountParams is a
 * shared helper for constructors that take a parameter array.
 */
package at.dravovio.vis.dacc.recipe;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.Project;

import java.util.Enumeration;

public abstract class AbstractRecipeCondition implements RecipeCondition {
	private static Category logger = Category.getInstance(AbstractRecipeCondition.class);
	
	protected Project project = null;

	protected ItemData itemData = null;

	// hide ctor from outside
	AbstractRecipeCondition(Project project, ItemData itemData) throws InstantiationException {
		if (itemData == null) {
			String tmp = "AbstractRecipeCondition.AbstractRecipeCondition: ItemData 'null' is not valid!";
			logger.warn(tmp);
			throw new InstantiationException(tmp);
		}

		checkProject(project);
		this.project = project;

		this.itemData = itemData;
	}
	
	/**
	 * @return Returns the itemData.
	 */
	public final ItemData getItemData() {
		return itemData;
	}

	/**
	 * createRecipeStateConditon
	 * 
	 * @see at.dravovio.vis.dacc.recipe.RecipeCondition#createRecipeStateConditon(at.dravovio.vis.dacc.Item)
	 */
	public abstract RecipeStateCondition createRecipeStateConditon(Item item) throws InstantiationException;

	
	/**
	 * appendXMLConfig
	 */
	public abstract void appendXMLConfig(StringBuffer strOut, int tabs);
	

	/**
	 * checkProject
	 */
	void checkProject(Project project) throws InstantiationException {
		if (project == null) {
			String tmp = "AbstractRecipeCondition.checkProject: Project 'null' is not valid!";
			logger.warn(tmp);
			throw new InstantiationException(tmp);
		}
	}

	/**
	 * checkCountParams
	 * 
	 * @param params
	 * @param minParams
	 */
	void checkCountParams(String[] params, int minParams) throws InstantiationException {
		// Requires exactly minParams entries, not at least that many: with minParams 2, both one
		// and three parameters throw.
		if (params.length != minParams) {
			String tmp = "AbstractRecipeCondition.checkCountParams: Wrong count of parameters!";
			logger.error(tmp);
			throw new InstantiationException(tmp);
		}
	}
	
	public abstract Enumeration getSupportedParameters();
	
	public abstract String getParameter(String name) 
		throws InvalidParamException;
	
	public abstract void setParameter(String name, String value) 
		throws InvalidParamException, InvalidParamValueException;
}
