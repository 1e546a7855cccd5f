package at.dravovio.vis.dacc.recipe;

import at.dravovio.vis.dacc.Project;

import java.util.Enumeration;

/**
 * A Recipe is itself a SubRecipe, so one recipe can reference another. References are kept in
 * front of plain sub recipes.
 */
public interface Recipe extends SubRecipe {

    /**
     * Gets the associated project.
     * 
     * @return
     */
    public Project getProject();

    /**
     * Creates a Child-Recipe with the given name of this Recipe and adds it to the recipe
     * collection.
     * 
     * @param strName
     * @return null if a SubRecipe with the given name already exists,otherwise the created SubRecipe
     *         instance.
     */
    public SubRecipe createSubRecipe(String strName);

    /**
     * Adds a SubRecipe to the Recipe-recipe. SubRecipes are stored in a pile, with the referenced
     * recipes kept above the plain SubRecipes.
     * 
     * @param subRecipe
     * @throws InstantiationException
     */
    public void addSubRecipe(SubRecipe subRecipe) throws InstantiationException;

    /**
     * Removes a SubRecipe from the recipe. Removes also all item data of this SubRecipe.
     * 
     * @param strRecipeName
     */
    public void removeSubRecipe(String strRecipeName);

    /**
     * Convinience method for removeSubRecipe(String strRecipeName)
     * 
     * @param subRecipe
     */
    public void removeSubRecipe(SubRecipe subRecipe);

    /**
     * Drops every entry, references and plain sub recipes alike.
     */
    public void removeAllSubRecipes();

    /**
     * Removes every reference equal to the given recipe. RecipeImpl also descends into the recipes
     * it references.
     */
    public void removeAllRecipeReferences(Recipe recipe);

    /**
     * Retrieves a SubRecipe of the Recipe.
     * 
     * @param strRecipeName
     * @return null if a SubRecipe with the given name does not exist, otherise a SubRecipe object
     *         of the recipe
     */
    public SubRecipe getSubRecipe(String strRecipeName);

    /**
     * SubRecipes of a Recipe.
     * 
     * @return Enumeration holding SubRecipes
     */
    public Enumeration getSubRecipes();

    /**
     * SubRecipes of a Recipe flattened to an array.
     * 
     * @return array holding SubRecipes
     */
    public Object[] getSubRecipesArr();

    /**
     * Swaps a SubRecipe of the Recipe one step up. If the given SubRecipe is not part of the
     * Recipe or is on the first position in the internal pile, nothing happens.
     * 
     * @param subRecipe
     */
    public void swapUp(SubRecipe subRecipe);

    /**
     * Swaps a SubRecipe of the Recipe one step down. If the given SubRecipe is not part of the
     * Recipe or is on the last position in the internal pile, nothing happens.
     * 
     * @param subRecipe
     */
    public void swapDown(SubRecipe subRecipe);
}
