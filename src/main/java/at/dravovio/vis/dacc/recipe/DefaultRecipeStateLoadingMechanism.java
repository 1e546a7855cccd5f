package at.dravovio.vis.dacc.recipe;

import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.DataSource;

import java.util.Enumeration;

/**
 * Loads nested RecipeStates depth first: every inner RecipeState is loaded before the state that
 * contains it.
 */
public class DefaultRecipeStateLoadingMechanism implements
        IRecipeStateLoadingMechanism {

    /**
     * Loads a RecipeState marked as a subrecipe. A RecipeState can hold a Recipe or another
     * RecipeState on its subrecipe stack. These inner elements have to be loaded before the
     * current RecipeState, to ensure a correct loading
     * 
     * @param rsl A RecipeStateLoader is used to actually load the current RecipeState
     * @param recipeState The current RecipeState which is loaded
     * @param recipe The Recipe from which the current RecipeState was constructed.
     * @param dataSource The DataSource to which the current RecipeState is to be written.
     * @param bSubRecipesToo If set to true, the subrecipes of the stack of the RecipeState will
     *            also be written.
     * @throws CommunicationException
     */
    public void loadRecipeState(RecipeStateLoader rsl,
            RecipeState recipeState, Recipe recipe, DataSource dataSource,
            boolean bSubRecipesToo) throws CommunicationException,
            RecipeException {

        // A null loader makes this a no-op, not an error.
        if (rsl == null) {
            return;
        }

        // The nested path is used only if at least one entry is itself a RecipeState. Otherwise
        // the loader gets the whole job, plain sub states included, in one call.
        if (hasRecipeStateAsSubRecipeState(recipeState.getSubRecipeStates())) {
            for (Enumeration en = recipeState.getSubRecipeStates(); en
                    .hasMoreElements();) {
                Object tmp = en.nextElement();
                if (tmp instanceof RecipeState) {
                    // Recurses with the sub recipe named like the nested state; the cast assumes
                    // that entry is a Recipe.
                    loadRecipeState(rsl, (RecipeState) tmp,
                            (Recipe) recipe
                                    .getSubRecipe(((RecipeState) tmp)
                                            .getRecipeName()), dataSource,
                            bSubRecipesToo);
                }

            }
            // The containing state is loaded only after all of its nested RecipeStates.
            rsl.loadSubRecipeState(recipeState, recipe, dataSource);

            if (bSubRecipesToo) {
                for (Enumeration en3 = recipeState.getSubRecipeStates(); en3
                        .hasMoreElements();) {
                    Object tmp2 = en3.nextElement();
                    // Plain sub states come last and only with bSubRecipesToo; nested RecipeStates
                    // were handled above and are skipped here.
                    if (!(tmp2 instanceof RecipeState)) {
                        rsl.loadSubRecipeState((SubRecipeState) tmp2,
                                recipe
                                        .getSubRecipe(((SubRecipeState) tmp2)
                                                .getRecipeName()), dataSource);
                    }
                }
            }

        } else {
            rsl.loadRecipeState(recipeState, recipe, dataSource, bSubRecipesToo);
        }
    }

    /**
     * Returns, if the supplied stack of elements contains a RecipeState or not.
     * 
     * @param subRecipeStatesEnum A stack of sub recipe states
     * @return true, if a RecipeState is on the stack, otherwise false
     */
    private boolean hasRecipeStateAsSubRecipeState(
            Enumeration subRecipeStatesEnum) {
        // This consumes the enumeration it gets, which is why loadRecipeState fetches
        // getSubRecipeStates afresh for each pass.
        while (subRecipeStatesEnum.hasMoreElements()) {
            if (subRecipeStatesEnum.nextElement() instanceof RecipeState)
                return true;
        }
        return false;
    }
}
