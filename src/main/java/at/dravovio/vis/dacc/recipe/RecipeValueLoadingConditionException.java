package at.dravovio.vis.dacc.recipe;

import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.value.Value;

/**
 * Exception for a recipe condition failing because of an invalid value.
 */
public class RecipeValueLoadingConditionException extends
    RecipeItemLoadingConditionException {

  private static final long serialVersionUID = 1L;

  /**
   * Carries the item, the value the condition expects and the value that was written.
   */
  RecipeValueLoadingConditionException(String msg,
                                       Item item,
                                       Value condition,
                                       Value written) {
    super(msg, item, condition, written);
  }
}
