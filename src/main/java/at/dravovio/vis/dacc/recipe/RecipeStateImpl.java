/*
 * Holds one recipe state plus an ordered list of child sub recipe states, and writes the whole
 * tree as XML. The name, source proxy data, items and conditions are passed to SubRecipeStateImpl
 * by the constructor, while the child list always starts empty and is filled only through
 * addSubRecipeState. Lookup and removal go by recipe name. appendXMLState writes this state's own
 * attributes, properties, item and condition sections, then hands the children to XMLHelper at one
 * deeper indent level.
 */
package at.dravovio.vis.dacc.recipe;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Implementation of the RecipeState interface.
 *
 */
public class RecipeStateImpl extends SubRecipeStateImpl
        implements RecipeState {
    /**
     * Static and therefore shared by all instances and subclasses; in this class only the lookup
     * by name logs through it.
     */
    protected static Category logger = Category.getInstance(RecipeStateImpl.class);
    /**
     * Null entries are never stored, because addSubRecipeState drops them, but two children with
     * the same recipe name can both be stored.
     */
    private Vector subRecipeStates = new Vector();

    /**
     * Creates an instance of this class.
     */
    public RecipeStateImpl(String recipeName,
                           String sourceProxy,
                           String sourceProxyName,
                           String sourceProxyAddress,
                           Vector validItems,
                           Vector invalidItems,
                           Vector validConditions,
                           Vector invalidConditions) {
        super(recipeName, sourceProxy, sourceProxyName, sourceProxyAddress,
              validItems, invalidItems, validConditions, invalidConditions);
    }

    /* (non-Javadoc)
     * @see at.dravovio.vis.dacc.recipe.RecipeState#getSubRecipeStates()
     */
    public Enumeration getSubRecipeStates() {
        return this.subRecipeStates.elements();
    }

    /* (non-Javadoc)
     * @see at.dravovio.vis.dacc.recipe.RecipeState#getSubRecipeState(java.lang.String)
     */
    public SubRecipeState getSubRecipeState(String recipeName) {
        // Linear search that returns the first child whose name matches, so with duplicate names
        // the earliest added one wins. A stored child with a null recipe name makes equals throw;
        // that exception is logged as a warning and the method returns null.
        try {
            SubRecipeState subRecipeState = null;
            for (int i = 0; i < this.subRecipeStates.size(); i++) {
                subRecipeState = (SubRecipeState) this.subRecipeStates.elementAt(
                                     i);
                if (subRecipeState.getRecipeName().equals(recipeName)) {
                    return subRecipeState;
                }
            }

        } catch (Exception e) {
            String msg = "RecipeStateImpl.getSubRecipeState: Error: " + e +
                         " in getting SubRecipeState '" + recipeName + "'!";
            logger.warn(msg);
        }
        return null;
    }

    /* (non-Javadoc)
     * @see at.dravovio.vis.dacc.recipe.RecipeState#addSubRecipeState(at.dravovio.vis.dacc.recipe.SubRecipeState)
     */
    public void addSubRecipeState(SubRecipeState subRecipeState) {
        if (subRecipeState == null) {
            return;
        }
        this.subRecipeStates.addElement(subRecipeState);
    }

    /* (non-Javadoc)
     * @see at.dravovio.vis.dacc.recipe.RecipeState#removeSubRecipeState(at.dravovio.vis.dacc.recipe.SubRecipeState)
     */
    public void removeSubRecipeState(SubRecipeState subRecipeState) {
        if (subRecipeState == null) {
            return;
        }
        // Removal is by name, not by identity, so this can remove an earlier child that only
        // shares the name with the passed instance.
        removeSubRecipeState(subRecipeState.getRecipeName());
    }

    /* (non-Javadoc)
     * @see at.dravovio.vis.dacc.recipe.RecipeState#removeSubRecipeState(java.lang.String)
     */
    public void removeSubRecipeState(String recipeName) {
        SubRecipeState subRecipeState = null;
        SubRecipeState searchState = null;
        // Stops at the first match, so with two children named "A" one call removes only the
        // first.
        for (int i = 0; i < this.subRecipeStates.size(); i++) {
            searchState = (SubRecipeState) this.subRecipeStates.elementAt(i);
            if (searchState.getRecipeName().equals(recipeName)) {
                subRecipeState = searchState;
                break;
            }
        }
        if (subRecipeState == null) {
            return;
        }
        this.subRecipeStates.removeElement(subRecipeState);
    }

    /* (non-Javadoc)
     * @see at.dravovio.vis.dacc.recipe.RecipeState#removeAllSubRecipeStates()
     */
    public void removeAllSubRecipeStates() {
        // Removing elements of the same Vector while enumerating it shifts later elements past the
        // cursor, so some may be skipped. The clear() call afterwards guarantees the list ends
        // empty.
        Enumeration enumeration = this.subRecipeStates.elements();
        while (enumeration.hasMoreElements()) {
            removeSubRecipeState((SubRecipeState) enumeration.nextElement());
        }
        this.subRecipeStates.clear();
    }

    public void appendXMLState(StringBuffer sb, int offset) {
        XMLHelper.appendTabs(sb, offset);
        sb.append("<recipestate ");
        sb.append("recipeName=\"" + getRecipeName() + "\"" + " ");
        sb.append("sourceProxy=\"" + getSourceProxy() + "\"" + " ");
        sb.append("sourceProxyName=\"" + getSourceProxyName() + "\"" + " ");
        sb.append("sourceProxyAddress=\"" + getSourceProxyAddress() + "\"");
        // The version attribute is written only when a version is set, so readers must treat it as
        // optional.
        if (getVersion() != null) {
            sb.append(" version=\"" + getVersion() + "\"");
        }
        sb.append(">\n");

        Enumeration propKeys = getProperties().keys();
        String key = "";
        String value = "";
        while (propKeys.hasMoreElements()) {
            key = propKeys.nextElement().toString();
            // Each property value is cast to String, so a non-String value throws
            // ClassCastException here.
            value = (String) getProperties().get(key);
            XMLHelper.appendTabs(sb, offset + 1);
            sb.append("<recipestateproperty name=\"" + key + "\" value =\"" +
                      value + "\" />\n");
        }

        // Children come last, after this state's own valid and invalid items and conditions, all
        // one level deeper than the recipestate tag.
        appendValidItems(sb, offset + 1);
        appendInvalidItems(sb, offset + 1);
        appendValidConditions(sb, offset + 1);
        appendInvalidConditions(sb, offset + 1);
        appendSubRecipeStates(sb, offset + 1);

        XMLHelper.appendTabs(sb, offset);
        sb.append("</recipestate>\n");
        sb.append("\n");
    }

    void appendSubRecipeStates(StringBuffer sb, int offset) {
        // A state without children writes no sub state section at all.
        if (this.subRecipeStates.size() > 0) {
            XMLHelper.appendXMLState(sb, this.subRecipeStates.elements(),
                                     offset);
        }
    }

}
