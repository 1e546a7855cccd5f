package at.dravovio.vis.dacc.persist.xml;

import at.dravovio.vis.dacc.recipe.RecipeState;

import java.io.IOException;

/**
 * Provides an interface to write a recipe state to a file.
 */
public interface IRecipeStateWriter {

    /**
     * Writes the specified {@link RecipeState} to a file.
     * @param state The RecipeState.
     * @param fileName filename of the XML state file.
     * @throws java.io.IOException I/O error
     */
    public void writeRecipeState(RecipeState state, String fileName) 
        throws IOException;
}
