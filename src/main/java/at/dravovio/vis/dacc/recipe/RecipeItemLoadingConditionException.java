package at.dravovio.vis.dacc.recipe;

import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.value.Value;

/**
 * Exception which occurs during recipe item loading condition checking.
 *
 */
public class RecipeItemLoadingConditionException extends RecipeException {
    private static final long serialVersionUID = 1L;
    /**
     * Item that has created the exception.
     */
    private Item item = null;

    /**
     * Actual value of item.
     */
    private Value actValue = null;

    /**
     * Value that item should be.
     */
    private Value conditionValue = null;

    /**
     * Creates a RecipeItemLoadingConditionException
     *
     * @param message Message.
     * @param item Item.
     * @param actValue Actual value of item.
     * @param conditionValue Expected value of item.
     */
    RecipeItemLoadingConditionException(String message, Item item,
            Value actValue, Value conditionValue) {
        // Package-private, so only classes in this package create it. Either value may be null
        // when the check failed before that value was read.
        super(message);
        this.item = item;
        this.actValue = actValue;
        this.conditionValue = conditionValue;
    }

    /**
     * Gets the item that created the exception.
     *
     * @return Item of exception.
     */
    public Item getItem() {
        return this.item;
    }

    /**
     * Gets the actual value of the item.
     *
     * @return Actual value of item.
     */
    public Value getActualValue() {
        // Null if the device read did not finish before the failure.
        return this.actValue;
    }

    /**
     * Gets the value that the item should be.
     *
     * @return Value the item should be.
     */
    public Value getConditionValue() {
        // Null if reading the expected value failed.
        return this.conditionValue;
    }
}
