/*
 * Static entry points that run one kind of check on a RecipeState and, optionally, on each state
 * in its sub recipe state stack. Each method runs the check on the top state first, then walks
 * getSubRecipeStates in order. It casts every element to SubRecipeState and calls the
 * SubRecipeState overload, which checks that one state only, so nesting is followed just one
 * level. The first RecipeException thrown stops the walk and reaches the caller. Only
 * checkValidness walks the stack unconditionally; the other checks walk it only when
 * bSubRecipesToo is true.
 */
package at.dravovio.vis.dacc.recipe;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.DataSource;

import java.util.Enumeration;

public class RecipeChecker {
	static Category logger = Category.getInstance(RecipeChecker.class);

	/**
	 * checkValidness
	 */
	public static void checkValidness(RecipeState recipeState) throws RecipeException {

		recipeState.checkValidness();

		Enumeration subRecipeStates = recipeState.getSubRecipeStates();
		while (subRecipeStates.hasMoreElements()) {
			// A stack element that is not a SubRecipeState throws ClassCastException here rather
			// than RecipeException.
			SubRecipeState srs = (SubRecipeState) subRecipeStates.nextElement();
			checkValidness(srs);
		}
	}
	/**
	 * checkValidness
	 * 
	 * @param subRecipeState
	 */
	public static void checkValidness(SubRecipeState subRecipeState) throws RecipeException {
		subRecipeState.checkValidness();
	}

	/**
	 * checkConditions
	 * 
	 * @param recipeState
	 * @throws RecipeException
	 */
	public static void checkConditions(DataSource dataSource, RecipeState recipeState, boolean bSubRecipesToo) throws RecipeException {
		
		// Conditions are checked against the DataSource; with bSubRecipesToo false a failing sub
		// state is not seen.
		recipeState.checkConditions(dataSource);
		
		if (bSubRecipesToo) {
			
			Enumeration subRecipeStates = recipeState.getSubRecipeStates();
			while (subRecipeStates.hasMoreElements()) {
				SubRecipeState srs = (SubRecipeState) subRecipeStates.nextElement();
				checkCondition(dataSource, srs);
			}
		}
	}
	/**
	 * checkCondition
	 * 
	 * @param subRecipeState
	 */
	public static void checkCondition(DataSource dataSource, SubRecipeState subRecipeState) throws RecipeException {
		subRecipeState.checkConditions(dataSource);
	}

	/**
	 * checkConsistence
	 * 
	 * @param recipeState
	 * @param recipe
	 * @throws RecipeException
	 */
	public static void checkConsistence(RecipeState recipeState, Recipe recipe, boolean bSubRecipesToo) throws RecipeException {
		
		recipeState.checkConsistence(recipe);
		
		if (bSubRecipesToo) {
			
			SubRecipe subRecipe = null;
			
			Enumeration subRecipeStates = recipeState.getSubRecipeStates();
			while (subRecipeStates.hasMoreElements()) {
				SubRecipeState srs = (SubRecipeState) subRecipeStates.nextElement();
				// Each sub state is paired with the recipe's sub recipe of the same name. When
				// none exists, getSubRecipe gives null and that null is passed on to the state's
				// checkConsistence.
				subRecipe = recipe.getSubRecipe(srs.getRecipeName()); 
				checkConsistence(srs, subRecipe);
			}
		}
	}

	/**
	 * checkConsistence
	 * 
	 * @param subRecipeState
	 * @param subRecipe
	 */
	public static void checkConsistence(SubRecipeState subRecipeState, SubRecipe subRecipe) throws RecipeException {
		// subRecipe may be null when reached from the RecipeState overload.
		subRecipeState.checkConsistence(subRecipe);
	}

	/**
	 * checkPlausibility
	 * 
	 * @param recipeState
	 */
	public static void checkPlausibility(RecipeState recipeState, boolean bSubRecipesToo) throws RecipeException {
		
		recipeState.checkPlausibility();
		
		if (bSubRecipesToo) {
			
			Enumeration subRecipeStates = recipeState.getSubRecipeStates();
			while (subRecipeStates.hasMoreElements()) {
				SubRecipeState srs = (SubRecipeState) subRecipeStates.nextElement();
				checkPlausibility(srs);
			}
		}
	}

	/**
	 * checkPlausibility
	 * 
	 * @param subRecipeState
	 */
	public static void checkPlausibility(SubRecipeState subRecipeState) throws RecipeException {
		subRecipeState.checkPlausibility();
	}

	/**
	 * checkItems
	 * 
	 * @param recipeState
	 * @param dataSource
	 * @throws RecipeException
	 */
	public static void checkItems(RecipeState recipeState, DataSource dataSource, boolean bSubRecipesToo) throws RecipeException {
		
		// Items and software modules are checked against the given DataSource, whereas validness
		// and plausibility use only the state itself.
		recipeState.checkItems(dataSource);
		
		if (bSubRecipesToo) {
			
			Enumeration subRecipeStates = recipeState.getSubRecipeStates();
			while (subRecipeStates.hasMoreElements()) {
				SubRecipeState srs = (SubRecipeState) subRecipeStates.nextElement();
				checkItems(srs, dataSource);
			}
		}
	}

	/**
	 * checkItems
	 * 
	 * @param subRecipeState
	 * @param dataSource
	 */
	public static void checkItems(SubRecipeState subRecipeState, DataSource dataSource) throws RecipeException {
		subRecipeState.checkItems(dataSource);
	}

	/**
	 * checkSWModules
	 * 
	 * @param recipeState
	 * @param dataSource
	 * @throws RecipeException
	 */
	public static void checkSWModules(RecipeState recipeState, DataSource dataSource, boolean bSubRecipesToo) throws RecipeException {
		
		recipeState.checkSWModules(dataSource);
		
		if (bSubRecipesToo) {
			
			Enumeration subRecipeStates = recipeState.getSubRecipeStates();
			while (subRecipeStates.hasMoreElements()) {
				SubRecipeState srs = (SubRecipeState) subRecipeStates.nextElement();
				checkSWModules(srs, dataSource);
			}
		}
	}

	/**
	 * checkSWModules
	 * 
	 * @param subRecipeState
	 * @param dataSource
	 * @throws RecipeException
	 */
	public static void checkSWModules(SubRecipeState subRecipeState, DataSource dataSource) throws RecipeException {
		subRecipeState.checkSWModules(dataSource);
	}	

}
