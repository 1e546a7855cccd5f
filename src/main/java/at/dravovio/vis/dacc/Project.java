/*
 * Holds one project's named data sources, recipes, alarm dispatchers, value formats and string
 * properties, along with a command executor and a unit manager, and writes them out as XML. Data
 * sources, alarm dispatchers and data-source finders are built by reflection from a class name,
 * with this project passed as the first constructor argument; data sources and dispatchers are
 * then stored in hash tables under the given name. Recipes sit in a vector and are found by a
 * linear search on their names. Removing a data source disposes it and removing a dispatcher stops
 * it, and removing a recipe also strips references to it from every remaining recipe.
 * Configuration XML lists properties, units, value formats, data sources, recipes and dispatchers
 * in that order, while state XML wraps one or all data sources in a project header.
 */
package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;
import at.dravovio.util.Configurable;
import at.dravovio.util.IPropertyCapable;
import at.dravovio.util.xml.XMLConfigPersistable;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.util.xml.XMLStatePersistable;
import at.dravovio.vis.alarm.AlarmDispatcher;
import at.dravovio.vis.command.CommandExecutor;
import at.dravovio.vis.command.ICommandExecutor;
import at.dravovio.vis.dacc.recipe.Recipe;
import at.dravovio.vis.dacc.recipe.RecipeImpl;
import at.dravovio.vis.dacc.value.ValueFormat;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Project implements XMLConfigPersistable,
    XMLStatePersistable,
    Configurable,
    IPropertyCapable
{

    /**
     * Data sources keyed by the name passed to createDataSource; renameDataSource moves the entry
     * and updates the object's own name so the key and the name stay the same.
     */
    private Hashtable dataSources = new Hashtable();
    /**
     * Recipes in insertion order; names are kept unique only through checkRecipeName, which
     * createRecipe and addRecipe call before adding.
     */
    private Vector recipes = new Vector();
    /**
     * Alarm dispatchers keyed by the name passed to createAlarmDispatcher.
     */
    private Hashtable alarmDispatcher = new Hashtable();
    /**
     * Value formats keyed by their name; valueFormatPatterns below maps the same names to their
     * format patterns, and addValueFormat fills both.
     */
    private Hashtable valueFormats = new Hashtable();
    private Hashtable valueFormatPatterns = new Hashtable();

    //--------------------
    private Hashtable properties = new Hashtable();
    /**
     * Created with the project and handed out unchanged by getCommandExecutor.
     */
    private ICommandExecutor commandExecutor = new CommandExecutor();
    private UnitManager unitManager = new UnitManager();

    //--------------------

    private String name = null;

    private Category logger = Category.getInstance(Project.class);

    /**
     * Written as the version attribute of the project root element in appendXMLConfig.
     */
    private static final String VERSION_NUMBER = "1.0";

    public Project() {
        super();
    }
    
    public Project(String name) {
        super();
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ICommandExecutor getCommandExecutor() {
        return this.commandExecutor;
    }

    //--------------- UnitManager -------------------
    public UnitManager getUnitManager() {
        return unitManager;
    }

    //--------------- Datasource -------------------
    public DataSource createDataSource(DataSourceData dsd) throws InstantiationException
    {
        // Unpacks the descriptor's class name, name, address and protocol into the four-string
        // overload.
        return createDataSource(dsd.getClassName(), dsd.getName(),
            dsd.getAddress(), dsd.getProtocol());
    }

    public DataSource createDataSource(String className,
        String name,
        String address,
        String protocol)
        throws InstantiationException
    {
        // Loads className and calls its public constructor taking (Project, String, String,
        // String) with this project, name, address and protocol. Any failure, such as an unknown
        // class, no matching constructor, an exception in the constructor or a result that is not
        // a DataSource, is logged and rethrown as InstantiationException with the cause text
        // appended.
        DataSource ds = null;
        try
        {
            Class cls = Class.forName(className);
            Constructor ctor = cls.getConstructor(new Class[] { Project.class,
                String.class,
                String.class,
                String.class });
            Object[] initArgs = { this, name, address, protocol };
            ds = (DataSource) ctor.newInstance(initArgs);
        }
        catch (Exception e)
        {
            String msg = "Project.createDataSource: Can't create instance '"
                + className + "' (" 
                + name + ", "
                + address + ", " + protocol + ") : ";
            msg += e;
            logger.error(msg);
            throw new InstantiationException(msg);
        }

        // The name is not passed through checkDataSourceName here, so an entry with the same name
        // is replaced in the table.
        this.dataSources.put(name, ds);
        return ds;
    }

    public void renameDataSource(String oldName, String newName)
        throws InvalidNameException
    {
        // Returns silently for a null name or when both names are equal; otherwise a taken newName
        // is rejected before oldName is looked up.
        if (oldName == null || newName == null) return;
        if (oldName.equals(newName)) return;
        if (getDataSource(newName) != null)
            throw new InvalidNameException("DataSource " + newName + " allready exists!");
        DataSource ds = (DataSource) dataSources.get(oldName);
        // An unknown oldName leaves everything unchanged, with no exception.
        if (ds == null) return;
        if (!ds.getName().equals(newName))
            ds.setName(newName);
        // The entry is re-keyed by removing and re-inserting it, so getDataSource(newName) finds
        // the same object afterwards.
        dataSources.remove(oldName);
        dataSources.put(newName, ds);
        if (!ds.getName().equals(newName))
            ds.setName(newName);
    }

    public DataSource getDataSource(String name) {
        DataSource ds = null;
        try
        {
            // Hashtable.get throws NullPointerException for a null key; the catch turns that into
            // a warning and a null result.
            ds = (DataSource) dataSources.get(name);
        }
        catch (Exception e)
        {
            logger.warn("Project.getDataSource: Error: " + e + " in getting DataSource '" + name + "' !");
        }
        return ds;
    }

    public DataSource[] getDataSourcesArr() {
        // The array is sized to the current count and filled in the table's enumeration order,
        // which is hash order and not creation order.
        DataSource[] ret = new DataSource[dataSources.size()];
        Enumeration e = this.getDataSources();
        int i = 0;
        while (e.hasMoreElements())
        {
            ret[i] = (DataSource) e.nextElement();
            i++;
        }
        return ret;
    }

    public Enumeration getDataSources() {
        return dataSources.elements();
    }

    public DataSourceData[] getAvailableDataSources(String className,
        String[] data)
        throws InstantiationException, Exception
    {
        // Builds a DataSourceFinder by reflection through its (Project, String[]) constructor with
        // this project and data, then returns what its getAvailableDataSources reports.
        // Construction failures are logged and become InstantiationException.
        DataSourceFinder finder = null;
        try
        {
            Class cls = Class.forName(className);
            Constructor ctor = cls.getConstructor(new Class[] { Project.class,
                String[].class });
            Object[] initArgs = { this, data };
            finder = (DataSourceFinder) ctor.newInstance(initArgs);
        }
        catch (Exception e)
        {
            String msg = "Project.getAvailableDataSources: Can't create Instance " 
                + className;
            msg += e;
            logger.error(msg);
            throw new InstantiationException(msg);
        }
        DataSourceData[] ret = null;
        try
        {
            // Exceptions thrown by the search are rethrown without logging; any IOException
            // subtype is replaced by a plain IOException that keeps the message.
            ret = finder.getAvailableDataSources();
        }
        catch (Exception e)
        {
        //Rethrow IOExceptions as plain IOException (UnknownHostException extends IOException), others unchanged
            if (e instanceof IOException)
                throw new IOException(e.getMessage());
            else if (e instanceof UnknownHostException){
                throw new UnknownHostException(e.getMessage());
            } else {
                // Any exception that is not an IOException propagates unchanged.
                throw e;
            }
        }

        return ret;
    }

    public void removeDataSource(String name) {
        // An unknown name does nothing; otherwise the data source is disposed before it is dropped
        // from the table.
        DataSource ds = (DataSource) dataSources.get(name);
        if (ds == null)
            return;

        ds.dispose();
        dataSources.remove(name);
    }

    public void removeDataSource(DataSource ds) {
        if (ds == null)
            return;

        // Removes by the object's current name, so whatever is stored under that name is disposed.
        removeDataSource(ds.getName());
    }

    public void removeAllDataSources() {
        // Disposes every data source through removeDataSource, then clears the table.
        Enumeration e = this.dataSources.keys();
        while (e.hasMoreElements())
        {
            String key = (String) e.nextElement();
            removeDataSource(key);
        }
        dataSources.clear();
    }

    //-------------Recipes---------------
    public Recipe createRecipe(String name) throws InstantiationException
    {
        // Throws InstantiationException for a null, empty or already used name before any recipe
        // is created.
        checkRecipeName(name);
        Recipe r = null;
        // The new recipe gets a reference to this project and is appended at the end of the list.
        r = new RecipeImpl(this, name);
        recipes.addElement(r);
        return r;
    }

    public Recipe getRecipe(String name) {
        Recipe r = null;
        // Returns the first recipe whose name equals name, or null if there is none.
        for (int i = 0; i < this.recipes.size(); i++){
            r = (Recipe)recipes.elementAt(i);
            if (r.getName().equals(name)) return r;
        }
        return null;
    }

    public Enumeration getRecipes() {
        return recipes.elements();
    }

    public Object[] getRecipesArr() {
        // Snapshot array in list order; later changes to the list do not change it.
        return recipes.toArray();
    }

    public void addRecipe(Recipe r) throws InstantiationException
    {
        // Same null, empty and duplicate checks as createRecipe, applied to the recipe's own name.
        checkRecipeName(r.getName());
        recipes.addElement(r);
    }

    public void removeRecipe(String name) {
        Recipe r = null;
    //Get Root Recipe with Name
        for (int i = 0; i < this.recipes.size(); i++){
            // The loop keeps r only on a match, so r is null after the loop when no recipe has
            // this name.
            r = (Recipe)recipes.elementAt(i);
            if (r.getName().equals(name)) break;
            else r = null;
        }
    //When Recipe not Found
        if (r == null) return;

    //Remove all SubReferences and Data
        r.removeAllSubRecipes();
        // The recipe is emptied of sub-recipes and item data before it leaves the list.
        r.removeAllItemData();
    //Remove Root Recipe
        recipes.remove(r);

    //Remove SubReferences from other Recipes
        removeAllRecipeReferences(r);
    }

    private void removeAllRecipeReferences(Recipe r)
    {
//Remove References from all other Recipes
        Recipe rr = null;
        // Runs after the recipe has left the list, so only the remaining recipes are asked to drop
        // their references to it.
        for (int i = 0; i < this.recipes.size(); i++){
            rr = (Recipe)recipes.elementAt(i);
            rr.removeAllRecipeReferences(r);
        }
    }

    public void removeRecipe(Recipe r) {
        if (r == null) return;
        // Removes by name, so the first recipe with that name is removed, which may be a different
        // object with an equal name.
        removeRecipe(r.getName());
    }

    public void removeAllRecipes() {
        // backwards, because removeRecipe removes the entry from the list
        for (int i = this.recipes.size() - 1; i >= 0; i--){
            Recipe r = (Recipe)recipes.elementAt(i);
            removeRecipe(r.getName());
        }
        // Clearing after the loop empties the list whatever the removals left.
        recipes.clear();
    }

    //-------------Alarmdispatcher---------------
    public AlarmDispatcher createAlarmDispatcher(String className, String name)
        throws InstantiationException
    {
        // Loads className and calls its public (Project, String) constructor with this project and
        // name; failures are logged and rethrown as InstantiationException.
        AlarmDispatcher ad = null;
        try
        {
            Class cls = Class.forName(className);
            Constructor ctor = cls.getConstructor(new Class[] { Project.class,
                String.class });
            Object[] initArgs = { this, name };
            ad = (AlarmDispatcher) ctor.newInstance(initArgs);
        }
        catch (Exception e)
        {
            String msg = "Project.createAlarmDispatcher: Can't create instance '"
                + className + "' (" + name + ") : ";
            msg += e;
            logger.error(msg);
            throw new InstantiationException(msg);
        }

        // The name is not passed through checkAlarmDispatcherName here, so a dispatcher with the
        // same name is replaced.
        alarmDispatcher.put(name, ad);
        return ad;
    }

    public AlarmDispatcher getAlarmDispatcher(String name) {
        AlarmDispatcher ad = null;
        try
        {
            // A null name makes Hashtable.get throw; the catch logs a warning and null is
            // returned.
            ad = (AlarmDispatcher) alarmDispatcher.get(name);
        }
        catch (Exception e)
        {
            logger.warn("Project.getAlarmDispatcher: Error: " + e + " in getting AlarmDispatcher '" + name + "' !");
        }
        return ad;
    }

    public Enumeration getAlarmDispatcher() {
        // Overload with no argument: enumerates all dispatchers in hash order.
        return alarmDispatcher.elements();
    }

    public void removeAlarmDispatcher(String name) {
        AlarmDispatcher ad = (AlarmDispatcher) alarmDispatcher.get(name);
        if (ad == null)
            return;
        try
        {
            // Any exception from stopDispatcher is swallowed, so the dispatcher is still removed
            // from the table.
            ad.stopDispatcher();
        }
        catch (Exception e)
        {}

        alarmDispatcher.remove(name);
    }

    public void removeAlarmDispatcher(AlarmDispatcher ad) {
        if (ad == null)
            return;
        removeAlarmDispatcher(ad.getName());
    }

    public void removeAllAlarmDispatcher() {
        // Stops and removes each dispatcher by key, then clears the table.
        for (Enumeration en = alarmDispatcher.keys(); en.hasMoreElements(); )
        {
            String key = (String) en.nextElement();
            removeAlarmDispatcher(key);
        }
        alarmDispatcher.clear();
    }

    //-------------ValueFormat---------------
    public void addValueFormat(ValueFormat valueFormat)
    {
        // A null format is ignored; a format whose name is already present replaces the old one,
        // with an info log.
        if (valueFormat == null)
            return;
        if (getValueFormat(valueFormat.getName()) != null)
            logger.info("Project.addValueFormat: ValueFormat " + valueFormat.getName() + " overridden !");
        valueFormats.put(valueFormat.getName(), valueFormat);
        if (valueFormat.getName() != "")
            valueFormatPatterns.put(valueFormat.getName(), valueFormat.getFormatPattern());
    }

    public ValueFormat getValueFormat(String name)
    {
        ValueFormat valueFormat = null;
        // A null name returns null straight away, and any exception during the lookup also yields
        // null.
        if (name == null)
        {
            return null;
        }
        try
        {
            valueFormat = (ValueFormat)valueFormats.get(name);
        }
        catch (Exception e)
        {
            return null;
        }
        return valueFormat;
    }

    public String getValueFormatPattern(String name)
    {
        // The empty name gives an empty pattern without a lookup; any other name gives the stored
        // pattern, or null when none is stored.
        if (!("".equals(name)))
            return (String)valueFormatPatterns.get(name);
        return "";
    }

    public Enumeration getValueFormats()
    {
        return valueFormats.elements();
    }

    public void removeValueFormat(String name)
    {
        // Removes the entry from valueFormats only.
        valueFormats.remove(name);
    }

    public void removeValueFormat(ValueFormat valueFormat)
    {
        if (valueFormat != null)
            removeValueFormat(valueFormat.getName());
    }

    public void removeAllValueFormats()
    {
        valueFormats.clear();
    }

//------------------------------
// XMLConfigPersistable
//------------------------------

    /**
     * Implementation of "XMLConfigPersistable"
     * @see at.dravovio.util.xml.XMLConfigPersistable#appendXMLConfig
     */
    public void appendXMLConfig(StringBuffer sb, int tabCount) {
        // The declaration, DOCTYPE and project root are written without indentation; child
        // elements start at tabCount + 1.
        sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n");
        sb.append("<!DOCTYPE project SYSTEM \"file://../dtd/project.dtd\" >\n\n");
        sb.append("<project version=\"" + VERSION_NUMBER + "\">\n");
        XMLHelper.appendProperties(sb, properties, tabCount + 1);

//<units>
        unitManager.appendXMLConfig(sb, tabCount + 1);

//Value Format ohne Overhead direkt ausgeben.
        Enumeration enVfs = getValueFormats();
        // The valueformats wrapper is written only when at least one format exists, so an empty
        // project has no empty wrapper element.
        if (enVfs.hasMoreElements())
        {
            XMLHelper.appendTabs(sb, tabCount + 1);
            sb.append("<valueformats>\n");
            XMLHelper.appendXMLConfig(sb, enVfs, tabCount + 2);
            XMLHelper.appendTabs(sb, tabCount + 1);
            sb.append("</valueformats>\n\n");
        }

        // Data sources, then recipes, then alarm dispatchers are appended after the value formats.
        XMLHelper.appendXMLConfig(sb, this.dataSources.elements(), tabCount + 1);
        XMLHelper.appendXMLConfig(sb, this.recipes.elements(), tabCount + 1);
        XMLHelper.appendXMLConfig(sb, this.alarmDispatcher.elements(), tabCount + 1);
        sb.append("</project>\n");
    }

//------------------------------
    public void appendXMLState(StringBuffer sb, int tabCount) {
        // Writes the state header and state element, then the state of every data source, then
        // closes the root.
        appendXMLStateProjectConfig(sb);
        appendXMLStateIntern(sb, tabCount);
        XMLHelper.appendXMLState(sb, dataSources.elements(), tabCount + 1);
        sb.append("</project>\n");
    }

//-------------------------------------------
    public void appendXMLState(String name,
        StringBuffer sb,
        int tabCount)
        throws InvalidParamException
    {
        // The header and state element are written before the lookup, so for an unknown name sb
        // already holds an unclosed project element when InvalidParamException is thrown.
        appendXMLStateProjectConfig(sb);
        appendXMLStateIntern(sb, tabCount);
        XMLStatePersistable ds = getDataSource(name);
        if (ds == null)
        {
            String msg = "Project.appendXMLState: DataSource '" + name
                + "' does not exist in this project!";
            logger.warn(msg);
            throw new InvalidParamException(msg);
        }
        ds.appendXMLState(sb, tabCount + 1);
        sb.append("</project>\n");
    }

//-------------------------------------------
    public void appendXMLState(String name,
        String stateName,
        StringBuffer sb,
        int tabCount)
        throws InvalidParamException
    {

        // Same as the one-name overload, but passes stateName on to the data source so it can
        // choose which state to write.
        appendXMLStateProjectConfig(sb);
        appendXMLStateIntern(sb, tabCount);
        DataSource ds = getDataSource(name);
        if (ds == null)
        {
            String msg = "Project.appendXMLState: DataSource '" + name
                + "' does not exist in this project!";
            logger.warn(msg);
            throw new InvalidParamException(msg);
        }
        ds.appendXMLState(stateName, sb, tabCount + 1);
        sb.append("</project>\n");

    }

//--------------------------------------------

    public void addProperty(String propertyName, String propertyValue)
    {
        // Properties are written as the first children of the project element by appendXMLConfig.
        properties.put(propertyName, propertyValue);
    }

    public void removeProperty(String propertyName)
    {
        properties.remove(propertyName);
    }

    public String getProperty(String propertyName)
    {
        return (String)properties.get(propertyName);
    }

    public Enumeration getPropertyNames()
    {
        return properties.keys();
    }

//--------------------------------------------
    private void appendXMLStateProjectConfig(StringBuffer sb) {
        //Projekt Kopf generieren
        sb.append("<?xml version = \"1.0\"?>\n");
        // Header used by every appendXMLState overload; the root has no version attribute, unlike
        // the configuration root.
        sb.append("<!DOCTYPE project SYSTEM \"file:/D:/_jvis/dtd/projectState.dtd\" >\n\n");
        sb.append("<project>\n");
    }

//--------------------------------------------
    private void appendXMLStateIntern(StringBuffer sb, int tabCount) {
        // State element written one level inside the project root, before any data source state.
        XMLHelper.appendTabs(sb, tabCount + 1);
        sb.append("<state ");
        sb.append("date=\"not impl. yet\" ");
        sb.append("time=\"not impl. yet\" />\n\n");
    }

    /**
     * Rejects a null, empty or already registered data source name by logging a warning and
     * throwing InstantiationException; the checks run in that order, so only the first failing
     * reason goes into the message.
     */
    void checkDataSourceName(String name) throws InstantiationException {
        String msg = "Project.checkDataSourceName: ";
        boolean error = false;
        if (name == null)
        {
            error = true;
            msg += "Name 'null' is not valid!";
        }
        else if ("".equals(name))
        {
            error = true;
            msg += "Name '' is not valid!";
        }
        else if (this.dataSources.containsKey(name))
        {
            error = true;
            msg += "DataSource '" + name + "' exists already!";
        }

        if (error)
        {
            logger.warn(msg);
            throw new InstantiationException(msg);
        }
    }

    public void checkRecipeName(String name) throws InstantiationException
    {
        // Same three checks as checkDataSourceName, but the duplicate test uses getRecipe's linear
        // search of the list.
        String msg = "Project.checkRecipeName: ";
        boolean error = false;
        if (name == null)
        {
            error = true;
            msg += "Name 'null' is not valid!";
        }
        else if ("".equals(name))
        {
            error = true;
            msg += "Name '' is not valid!";
        }
        else if (this.getRecipe(name) != null)
        {
            error = true;
            msg += "Recipe '" + name + "' exists already!";
        }

        if (error)
        {
            logger.warn(msg);
            throw new InstantiationException(msg);
        }
    }

    public void checkAlarmDispatcherName(String name)
        throws InstantiationException
    {
        // Same three checks, with the duplicate test against the dispatcher table's keys.
        String msg = "Project.checkAlarmDispatcherName: ";
        boolean error = false;
        if (name == null)
        {
            error = true;
            msg += "Name 'null' is not valid!";
        }
        else if ("".equals(name))
        {
            error = true;
            msg += "Name '' is not valid!";
        }
        else if (this.alarmDispatcher.containsKey(name))
        {
            error = true;
            msg += "AlarmDispatcher '" + name + "' exists already!";
        }

        if (error)
        {
            logger.warn(msg);
            throw new InstantiationException(msg);
        }
    }

//------------------------------
// Configurable
//------------------------------

    /**
     * Implementation of "Configurable"
     * @see at.dravovio.util.Configurable#setParameter
     */
    public void setParameter(String name, String value)
        throws InvalidParamException, InvalidParamValueException
    {
        // The project offers no Configurable parameters: setting or reading any name throws
        // InvalidParamException.
        throw new InvalidParamException("not supported");
    }

    /**
     * Implementation of "Configurable"
     * @see at.dravovio.util.Configurable#getParameter
     */
    public String getParameter(String name)
        throws InvalidParamException
    {
        throw new InvalidParamException("not supported");
    }

    /**
     * Implementation of "Configurable"
     * @see at.dravovio.util.Configurable#getSupportedParameters
     */
    public Enumeration getSupportedParameters()
    {
        // Returns null, not an empty enumeration, so callers must check for null.
        return null;
    }

}
