/*
 * A named Recipe of a Project that keeps an ordered list of sub recipes, with nested Recipes it
 * references kept ahead of plain SubRecipes. addSubRecipe inserts at the boundary between both
 * parts, and swapUp and swapDown refuse moves that would cross it; all three find the boundary
 * with findLastRecipeIndex. Names in the list are kept unique by checkSubRecipeName, which runs on
 * every creation and addition. appendXMLConfig writes references before the other sub recipes.
 */
package at.dravovio.vis.dacc.recipe;

import at.dravovio.sys.log.Category;
import at.dravovio.util.xml.XMLHelper;
import at.dravovio.vis.dacc.Project;

import java.util.Enumeration;
import java.util.Vector;

public class RecipeImpl extends SubRecipeImpl implements Recipe {

	private Vector subRecipes = new Vector();
	
	private Project project = null;
	
	private String name = null;
	
	private static Category logger = Category.getInstance(RecipeImpl.class);

	//	{ recipes scope

	public RecipeImpl(Project project, String recipeName) 
		throws InstantiationException {
	    
		// Passes null where createSubRecipe passes the owning recipe. The project null check and
		// the project's name check run only after the superclass constructor has handled
		// recipeName.
		super(null, recipeName);

		if (project == null) {
			String tmp = "RecipeImpl.RecipeImpl: project 'null' is not valid!";
			logger.error(tmp);
			throw new InstantiationException(tmp);
		}
		project.checkRecipeName(recipeName);
		
		this.project = project;
		
		this.name = recipeName;
	}

	//}
	
	//{ interface Recipe
	/**
	 * getProject
	 * 
	 * @see at.dravovio.vis.dacc.recipe.Recipe#getProject()
	 */
	public Project getProject() {
		return project;
	}
	/**
	 * createSubRecipe
	 * 
	 * @see at.dravovio.vis.dacc.recipe.Recipe#createSubRecipe(java.lang.String)
	 */
	public SubRecipe createSubRecipe(String strName) {

		try {
			// An invalid or duplicate name makes checkSubRecipeName throw, and the catch turns
			// that into a null result.
			checkSubRecipeName(strName);

			SubRecipe subRecipe = null;
			subRecipe = new SubRecipeImpl(this, strName);

			// Appended at the very end, after existing plain SubRecipes, whereas addSubRecipe
			// inserts before them.
			subRecipes.addElement(subRecipe);
			return subRecipe;
		} catch (InstantiationException pex) {
			return null;
		}
	}

	/**
	 * addSubRecipe
	 * 
	 * @see at.dravovio.vis.dacc.recipe.Recipe#addSubRecipe(at.dravovio.vis.dacc.recipe.SubRecipe)
	 */
	public void addSubRecipe(SubRecipe subRecipe) throws InstantiationException {
		// A null, empty or duplicate name throws InstantiationException.
		checkSubRecipeName(subRecipe.getName());
		
		// A Recipe unknown to the project is only logged, and the method returns without adding
		// it. Otherwise the element goes to the boundary index: with [R1,R2,S1], adding S2 gives
		// [R1,R2,S2,S1] and adding R3 gives [R1,R2,R3,S1].
		if (subRecipe instanceof Recipe) {
			if (checkIfRecipeIsNotInProject((Recipe)subRecipe)) {
				logger.error("RecipeImpl.addSubRecipe: recipe is not added to recipe. Only recipes from " +
					"project can be added as subrecipe. Add recipe to project first!");
				return;
			}
		}
		
		/* Referenced recipes are kept in front of the plain SubRecipes; the new
		 * element is inserted at the boundary between both parts.
		 */
		subRecipes.insertElementAt(subRecipe, findLastRecipeIndex());
	}
	
	private boolean checkIfRecipeIsNotInProject(Recipe recipe) {
		// The lookup is by name, so any project recipe with the same name counts as present.
		if (null == project.getRecipe(recipe.getName()))
			return true;
		else
			return false;
	}

