package at.dravovio.vis.dacc.persist.xml;

import at.dravovio.vis.dacc.recipe.RecipeState;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Stores the current state of a recipe in an XML file.
 */
public final class RecipeStateWriter implements IRecipeStateWriter {
        
    private final static String XML_FILE_EXTENSION = ".xml";
    
    /**
     * The XML declaration written below names no encoding, so readers assume UTF-8. This value has
     * to stay UTF-8 to match.
     */
    private final static String ENCODING = "UTF-8";    
	
    private static RecipeStateWriter instance; 

    /**
     * Private constructor to prevent instantiation.
     */   
    private RecipeStateWriter() {
    }


    /**
     * Returns always the same instance of RecipeStateWriter.
     * @return RecipeStateWriter
     */
    public static RecipeStateWriter getInstance() {
        if (instance == null) {
            instance = new RecipeStateWriter();   
        }        
        return instance;
    }
  
    /**
     * Writes the specified {@link RecipeState} to a file.
     * @param state The RecipeState.
     * @param fileName filename. The file extension ".xml" is automatically
     * appended if the specified filename does not contain it.
     * @throws java.io.IOException I/O error
     */
    public void writeRecipeState(RecipeState state, String fileName) 
        throws IOException 
    {
        // Calls on the shared instance run one at a time.
        synchronized (this) {
            // A null state writes nothing and creates no file.
            if (state == null) {
                return;
            }
            StringBuffer buffer = new StringBuffer();
            buffer.append("<?xml version = \"1.0\"?>\n"
                          + "<!DOCTYPE recipestate SYSTEM "
                          + "\"file://../dtd/recipeState.dtd\" >\n\n");
            state.appendXMLState(buffer, 0);
            // A null fileName throws NullPointerException in appendFileExtension.
            String filePath = appendFileExtension(fileName, XML_FILE_EXTENSION);
            // FileOutputStream replaces any existing file at filePath.
            OutputStreamWriter writer = new OutputStreamWriter(
    			new FileOutputStream(filePath), ENCODING);
            try {
                writer.write(buffer.toString());
                writer.flush();
            } finally {
                writer.close();
            }
        }
    }
    
    /**
     * Appends the extension unless it is already there. The check is case-sensitive, so "run"
     * becomes "run.xml" and "run.xml" stays as it is, but "run.XML" becomes "run.XML.xml".
     */
    private String appendFileExtension(String fileName, String extension) {
        if (!fileName.endsWith(extension)) {
            return new StringBuffer().append(fileName).append(extension).toString();
        }
        return fileName;
    }
}
