package at.dravovio.vis.dacc.recipe;

import java.util.Vector;

/**
 * Exception which is thrown if the plausibility of a recipe state is not correct.
 *
 */
public class RecipePlausibilityException extends RecipeException {
    private static final long serialVersionUID = 1L;
    /**
     * SubRecipeState of exception.
     */
    private SubRecipeState subRecipeState = null;

    /**
     * Vector with the implausibel items.
     */
    private Vector implausibelItems = null;

    /**
     * Creates a RecipePlausibilityException.
     *
     * @param message Message.
     * @param subRecipeState SubRecipeState of exception.
     * @param implausibelItems Items that are not plausibel.
     */
    RecipePlausibilityException(String message,
            SubRecipeState subRecipeState, Vector implausibelItems) {
        // The vector is kept by reference, not copied. Later changes by the caller show up in
        // getImplausibelItems.
        super(message);
        this.subRecipeState = subRecipeState;
        this.implausibelItems = implausibelItems;
    }

    /**
     * Gets the SubRecipeState of the exception.
     *
     * @return SubRecipeState of exception.
     */
    public SubRecipeState getSubRecipeState() {
        return this.subRecipeState;
    }

    /**
     * Gets the not plausibel items.
     *
     * @return Not plausibel items as Vector.
     */
    public Vector getImplausibelItems() {
        // Returns the stored vector itself, so changes made by the receiver alter this exception's
        // contents.
        return this.implausibelItems;
    }
}
