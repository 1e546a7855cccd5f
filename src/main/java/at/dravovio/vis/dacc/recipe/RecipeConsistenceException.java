/*
 * Carries the details of a failed consistence check between a SubRecipeState and its SubRecipe:
 * the two objects, three vectors of affected items and whether conditions changed. The constructor
 * is package-private, so only this package raises it. The vectors are stored and returned as the
 * same references, so a change made through either side is seen by the other, and any of them is
 * null if passed as null.
 */
package at.dravovio.vis.dacc.recipe;

import java.util.Vector;

public class RecipeConsistenceException extends RecipeException {
	
    private static final long serialVersionUID = 1L;

	private SubRecipeState subRecipeState = null;
	private SubRecipe subRecipe = null;

	private Vector notConfiguredItems = null;
	private Vector missingItemData = null;
	private Vector configChangedItems = null;

	private boolean bConditionsChanged = false;

	RecipeConsistenceException(String message,
			SubRecipeState subRecipeState,
			SubRecipe subRecipe,
			Vector notConfiguredItems,
			Vector missingItemData,
			Vector configChangedItems,
			boolean bConditionsChanged) {
		super(message);

		this.subRecipeState = subRecipeState;
		this.subRecipe = subRecipe;
		this.notConfiguredItems = notConfiguredItems;
		this.missingItemData = missingItemData;
		this.configChangedItems = configChangedItems;
		this.bConditionsChanged = bConditionsChanged;
	}

	public SubRecipeState getSubRecipeState() {
		return subRecipeState;
	}
	public SubRecipe getSubRecipe() {
		return subRecipe;
	}
	public Vector getNotConfiguredItems() {
		return notConfiguredItems;
	}
	public Vector getMissingItemData() {
		return missingItemData;
	}
	public Vector getConfigChangedItems() {
		return configChangedItems;
	}
	public boolean conditionsChanged() {
		return bConditionsChanged;
	}

}
