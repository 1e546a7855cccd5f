/*
 * A recipe condition whose state counterpart, RecipeStateItemLoadingCondition, is created for a
 * given Item through createRecipeStateConditon. Its XML form is a condition element that names
 * this class and encloses the XML of its ItemData.
 */
package at.dravovio.vis.dacc.recipe;

import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.InvalidParamException;
import at.dravovio.vis.dacc.InvalidParamValueException;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.ItemData;
import at.dravovio.vis.dacc.Project;

import java.util.Enumeration;

public final class RecipeItemLoadingCondition extends AbstractRecipeCondition {

    public static final String NAME = "Name";

    /**
     * Constructs a RecipeCondition, which can be used within a
     * RecipeState. Only for Recipe specification.
     * 
     * @param project
     * @param it
     * @throws InstantiationException
     */
    public RecipeItemLoadingCondition(Project project, ItemData it)
            throws InstantiationException {
        super(project, it);
    }

    public RecipeItemLoadingCondition(Project project, ItemData it,
            String[] params) throws InstantiationException {
        // params is not read; the project and ItemData checks of the base constructor still apply.
        this(project, it);
    }

    /**
     * createRecipeStateConditon
     * 
     * @see at.dravovio.vis.dacc.recipe.RecipeCondition#createRecipeStateConditon(at.dravovio.vis.dacc.Item)
     */
    public RecipeStateCondition createRecipeStateConditon(Item item)
            throws InstantiationException {
        return new RecipeStateItemLoadingCondition(this, item);
    }

    /**
     * appendXMLConfig
     */
    public void appendXMLConfig(StringBuffer strBuf, int iTabs) {
        XMLHelper.appendTabs(strBuf, iTabs);
        // The fully qualified class name is written as the class attribute, so renaming or moving
        // the class changes the stored XML.
        String name = getClass().getName();
        strBuf.append("<condition class=\"" + name + "\">\n");

        // The ItemData writes itself one level deeper, inside the condition element.
        itemData.appendXMLConfig(strBuf, iTabs + 1);

        XMLHelper.appendTabs(strBuf, iTabs);
        strBuf.append("</condition>\n");

    }

    public void setParameter(String name, String value)
            throws InvalidParamException, InvalidParamValueException {

    }

    public String getParameter(String name) throws InvalidParamException {
        return null;
    }

    public Enumeration getSupportedParameters() {
        return null;
    }
}
