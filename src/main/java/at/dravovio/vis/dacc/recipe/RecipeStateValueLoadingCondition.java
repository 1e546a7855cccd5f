package at.dravovio.vis.dacc.recipe;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.ReadMode;
import at.dravovio.vis.dacc.value.Value;

/**
 * This class is used to check the value loading condition of a recipe state.
 *
 */
public class RecipeStateValueLoadingCondition
        extends AbstractRecipeStateCondition {
    private static Category logger;

    static {
        logger = Category.getInstance(RecipeStateValueLoadingCondition.class);
    }

    /**
     * Creates an instance of this class.
     *
     * @param recipeCondition Recipe condition where to create the condition for.
     * @param item Item where the condition is attached to.
     *
     * @throws InstantiationException If an error occured during instantiating
     * the instance of this class to create.
     */
    public RecipeStateValueLoadingCondition(RecipeCondition recipeCondition,
                                            Item item) throws InstantiationException {
        super(recipeCondition, item);
    }

    /* (non-Javadoc)
     * @see at.dravovio.vis.dacc.recipe.RecipeStateCondition#checkCondition(at.dravovio.vis.dacc.DataSource)
     */
    public void checkCondition(DataSource source)
    throws RecipeValueLoadingConditionException {
        // Unlike the item loading condition, the expected value comes from the condition's
        // configuration rather than from the cached item value.
        Item item = null;
        Group tempGroup = null;
        Value actValue = null;
        Value condValue = null;
        String defaultMsg = "RecipeStateValueLoadingCondition.checkCondition: ";

        try {
            // Create a helper item lying on the same address as the item of this condition.
            tempGroup = createTempGroup(source);
            item = createTempItem(tempGroup);

            // Read out the specified value, which is needed to check the matching condition.
            condValue = ((RecipeValueLoadingCondition) this.recipeCondition).getValue();

            // Now, get the value from device.
            actValue = item.read(ReadMode.FROM_DEVICE);

            // Verify that both values are equal on raw level.
            boolean equals = actValue.equalsToRaw(condValue);

            if (!equals) {
                String msg = defaultMsg + "Actual Value '" + actValue +
                             "' is different from specified value '" + condValue +
                             "'!";
                logger.warn(msg);
                throw new RecipeValueLoadingConditionException(msg, this.item,
                        actValue, condValue);
            }
        } catch (Exception e) {
            // The mismatch exception thrown above lands here too. It is replaced by one with the
            // prefix repeated, keeping the item and both values.
            String msg = defaultMsg + e.getMessage() + "!";
            throw new RecipeValueLoadingConditionException(msg, this.item,
                    actValue, condValue);
        } finally {
            // Remove group inclusive items properly,
            //  even if there has been an exception.
            removeGroup(source, tempGroup);
        }
    }

    /**
     * Same layout as the item loading condition: the item's state, then the condition's
     * configuration, inside one conditionstate element named by the runtime class.
     */
    public void appendXMLState(StringBuffer sb, int offset) {
        XMLHelper.appendTabs(sb, offset);
        sb.append("<conditionstate " + "class=\"" + getClass().getName() + "\">" +
                  "\n");

        // append this item
        this.item.appendXMLState(sb, offset + 1);

        // append recipe condition config
        this.recipeCondition.appendXMLConfig(sb, offset + 1);

        XMLHelper.appendTabs(sb, offset);
        sb.append("</conditionstate>\n");
    }

}
