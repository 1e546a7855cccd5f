/*
 * A value customizer that names one unit by id and passes scaling, reverse scaling and description
 * lookups to the project's unit manager. The constructor takes exactly one argument, the unit id.
 * It needs a non-null project whose unit manager has a base unit system that knows that id, and
 * every failure becomes InstantiationException. The id can later be changed through setParameter,
 * which runs the same check, and is written to configuration XML as a single string value.
 */
package at.dravovio.vis.dacc;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.value.ValueCustomizer;
import at.dravovio.vis.dacc.value.ValueOutOfBoundsException;

import java.util.Enumeration;
import java.util.Vector;

public class Unit implements ValueCustomizer {
    public static final String ID = "id";
    /**
     * Stays empty until the constructor has checked the id.
     */
    private String id = "";
    private Project project = null;
    private UnitManager unitManager = null;

    /**
     * Log category is taken from the ValueCustomizer interface, not from Unit.
     */
    private static Category logger = Category.getInstance(at.dravovio.vis.dacc.value.ValueCustomizer.class);

    public Unit(Project pProject, String[] pArgs)
        throws InstantiationException
    {
        // The argument count is checked before the project, so a null project with a wrong count
        // reports the count.
        if (pArgs.length != 1)
        {
            String msg = "Unit.Unit: Wrong count of parameters!";
            logger.warn(msg);
            throw new InstantiationException(msg);
        }
        if (pProject == null)
        {
            String msg = "Unit.Unit: Project 'null' is not valid!";
            logger.warn(msg);
            throw new InstantiationException(msg);
        }
        this.project = pProject;
        // The unit manager is read once here and used for every later check and conversion.
        unitManager = pProject.getUnitManager();
        String unitId = (String) pArgs[0];

        try
        {
            // checkId reports problems as IllegalArgumentException; this converts them to
            // InstantiationException with the same message.
            checkId(unitId);
        }
        catch (IllegalArgumentException e)
        {
            throw new InstantiationException(e.getMessage());
        }

        id = unitId;
    }

    private void checkId(String pUnitId)
    {
        // Fails first when the manager has no base unit system, then when the id is not a unit id
        // in it.
        if (unitManager.getBaseUnitSystem() == null)
        {
            String msg = "Unit.Unit: BaseUnitSystem not defined!";
            logger.warn(msg);
            throw new IllegalArgumentException(msg);
        }
        if (!unitManager.isUnitId(pUnitId))
        {
            String msg = "Unit.Unit: UnitId '" + pUnitId + "'" + " not found in BaseUnitSystem!";
            logger.warn(msg);
            throw new IllegalArgumentException(msg);
        }
    }

    public String getId() {
        return id;
    }

    protected void setId(String pId)
        throws InvalidParamException
    {
        // The id is replaced only after the check passes; a failed check throws
        // IllegalArgumentException and leaves the old id.
        checkId(pId);
        id = pId;
    }

    public Project getProject()
    {
        return project;
    }

    public double calcScaledValue(double pVal)
        throws ValueOutOfBoundsException
    {
        // Passes the current id to the unit manager's conversion.
        return unitManager.calcScaledValue(id, pVal);
    }

    public double calcRawValue(double pVal)
        throws ValueOutOfBoundsException
    {
        return unitManager.calcRawValue(id, pVal);
    }

    public String getDescription()
    {

        // The description comes from the unit manager for the current id.
        return unitManager.getDescription(id);
    }

    public void appendXMLConfig(StringBuffer sb, int tabCount)
    {
        XMLHelper.appendTabs(sb, tabCount);
        // Writes the runtime class name, so a subclass records its own class.
        sb.append("<customizer class=\"" + this.getClass().getName() + "\">\n");

        XMLHelper.appendTabs(sb, tabCount + 1);
        // The id is escaped for use inside an XML attribute.
        sb
            .append("<string value=\""
            + XMLHelper.escapeAttribute(id)
            + "\"/>\n");

        XMLHelper.appendTabs(sb, tabCount);
        sb.append("</customizer>\n");

    }

    public boolean equals(Object pObj)
    {
        if (this == pObj)
            return true;
        if (pObj == null)
            return false;
        // Units are equal only when they refer to the very same project object and have equal ids.
        if (pObj instanceof Unit)
        {
            Project p = ((Unit) pObj).getProject();
            String lId = ((Unit) pObj).getId();
            if (project != p)
                return false;
            if (!id.equals(lId))
                return false;
            return true;
        }
        return false;
    }

//------------------------------
// Configurable
//------------------------------

    public void setParameter(String name, String value)
        throws InvalidParamException, InvalidParamValueException
    {
        // Only a null name is rejected; any other name sets the id.
        if (name == null)
        {
            String msg = "Param <null> not valid";
            logger.error(msg);
            throw new InvalidParamException(msg);
        }
        try
        {
            setId(value);
        }
        catch (Exception e)
        {
            // Any failure while setting the id, such as an unknown id, becomes
            // InvalidParamValueException with the same message.
            throw new InvalidParamValueException(e.getMessage());
        }
        return;
    }

    public String getParameter(String name)
        throws InvalidParamException
    {
        String value = null;
        // Returns the id for the name "id" and null for a null name or any other name.
        if (name == null)
        {
            value = null;
        }
        else if (ID.equals(name))
        {
            value = getId();
        }
        return value;
    }

    public Enumeration getSupportedParameters()
    {
        // The only supported parameter is "id".
        Vector params = new Vector();
        params.addElement(ID);

        return params.elements();
    }


    public double calcRawIncrementValue(double value, double increment)
        throws ValueOutOfBoundsException
    {
        // Converts value through the unit manager's calcRawValue for this unit's id.
        return unitManager.calcRawValue(id, value);
    }
}
