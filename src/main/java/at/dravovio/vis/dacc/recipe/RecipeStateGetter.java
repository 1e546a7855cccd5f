package at.dravovio.vis.dacc.recipe;

import at.dravovio.sys.log.Category;
import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.DataSource;
import at.dravovio.vis.dacc.Group;
import at.dravovio.vis.dacc.Item;
import at.dravovio.vis.dacc.ReadMode;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Allows to read the device state for a given sub recipe state or recipe state.
 *
 */
public final class RecipeStateGetter {
    private Category logger = Category.getInstance(getClass());

    /**
     * Reads out a recipe state for the passed source.
     *
     * @param source Source to use for reading out.
     * @param recipe Recipe to use for creation of state.
     * @param createSubRecipeStates Determines, if this recipe should create
     * sub recipes, also.
     *
     * @return The created (read out) recipe state.
     *
     * @exception CommunicationException If an error occured during
     * communication with the HMI system, an exception is thrown.
     */
    public RecipeState getRecipeState(DataSource source, Recipe recipe,
                                      boolean createSubRecipeStates)
    throws CommunicationException {
        // Both public methods lock this getter. Nested recipes re-enter the lock through
        // createSubRecipeStates, which works because Java monitors are reentrant.
        synchronized (this) {
            DataSource localSource = source;
            Recipe localRecipe = recipe;

            // A null source or recipe gives null, not an exception. addSubRecipeState drops such
            // null results when states are nested.
            if (localSource == null) {
                return null;
            }
            if (localRecipe == null) {
                return null;
            }

            Vector invalidItems = new Vector();
            Vector validItems = new Vector();
            // Items and conditions are read in separate temporary groups. Each group is removed
            // before the state is built.
            getItems(localSource, localRecipe, invalidItems, validItems);

            Vector validConditions = new Vector();
            Vector invalidConditions = new Vector();
            getConditions(localSource, localRecipe, validConditions,
                          invalidConditions);

            RecipeState recipeState = createRecipeState(localSource,
                                      localRecipe, invalidItems, validItems,
                                      validConditions, invalidConditions);
            // Only the top call decides this. Nested recipes always recurse with true, so the
            // whole tree below is read.
            if (createSubRecipeStates) {
                createSubRecipeStates(localSource, localRecipe, recipeState);
            }
            return recipeState;
        }
    }

    /**
     * Reads out a sub recipe state for the passed source.
     *
     * @param source Source to use for reading out.
     * @param recipe Recipe to use for creation of state.
     *
     * @return The created (read out) sub recipe state.
     *
     * @exception CommunicationException If an error occured during
     * communication with the HMI system, an exception is thrown.
     */
    public SubRecipeState getSubRecipeState(DataSource source,
                                            SubRecipe recipe) throws CommunicationException {
        synchronized (this) {
            DataSource localSource = source;
            SubRecipe localRecipe = recipe;

            if (localSource == null) {
                return null;
            }
            if (localRecipe == null) {
                return null;
            }

            Vector invalidItems = new Vector();
            Vector validItems = new Vector();
            getItems(localSource, localRecipe, invalidItems, validItems);

            Vector validConditions = new Vector();
            Vector invalidConditions = new Vector();
            getConditions(localSource, localRecipe, validConditions,
                          invalidConditions);

            return createSubRecipeState(localSource, localRecipe, invalidItems,
                                        validItems, validConditions,
                                        invalidConditions);
        }
    }

    private RecipeState createRecipeState(DataSource source,
                                          Recipe recipe,
                                          Vector invalidItems,
                                          Vector validItems,
                                          Vector validConditions,
                                          Vector invalidConditions) {
        String recipeName = recipe.getName();
        // The source's class name is recorded as the proxy type, next to its name and address.
        String sourceProxy = source.getClass().getName();
        String sourceProxyName = source.getName();
        String sourceProxyAddress = source.getAddress();
        RecipeState recipeState = new RecipeStateImpl(recipeName,
                sourceProxy,
                sourceProxyName,
                sourceProxyAddress,
                validItems,
                invalidItems,
                validConditions,
                invalidConditions);
        return recipeState;
    }

    private SubRecipeState createSubRecipeState(DataSource source,
            SubRecipe recipe,
            Vector invalidItems,
            Vector validItems,
            Vector validConditions,
            Vector invalidConditions) {
        String recipeName = recipe.getName();
        String sourceProxy = source.getClass().getName();
        String sourceProxyName = source.getName();
        String sourceProxyAddress = source.getAddress();
        SubRecipeState subRecipeState = new SubRecipeStateImpl(recipeName,
                sourceProxy,
                sourceProxyName,
                sourceProxyAddress,
                validItems,
                invalidItems,
                validConditions,
                invalidConditions);
        return subRecipeState;
    }

