package at.dravovio.vis.dacc.recipe;

import java.util.Enumeration;

/**
 * Interface which represents the state of a recipe.
 *
 */
public interface RecipeState extends SubRecipeState {
    /**
     * Gets the SubRecipeStates of this recipe.
     *
     * @return Enumeration of SubRecipeState.
     */
    Enumeration getSubRecipeStates();

    /**
     * Gets a sub recipe state of this recipe state specified by its recipe name
     * (as it is name by the configured Recipe).
     *
     * @param recipeName Name of the recipe for which this state was created.
     *
     * @return The specified sub recipe state, null if the state could not be
     *         found.
     */
    SubRecipeState getSubRecipeState(String recipeName);

    /**
     * Adds a sub recipe state to this recipe state.
     *
     * @param subRecipeState SubRecipeState to add.
     */
    void addSubRecipeState(SubRecipeState subRecipeState);

    /**
     * Removes a specific SubRecipeState from this state.
     *
     * @param subRecipeState SubRecipeState to remove.
     */
    void removeSubRecipeState(SubRecipeState subRecipeState);

    /**
     * Removes a specific SubRecipeState from this state.
     *
     * @param recipeName Recipe name of SubRecipeState to remove.
     */
    void removeSubRecipeState(String recipeName);

    /**
     * Removes all sub recipe states from this recipe state.
     */
    void removeAllSubRecipeStates();
}
