/*
 * Pairs a recipe exception message with the Vector passed in at construction, which
 * getInvalidItems returns as the same reference, possibly null.
 */
package at.dravovio.vis.dacc.recipe;

import java.util.Vector;

public class RecipeWriteItemsException extends RecipeException {

  private static final long serialVersionUID = 1L;
  private Vector invalidItems = null;

  RecipeWriteItemsException(String s, Vector invalidItems) {
    super(s);
    this.invalidItems = invalidItems;
  }

  public Vector getInvalidItems() {
    return invalidItems;
  }
}
