/*
 * Checks that a project is non-null and then passes it, with a URL or an input stream and
 * optionally a supplied XMLReader, to one SaxLoader held by this instance, which fills the project
 * from XML. A null project is logged as an error and rejected with ProjectLoadingException before
 * this code touches the input. IOException and ProjectLoadingException raised by the loader are
 * not caught here and reach the caller unchanged.
 */
package at.dravovio.vis.dacc.persist;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.persist.xml.SaxLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.XMLReader;

public class ProjectLoader
{
	/**
	 * The class object is looked up once and kept in projectLoaderClass, which has no initializer
	 * of its own, so the value set during this static initialization is not reset afterwards.
	 */
	private static Category logger = Category.getInstance (
		(ProjectLoader.projectLoaderClass == null?
			(ProjectLoader.projectLoaderClass = classForName ("at.dravovio.vis.dacc.persist.ProjectLoader")):
			ProjectLoader.projectLoaderClass));
	/**
	 * One loader per ProjectLoader instance, shared by all four loadProject overloads.
	 */
	private SaxLoader saxLoader = new SaxLoader();

	/**
	 * Loads a Project with a Sax Parser.
	 */
	public void loadProject (Project project, URL url)
		throws IOException, ProjectLoadingException
	{
		checkProject (project);

		saxLoader.loadProject (project, url);
	}

	/**
	 * Loads a Project with an Sax Parser.
	 */
	public void loadProject (Project project, InputStream is)
		throws IOException, ProjectLoadingException
	{
		checkProject (project);

		saxLoader.loadProject (project, is);
	}

	/**
	 * Loads a Project with a Sax Parser.
	 */
	public void loadProject (Project project, URL url, XMLReader xmlReader)
		throws IOException, ProjectLoadingException
	{
		checkProject (project);

		saxLoader.loadProject (project, url, xmlReader);
	}

	/**
	 * Loads a Project with an Sax Parser.
	 */
	public void loadProject (Project project, InputStream is, XMLReader xmlReader)
		throws IOException, ProjectLoadingException
	{
		checkProject (project);

		saxLoader.loadProject (project, is, xmlReader);
	}

	/***************************************PRIVATE METHODS*************************************/
	private void checkProject (Project project) throws ProjectLoadingException
	{
		if (project == null)
		{
			final String errMsg = "ProjectLoader.checkProject: Project 'null' is not valid!";
			logger.error (errMsg);
			throw new ProjectLoadingException (errMsg);
		}
	}

/******************************Private stuff*****************************************************/
	static Class projectLoaderClass;

	/**
	 * Loads a class.
	 */
	static Class classForName (String className)
	{
		try
		{
			return Class.forName (className);
		}
		catch (ClassNotFoundException cnfe)
		{
			// Turned into an Error so static field initializers can call this without handling a
			// checked exception.
			throw new NoClassDefFoundError (cnfe.getMessage());
		}
	}
}
