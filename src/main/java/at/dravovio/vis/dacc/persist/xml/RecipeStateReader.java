package at.dravovio.vis.dacc.persist.xml;

import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.recipe.RecipeState;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.XMLReader;

/**
 * Reads the state of a recipe from an XML file.
 */
public final class RecipeStateReader implements IRecipeStateReader {
	    
	/**
	 * One parser is created per reader and shared by all calls on that reader.
	 */
	private RecipeStateParser parser = null;
	
    /**
     * Construct a reader for XML recipe state files.
     */	
    public RecipeStateReader() 
    {
    	parser = new RecipeStateParser();
    }

    /**
     * Read a recipe state from the given URL for
     * the specified {@link Project}
     * @param project the project the state belongs to
     * @param url The URL specifying the XML state File
     * @return The recipe state
     * @throws java.io.IOException I/O error
     */
    public RecipeState readRecipeState(Project project, URL url) 
    	throws IOException 
    {
        // The parser opens and closes the stream. If the URL cannot be opened, an IOException is
        // thrown before the parser runs.
        return parser.readRecipeState(project, url);
    }	
	
    /**
     * Read a recipe state from the given stream for
     * the specified {@link Project}
     * @param project the project the state belongs to
     * @param is InputStream containing the State XML data
     * @return The recipe state
     * @throws java.io.IOException I/O error
     */
    public RecipeState readRecipeState(Project project, InputStream is) 
        throws IOException 
    {
    	return parser.readRecipeState(project, is);
    }	
    
	/**
	 * Reads the specified XML state using a specific XMLReader.
	 * @param project the project the state belongs to
	 * @param url the URL of the state source
	 * @param xml the XMLReader used to parse the XML state data
	 * @return Returns the recipe state read.
	 * @throws java.io.IOException
	 */
    public RecipeState readRecipeState(Project project, URL url, XMLReader xml) 
    	throws IOException
    {
        // The parser opens and closes the stream.
        return parser.readRecipeState(project, url, xml);
    }	
    
	/**
	 * Reads the specified XML state using a specific XMLReader.
	 * @param project the project the state belongs to
	 * @param is The inputstream, containing the XML data
	 * @param xml the XMLReader used to parse the XML state data
	 * @return Returns the recipe state read.
	 * @throws java.io.IOException
	 */
    public RecipeState readRecipeState(Project project, InputStream is, XMLReader xml)
    	throws IOException 
    {
    	// The caller's XMLReader is passed to the parser unchanged, which lets the caller choose
    	// its settings.
    	return parser.readRecipeState(project, is, xml);
    }
}
