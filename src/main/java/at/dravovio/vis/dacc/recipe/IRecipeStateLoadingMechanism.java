package at.dravovio.vis.dacc.recipe;

import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.DataSource;

/**
 * Strategy for loading a RecipeState through a RecipeStateLoader. Implementations choose the order
 * of nested and plain sub states.
 */
public interface IRecipeStateLoadingMechanism {

    /**
     * Loads a RecipeState written in a Recipe. The actual mechanism how to load a RecipeState can
     * be implemented for example as a wizzard, or a simple default loading.
     * 
     * @param rsl A RecipeStateLoader is used to actually load the current RecipeState
     * @param recipeState The current RecipeState which is loaded
     * @param recipe The Recipe from which the current RecipeState was constructed.
     * @param dataSource The DataSource to which the current RecipeState is to be written.
     * @param bSubRecipesToo If set to true, the subrecipes of the stack of the RecipeState will
     *            also be written.
     * @throws CommunicationException
     */
    public abstract void loadRecipeState(RecipeStateLoader rsl,
            RecipeState recipeState, Recipe recipe, DataSource dataSource,
            boolean bSubRecipesToo) throws CommunicationException,
            RecipeException;

}