	/**
	 * removeSubRecipe
	 * 
	 * @see at.dravovio.vis.dacc.recipe.Recipe#removeSubRecipe(java.lang.String)
	 */
	public void removeSubRecipe(String strRecipeName) {
		SubRecipe subRecipe = null;
		for (int i = 0 ; i < subRecipes.size(); i ++) {
			SubRecipe sr = (SubRecipe)subRecipes.elementAt(i);
			// Only the first match is removed, and a null name matches nothing because
			// equals(null) is false.
			if (sr.getName().equals(strRecipeName)) {
				subRecipe = sr;
				break;
			}
		}

		if (subRecipe == null) {
			return;
		}
		
		// Item data is cleared before the element leaves the list; removeAllSubRecipes does not do
		// this.
		subRecipe.removeAllItemData();
		
		subRecipes.remove(subRecipe);

	}

	/**
	 * removeSubRecipe
	 * 
	 * @see at.dravovio.vis.dacc.recipe.Recipe#removeSubRecipe(at.dravovio.vis.dacc.recipe.SubRecipe)
	 */
	public void removeSubRecipe(SubRecipe subRecipe) {
		if (subRecipe == null) return;

		removeSubRecipe(subRecipe.getName());
	}
	/**
	 * removeAllRecipeReferences
	 * 
	 * @see at.dravovio.vis.dacc.recipe.Recipe#removeAllRecipeReferences(at.dravovio.vis.dacc.recipe.Recipe)
	 */
	public void removeAllRecipeReferences(Recipe recipe) {
		for (int i = 0; i < subRecipes.size(); i++) {
			Object tmp = subRecipes.elementAt(i); 
			// Plain SubRecipes are skipped. After a removal i is decremented, so the element that
			// shifted into position i is examined too. A matching Recipe is removed without
			// descending into it; any other Recipe is searched recursively.
			if (tmp instanceof Recipe) {
				if (tmp.equals(recipe)) {
					subRecipes.removeElementAt(i);
					i--;
				}
				else {
					((Recipe)tmp).removeAllRecipeReferences(recipe);
				}
			}
		}
	}
	/**
	 * removeAllSubRecipes
	 * 
	 * @see at.dravovio.vis.dacc.recipe.Recipe#removeAllSubRecipes()
	 */
	public void removeAllSubRecipes() {
		subRecipes.clear();
	}
	/**
	 * getSubRecipe
	 * 
	 * @see at.dravovio.vis.dacc.recipe.Recipe#getSubRecipe(java.lang.String)
	 */
	public SubRecipe getSubRecipe(String strRecipeName) {
		for (int i = 0 ; i < subRecipes.size(); i ++) {
			SubRecipe sr = (SubRecipe)subRecipes.elementAt(i);
			if (sr.getName().equals(strRecipeName)) {
				return sr;
			}
		}

		return null;
	}

	/**
	 * getSubRecipes
	 * 
	 * @see at.dravovio.vis.dacc.recipe.Recipe#getSubRecipes()
	 */
	public Enumeration getSubRecipes() {
		return subRecipes.elements();
	}
	/**
	 * getSubRecipesArr
	 * 
	 * @see at.dravovio.vis.dacc.recipe.Recipe#getSubRecipesArr()
	 */
	public Object[] getSubRecipesArr() {
		return subRecipes.toArray();
	}
	/**
	 * swapUp
	 * 
	 * @see at.dravovio.vis.dacc.recipe.Recipe#swapUp(at.dravovio.vis.dacc.recipe.SubRecipe)
	 */
	public void swapUp(SubRecipe subRecipe) {
		int iPos = findSubRecipeIndex(subRecipe);
		
		// An index of -1 means not found and 0 means already first; both leave the list unchanged.
		if (iPos < 1) {
			return;
		}
		
		/* A plain SubRecipe never moves up into the leading recipes. */
		if (!(subRecipe instanceof Recipe) && (findLastRecipeIndex() == iPos) ) {
		    return;
		}
		
		// Moving the predecessor one step down swaps the two. Example: [R1,S1,S2] with swapUp(S2)
		// has iPos 2 and boundary 1, and becomes [R1,S2,S1]; swapUp(S1) is stopped by the boundary
		// check.
		Object obj = subRecipes.elementAt(iPos-1);
		subRecipes.removeElementAt(iPos-1);
		subRecipes.insertElementAt(obj, iPos);		
	}
	/**
	 * swapDown
	 * 
	 * @see at.dravovio.vis.dacc.recipe.Recipe#swapDown(at.dravovio.vis.dacc.recipe.SubRecipe)
	 */
	public void swapDown(SubRecipe subRecipe) {
	    int iPos = findSubRecipeIndex(subRecipe);

		if (iPos < 0) {
			return;
		}
		
		if (iPos == subRecipes.size()-1) {
			return;
		}
		
		/* A Recipe never moves down below the first plain SubRecipe. */
		if ((subRecipe instanceof Recipe) && (findLastRecipeIndex() == iPos+1) ) {
		    return;
		}
		
		// Example: [R1,R2,S1] with swapDown(R1) becomes [R2,R1,S1]. swapDown(R2) is refused
		// because iPos+1 equals the boundary 2.
		Object obj = subRecipes.elementAt(iPos);
		subRecipes.removeElementAt(iPos);
		subRecipes.insertElementAt(obj, iPos+1);
	}

