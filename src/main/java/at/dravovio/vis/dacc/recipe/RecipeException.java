/*
 * Base checked exception of recipe handling, built from a message or from a wrapped cause.
 */
package at.dravovio.vis.dacc.recipe;

import at.dravovio.vis.dacc.VisException;

public class RecipeException extends VisException {
	
    private static final long serialVersionUID = 1L;

	public RecipeException(String message) {
		super(message);
	}

	public RecipeException(Throwable cause) {
		super(cause);
	}

}
