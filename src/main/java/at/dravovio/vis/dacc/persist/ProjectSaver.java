/*
 * Builds the whole project as XML text in memory through its appendXMLConfig, starting at indent
 * level zero, and writes that text to a file in ISO-8859-1.
 */
package at.dravovio.vis.dacc.persist;

import at.dravovio.vis.dacc.Project;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class ProjectSaver
{
	/** the encoding that Project.appendXMLConfig names in the XML declaration */
	private final static String ENCODING = "ISO-8859-1";

	/****************************public interface**********************/
	public void saveProject (Project project, String filename)
		throws IOException
	{
		StringBuffer buffer = getProjectXMLBuffer (project);
		// A null project creates no file, so an existing file of that name is left untouched.
		if (buffer == null)
			return;

		OutputStreamWriter fos =
			new OutputStreamWriter (new FileOutputStream (filename), ENCODING);
		try
		{
			fos.write (buffer.toString());
			fos.flush();
		}
		finally
		{
			// Closing in finally releases the file even when the write or flush fails.
			fos.close();
		}
	}

	public StringBuffer getProjectXMLBuffer (Project project)
	{
		if (project != null)
		{
			StringBuffer buffer = new StringBuffer();
			project.appendXMLConfig (buffer, 0);
			return buffer;
		}
		return null;
	}
}
