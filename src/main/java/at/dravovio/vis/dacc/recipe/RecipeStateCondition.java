package at.dravovio.vis.dacc.recipe;

import at.dravovio.util.xml.XMLStatePersistable;
import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.Item;

/**
 * Interface to represent an extracted condition state of a recipe.
 *
 */
public interface RecipeStateCondition extends XMLStatePersistable {
    /**
     * Returns true if the the same sub recipe state condition is checked for
     * the passed sub recipe state.
     *
     * @param source Source of condition.
     *
     * @return True if this conidition matches with the passed sub recipe state
     *         condition.
     */
    boolean isMatching(DataSource source);

    /**
     * Checks the condition on a device.
     *
     * @param source Source to use for communicating.
     *
     * @throws RecipeException If condition was not met.
     */
    void checkCondition(DataSource source) throws RecipeException;

    /**
     * Gets the recipe condition, of which this recipe state condition comes
     * from.
     *
     * @return The corresponding recipe condition.
     */
    RecipeCondition getRecipeCondition();

    /**
     * Gets the item of this recipe state condition.
     *
     * @return Item.
     */
    Item getItem();
}
