/*
 * Shared helpers for SAX handlers of DACC XML: subclasses supply the document and element
 * callbacks, gather string attribute values into a running list, and create configured objects by
 * reflection. Each loader looks up a named class and calls its public constructor taking the
 * project plus a string array, an alarm server or item data; the alarm and recipe loaders use the
 * shorter constructor when the parameter array is empty. Any failure is logged as a warning and
 * rethrown as VisException naming the class and parameters. Class objects for the constructor
 * signatures are cached in static fields on first use.
 */
package at.dravovio.vis.dacc.persist.xml;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.AbstractParser;
import at.dravovio.vis.alarm.AlarmServer;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.Project;
import at.dravovio.vis.dacc.VisException;
import at.dravovio.vis.dacc.recipe.RecipeCondition;

import java.lang.reflect.Constructor;
import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * Base XML parser for DACC XML documents.
 */
public abstract class DaccAbstractParser extends AbstractParser
{
	/**
	 * Holds the values gathered by addString until getAktStringArray copies them and
	 * clearAktStringArray empties the list.
	 */
	private Vector aktStrings = new Vector ();

	private static Category logger = Category.getInstance (
		(DaccAbstractParser.daccAbstractParserClass == null?
			(DaccAbstractParser.daccAbstractParserClass = classForName ("at.dravovio.vis.dacc.persist.xml.DaccAbstractParser")):
			DaccAbstractParser.daccAbstractParserClass));

	/**
	 * Subclasses implement these SAX callbacks; the final package-private helpers below are meant
	 * to be called from them.
	 */
	public abstract void endDocument();
	public abstract void startElement (final String uri, final String localName, 
		final String name, final Attributes attrs);
	public abstract void endElement (final String uri, final String localName, 
		final String name);

	/**
	 * Adds the new String to the aktStrings vector, that must be cleared after use.
	 */
	final void addString (final String localName, final Attributes attrs)
	{
		// A missing value attribute is stored as null; values build up in order across elements
		// until the list is cleared.
		final String value = attrs.getValue (DaccXML.VALUE);
		aktStrings.addElement (value);
	}

	/**
	 * Loads a class for a project dependant object.
	 */
	final Object loadClass (final Project project, final String className, final String[] parameters) throws Exception
	{
		Object object = null;

		try
		{
			// Needs a public constructor with exactly the parameter types (Project, String[]); any
			// other signature ends in the catch below.
			Constructor classConstructor =
				(Class.forName (className)).getConstructor(
					new Class[] {(projectClass == null?
						(projectClass = classForName ("at.dravovio.vis.dacc.Project")): projectClass),
						(stringArrayClass == null?
							(stringArrayClass = classForName ("[Ljava.lang.String;")): stringArrayClass)});
			// The string array is one element of the argument array, so newInstance gets two
			// arguments instead of treating the strings as the argument list.
			Object[] objArgs = new Object[] {project, parameters};
			object = classConstructor.newInstance (objArgs);
		}
		catch (Exception e)
		{
			// Class not found, no matching constructor and an exception thrown by the constructor
			// all end up as a VisException with this message.
			final String errMsg =
				"AbstractParser.loadClass: Can't load '" + className + ""  + "' ( " + ArrayToString (parameters) + " )!";
			logger.warn (errMsg);
			throw new VisException (errMsg);
		}
		return object;
	}

	/**
	 * Loads an AlarmCategory class.
	 */
	final Object loadAlarmCategoryClass (final Project project, final AlarmServer alarmServer,
		final String className, final String[] parameters) throws Exception
	{
		Object object = null;

		try
		{
			Class localClass = Class.forName (className);
			Constructor classConstructor;
			// Chosen by array length: {"x"} needs a (Project, AlarmServer, String[]) constructor,
			// an empty array needs (Project, AlarmServer); a null array throws here and is
			// reported through the catch below.
			if (parameters.length > 0)
			{
				classConstructor =
					localClass.getConstructor(
						new Class[] {(projectClass == null?
							(projectClass = classForName ("at.dravovio.vis.dacc.Project")): projectClass),
							(alarmServerClass == null?
								(alarmServerClass = classForName ("at.dravovio.vis.alarm.AlarmServer")): alarmServerClass),
							(stringArrayClass == null?
								(stringArrayClass = classForName ("[Ljava.lang.String;")): stringArrayClass)});
				object = classConstructor.newInstance (new Object[] {project, alarmServer, parameters});
			}
			else
			{
				classConstructor =
					localClass.getConstructor(
						new Class[] {(projectClass == null?
							(projectClass = classForName ("at.dravovio.vis.dacc.Project")): projectClass),
							(alarmServerClass == null?
								(alarmServerClass = classForName ("at.dravovio.vis.alarm.AlarmServer")): alarmServerClass)});
				object = classConstructor.newInstance (new Object[] {project, alarmServer});
			}
		}
		catch (Exception e)
		{
			final String errMsg =
				"AbstractParser.loadAlarmCategoryClass: Can't load '" + className + "'"  + " ( " +ArrayToString (parameters)+ " )!";
			logger.warn (errMsg);
			throw new VisException (errMsg);
		}
		return object;
	}