    /**
     * Gets the items as specified in the recipe.
     *
     * @param source Source to use for communicating.
     * @param recipe Recipe where to get the items.
     * @param invalidItems Vector to place the invalid items.
     * @param validItems Vector to place the valid items.
     *
     * @exception CommunicationException If an error occured during
     * communication with the HMI system, an exception is thrown.
     */
    private void getItems(DataSource source, SubRecipe recipe,
                          Vector invalidItems, Vector validItems) throws CommunicationException {
        Group tempGroup = null;
        Vector itemsFromDevice = null;

        // The group is removed on both the success path and the CommunicationException path.
        tempGroup = SubRecipeImpl.createRecipeItemGroup(source, recipe);
        try {
            itemsFromDevice = tempGroup.readItems();
        } catch (CommunicationException e) {
            SubRecipeImpl.removeRecipeGroup(source, tempGroup);
            throw e;
        }

        Item item = null;

        // Every item starts out invalid and moves to valid when the device returned it. Example: a
        // group of A, B and C where the device returns A and C gives valid [A, C] and invalid [B].
        Enumeration groupItems = tempGroup.getItems();
        while (groupItems.hasMoreElements()) {
            invalidItems.addElement(groupItems.nextElement());
        }
        // A null result from readItems leaves all items invalid.
        if (itemsFromDevice != null) {
            int itemCount = itemsFromDevice.size();
            for (int i = 0; i < itemCount; i++) {
                item = (Item) itemsFromDevice.elementAt(i);
                validItems.addElement(item);
                invalidItems.removeElement(item);
            }
        }
        SubRecipeImpl.removeRecipeGroup(source, tempGroup);
    }

    /**
     * A condition whose read or creation fails is logged, and the remaining conditions are still
     * processed.
     */
    private void getConditions(DataSource source, SubRecipe recipe,
                               Vector validConditions, Vector invalidConditions) {
        RecipeCondition recipeCondition = null;
        Item item = null;
        RecipeStateCondition recipeStateCondition = null;
        Group tempGroup = null;
        tempGroup = SubRecipeImpl.createRecipeConditionGroup(source, recipe);

        Enumeration conditions = recipe.getConditions();
        while (conditions.hasMoreElements()) {
            recipeCondition = (RecipeCondition) conditions.nextElement();
            // If the group has no item of that name, the read below throws and the catch handles
            // it.
            item = tempGroup.getItem(recipeCondition.getItemData().getName());
            try {
                item.read(ReadMode.FROM_DEVICE);
                recipeStateCondition = recipeCondition.createRecipeStateConditon(
                                           item);
                validConditions.addElement(recipeStateCondition);
            } catch (Exception e) {
                String msg = "RecipeStateGetter.getConditions: Could not create recipe state condition! Cause: " +
                             e.getMessage();
                logger.info(msg);
                try {
                    // The failed condition is kept with its unread item, as invalid items are.
                    invalidConditions.addElement(recipeCondition.createRecipeStateConditon(item));
                } catch (InstantiationException ie) {
                    // without an item of that name there is nothing to keep
                }
            }
        }
        SubRecipeImpl.removeRecipeGroup(source, tempGroup);
    }

    /**
     * Recipe must be tested before SubRecipe. A Recipe is also accepted as a SubRecipe, and
     * treating it as one would skip its own children. Elements of any other type are ignored.
     */
    private void createSubRecipeStates(DataSource source, Recipe recipe,
                                       RecipeState recipeState)
    throws CommunicationException {
        Object obj = null;
        Recipe subRecipe = null;
        RecipeState subRecipeState = null;
        SubRecipe subSubRecipe = null;
        SubRecipeState subSubRecipeState = null;
        Enumeration subRecipes = recipe.getSubRecipes();
        while (subRecipes.hasMoreElements()) {
            obj = subRecipes.nextElement();
            if (obj instanceof Recipe) {
                subRecipe = (Recipe) obj;
                subRecipeState = getRecipeState(source, subRecipe, true);
                recipeState.addSubRecipeState(subRecipeState);
            } else if (obj instanceof SubRecipe) {
                subSubRecipe = (SubRecipe) obj;
                subSubRecipeState = getSubRecipeState(source, subSubRecipe);
                recipeState.addSubRecipeState(subSubRecipeState);
            }
        }
    }

}
