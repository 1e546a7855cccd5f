package at.dravovio.vis.dacc.recipe;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.ReadMode;
import at.dravovio.vis.dacc.value.Value;

/**
 * This class is used to check the item loading condition of a recipe state.
 *
 */
public class RecipeStateItemLoadingCondition
        extends AbstractRecipeStateCondition {
    private static Category logger;

    static {
        logger = Category.getInstance(RecipeStateItemLoadingCondition.class);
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
    public RecipeStateItemLoadingCondition(RecipeCondition recipeCondition,
                                           Item item) throws InstantiationException {
        super(recipeCondition, item);
    }

    /* (non-Javadoc)
     * @see at.dravovio.vis.dacc.recipe.RecipeStateCondition#checkCondition(at.dravovio.vis.dacc.DataSource)
     */
    public void checkCondition(DataSource source)
    throws RecipeItemLoadingConditionException {
        // Compares the value cached in this condition's item, taken as the expected value, with a
        // fresh device read through a temporary item.
        Item item = null;
        Group tempGroup = null;
        Value actValue = null;
        Value condValue = null;
        String defaultMsg = "RecipeStateItemLoadingCondition.checkCondition: ";
        try {
            tempGroup = createTempGroup(source);
            item = createTempItem(tempGroup);
            // Read from the cache so the expected value comes from the stored state, not from the
            // device.
            condValue = this.item.read(ReadMode.FROM_CACHE);
            actValue = item.read(ReadMode.FROM_DEVICE);
            boolean equals = condValue.equalsToRaw(actValue);
            if (!equals) {
                String msg = defaultMsg + "Actual Value '" + actValue +
                             "' is different from specified value '" + condValue +
                             "'!";
                logger.warn(msg);
                throw new RecipeItemLoadingConditionException(msg,
                        this.item,
                        actValue,
                        condValue);
            }
        } catch (Exception e) {
            // This also catches the mismatch exception thrown above. The replacement keeps the
            // item and both values but repeats the prefix in its message. If the failure came
            // earlier, one or both values are null.
            String msg = defaultMsg + e.getMessage() + "!";
            throw new RecipeItemLoadingConditionException(msg, this.item,
                    actValue, condValue);
        } finally {
            // Runs on every path. tempGroup is still null here if createTempGroup failed.
            removeGroup(source, tempGroup);
        }
    }

    /**
     * One conditionstate element named by the runtime class, holding the item's state and then the
     * condition's configuration.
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