	/**
	 * Loads a class for a recipe condition.
	 */
	final Object loadRecipeConditionClass (final String recipeConditionClassName, final Project project,
		final ItemData itemData, final String[] parameters) throws Exception
	{
		Object object = null;

		try
		{
			Class localClass = Class.forName (recipeConditionClassName);
			Constructor classConstructor;
			// Same choice as for alarm categories, with ItemData in place of AlarmServer.
			if (parameters.length > 0)
			{
				classConstructor =
					localClass.getConstructor(
						new Class[] {(projectClass == null?
							(projectClass = classForName ("at.dravovio.vis.dacc.Project")): projectClass),
							(itemDataClass == null?
								(itemDataClass = classForName ("at.dravovio.vis.dacc.ItemData")): itemDataClass),
							(stringArrayClass == null?
								(stringArrayClass = classForName ("[Ljava.lang.String;")): stringArrayClass)});
				object = classConstructor.newInstance (new Object[] {project, itemData, parameters});
			}
			else
			{
				classConstructor =
					localClass.getConstructor(
						new Class[] {(projectClass == null?
							(projectClass = classForName ("at.dravovio.vis.dacc.Project")): projectClass),
							(itemDataClass == null?
								(itemDataClass = classForName ("at.dravovio.vis.dacc.ItemData")): itemDataClass)});
				object = classConstructor.newInstance (new Object[] {project, itemData});
			}
		}
		catch (Exception e)
		{
			final String errMsg =
				"AbstractParser.loadRecipeConditionClass: Can't load '" + recipeConditionClassName + "'"  + " ( " +
				ArrayToString (parameters)+ " )!";
			logger.warn (errMsg);
			throw new VisException (errMsg);
		}
		return object;
	}

	/**
	 * Create a RecipeCondition.
	 */
	final RecipeCondition createRecipeCondition (final String recipeConditionClassName, final Project project,
		final ItemData itemData, final String[] parameters)
	{
		RecipeCondition recipeCondition = null;
		try
		{
			// The cast is inside the try, so a loaded class that is not a RecipeCondition is also
			// logged and the method returns null.
			recipeCondition =
				(RecipeCondition)(loadRecipeConditionClass (recipeConditionClassName, project, itemData, parameters));
		}
		catch (Exception e)
		{
			final String errMsg =
				"AbstractParser.createRecipeCondition: Could not create recipe condition! Cause: "+e.getMessage();
			logger.error (errMsg);
		}
		return recipeCondition;
	}

	/**
	 * Formats arrays for log messages, e.g. {"a","b"} becomes { "a", "b" }; null gives <null> and
	 * an empty array { }.
	 */
	final String ArrayToString (final Object[] input)
	{
		if (input == null)
			return " <null> ";
		if (input.length == 0)
			return "{ }";

		StringBuffer buffer = new StringBuffer();
		buffer.append ("{ ");
		for (int k = 0; k < input.length -1; k++)
			buffer.append ("\"" + input[k].toString() + "\"" + ", ");
		buffer.append ("\"" + input[input.length -1].toString() + "\""+ " }");
		return buffer.toString();
	}

	/***************************************PRIVATE METHODS*************************************/
	final String[] getAktStringArray()
	{
		// Copies the gathered strings into a new array in insertion order and leaves the list as
		// it is, so callers clear it separately.
		final int size = aktStrings.size();
		final String[] string = new String[size];
		for (int k = 0 ; k < size; k++)
			string[k] = (String)(aktStrings.elementAt (k));
		return string;
	}

	final void clearAktStringArray()
	{
		aktStrings.removeAllElements();
	}

/******************************Private stuff*****************************************************/
	static Class daccAbstractParserClass;
	/**
	 * Cached class objects for constructor signatures, filled the first time a loader needs them.
	 */
	static Class projectClass;
	static Class stringArrayClass;
	static Class alarmServerClass;
	static Class itemDataClass;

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
			throw new NoClassDefFoundError (cnfe.getMessage());
		}
	}
}