	/**
	 * Index of the first plain SubRecipe, which equals the number of leading Recipes. Example:
	 * [R1,R2,S1] gives 2. If no plain SubRecipe exists, including an empty list, it gives the list size.
	 */
	int findLastRecipeIndex() {
	    
	    for (int i = 0 ; i < subRecipes.size(); i ++) {
	        if (!(subRecipes.elementAt(i) instanceof Recipe))
	            return i;
	    }
	    
	    return subRecipes.size();
	}
	
	int findSubRecipeIndex(SubRecipe subRecipe) {
	    
	    for (int i = 0 ; i < subRecipes.size(); i ++) {
		    // Matching uses equals rather than the name; -1 means absent, which swapUp and
		    // swapDown treat as a no-op.
		    if (subRecipes.elementAt(i).equals(subRecipe))
		        return i;
		}
		return -1;
	}
	
	//}	

	//{ xml persistence
	/**
	 * appendXMLConfig
	 */
	public void appendXMLConfig(StringBuffer strBuf, int iTabs) {
		Enumeration en = null;
		
		XMLHelper.appendTabs(strBuf, iTabs);
		
		strBuf.append("<recipe ");
		strBuf.append(" name=\"" + XMLHelper.escapeAttribute(name) + "\"");
		strBuf.append(">\n");

		XMLHelper.appendXMLConfig(strBuf, getItemData(), iTabs+1);
		XMLHelper.appendXMLConfig(strBuf, getConditions(), iTabs+1);

		// Nested Recipes are written only as recipereference elements carrying their name, so
		// their content is not repeated here. All other sub recipes are collected and written in
		// full after the references, in list order.
		Vector vectOthers = new Vector();
		// write references 
		en = getSubRecipes();
		while (en.hasMoreElements()) {
			Object obj = en.nextElement();
			if (obj instanceof Recipe)	{
				XMLHelper.appendTabs(strBuf, iTabs+1);
				strBuf.append("<recipereference ");
				strBuf.append(" name=\"" + ((Recipe)obj).getName() + "\"");
				strBuf.append(" />\n");
			}
			else {
				vectOthers.addElement(obj);
			}
		}
		// write others
		XMLHelper.appendXMLConfig(strBuf, vectOthers.elements(), iTabs+1);

		XMLHelper.appendTabs(strBuf, iTabs);
		strBuf.append("</recipe>\n");
		strBuf.append("\n");
	}

	//}


	//{ helper methods

	void checkSubRecipeName(String name) 
		throws InstantiationException {
		
		// Checks run in the order null, empty, duplicate, so only the first failing reason ends up
		// in the logged and thrown message.
		boolean isOk = true;
		String tmp = "RecipeImpl.checkSubRecipeName: ";

		if (name == null) {
			isOk = false;
			tmp += ("Name 'null' is not valid!");
		}

		else if (name.equals("")) {
			isOk = false;
			tmp += ("Name '' is not valid!");
		}

		else if (getSubRecipe(name) != null) {
			isOk = false;
			tmp += ("SubRecipe '" + name + "' already exists!");
		}

		if (!isOk) {
			logger.warn(tmp);
			throw new InstantiationException(tmp);
		}
	}
	//}
}
