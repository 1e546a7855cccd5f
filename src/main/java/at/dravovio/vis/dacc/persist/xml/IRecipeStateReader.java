package at.dravovio.vis.dacc.persist.xml;

import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.recipe.RecipeState;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Provides an interface to read a {@link RecipeState} 
 * from a URL or an InputStream.
 */
public interface IRecipeStateReader {
	    
    /**
     * Read a recipe state from the given URL for
     * the specified {@link Project}
     * @param project the project the state belongs to
     * @param url The URL specifying the XML state File
     * @return The recipe state
     * @throws java.io.IOException I/O error
     */
    public RecipeState readRecipeState(Project project, URL url) throws IOException;	
	
    /**
     * Read a recipe state from the given stream for
     * the specified {@link Project}
     * @param project the project the state belongs to
     * @param is InputStream containing the State XML data
     * @return The recipe state
     * @throws java.io.IOException I/O error
     */
    public RecipeState readRecipeState(Project project, InputStream is) throws IOException;
}
