package at.dravovio.vis.dacc.recipe;

import at.dravovio.vis.dacc.CommunicationException;
import at.dravovio.vis.dacc.DataSource;

import java.util.Enumeration;

/**
 * Loads the data given by a recipe state.
 *
 */
public final class RecipeStateLoader {
    /**
     * Every check is on by default. Constructors that take fewer flags leave the rest enabled.
     */
    private boolean checkConsistence = true;
    private boolean checkPlausibilty = true;
    private boolean checkConditions = true;
    private boolean checkItems = true;
    private boolean checkSWModules = true;
    private IRecipeStateLoadingMechanism recipeStateLoadingMechanism = null;

    /**
     * All checks are enabled, and the default loading mechanism is created on the first load.
     */
    public RecipeStateLoader() {
    }

    /**
     * Creates a RecipeStateLoader.
     *
     * @param checkConsistence Set to true if the consistence of a recipe state should be
     * checked before loading a sub recipe state.
     * @param checkPlausibilty Set to true if the plausibility of a recipe state should be
     * checked before loading a sub recipe state.
     * @param checkConditions Set to true if the conditions of a recipe state should be
     * checked before loading a sub recipe state.
     */
    public RecipeStateLoader(boolean checkConsistence, boolean checkPlausibilty, boolean checkConditions) {
        // checkItems and checkSWModules keep their default of true.
        this.checkConsistence = checkConsistence;
        this.checkPlausibilty = checkPlausibilty;
        this.checkConditions = checkConditions;
    }

    /**
     * Creates a RecipeStateLoader.
     *
     * @param checkConsistence Set to true if the consistence of a recipe state should be
     * checked before loading a sub recipe state.
     * @param checkPlausibilty Set to true if the plausibility of a recipe state should be
     * checked before loading a sub recipe state.
     * @param checkConditions Set to true if the conditions of a recipe state should be
     * checked before loading a sub recipe state.
     * @param checkItems Set to true if the items of a recipe state should be
     * checked before loading a sub recipe state.
     * @param checkSWModules Set to true if the sw modules of a recipe state should be
     * checked before loading a sub recipe state.
     *
     */
    public RecipeStateLoader(boolean checkConsistence,
                             boolean checkPlausibilty,
                             boolean checkConditions,
                             boolean checkItems,
                             boolean checkSWModules) {
        this.checkConsistence = checkConsistence;
        this.checkPlausibilty = checkPlausibilty;
        this.checkConditions = checkConditions;
        this.checkItems = checkItems;
        this.checkSWModules = checkSWModules;
    }

    /**
     * Gets if the data of the probably referenced HMI system or module should be checked for
     * consistence.
     *
     * @return True if the consistence should be checked.
     *
     */
    public boolean getCheckConsistence() {
        return this.checkConsistence;
    }

    /**
     * Sets if the data of the probably referenced HMI system or module should be checked for
     * consistence.
     *
     * @param checkConsistence Set to true to enable this feature.
     */
    public void setCheckConsistence(boolean checkConsistence) {
        this.checkConsistence = checkConsistence;
    }

    /**
     * Gets if the data of the probably referenced HMI system or module should be checked for
     * plausibility.
     *
     * @return True if this feature is enabled.
     *
     * @see "setCheckPlausibility()"
     */
    public boolean getCheckPlausibility() {
        return this.checkPlausibilty;
    }

    /**
     * Sets if the data of the probably referenced HMI system or module should be checked for
     * plausibility.
     *
     * @param checkPlausibilty Set to true to enable this feature.
     *
     * @see "getCheckPlausibility()"
     */
    public void setCheckPlausibility(boolean checkPlausibilty) {
        this.checkPlausibilty = checkPlausibilty;
    }

    /**
     * Gets if the data of the probably referenced HMI system or module should be checked for
     * fulfilling the conditions.
     *
     * @return True if the conditions should be checked.
     *
     */
    public boolean getCheckConditions() {
        return this.checkConditions;
    }

    /**
     * Sets if the data of the probably referenced HMI system or module should be checked for
     * fulfilling the conditions.
     *
     * @param checkConditions Set to true to enable this feature.
     */
    public void setCheckConditions(boolean checkConditions) {
        this.checkConditions = checkConditions;
    }

    /**
     * Gets if the data of the probably referenced HMI system or module should be checked for
     * item.
     *
     * @return True if the items should be checked.
     *
     */
    public boolean isCheckItems() {
        return checkItems;
    }

    /**
     * Sets if the data of the probably referenced HMI system or module should be checked for
     * items.
     *
     * @param checkItems Set to true to enable this feature.
     */
    public void setCheckItems(boolean checkItems) {
        this.checkItems = checkItems;
    }

    /**
     * Gets if the data of a referenced HMI system or software module should be checked
     * just in time before saving their data, too.
     *
     * @return The checkSWModules.
     */
    public boolean isCheckSWModules() {
        return checkSWModules;
    }

    /**
     * Sets if the data of a referenced HMI system or software module should be checked
     * just in time before saving their data, too.
     *
     * @param checkSWModules The checkSWModules to set.
     */
    public void setCheckSWModules(boolean checkSWModules) {
        this.checkSWModules = checkSWModules;
    }

    /**
     * Gets the recipe state loading mechanism.
     * @return Returns the recipeStateLoadingMechanism.
     */
    public IRecipeStateLoadingMechanism getRecipeStateLoadingMechanism() {
        return recipeStateLoadingMechanism;
    }

    /**
     * Sets the recipe state loading mechanism, which is used to load the data.
     * @param recipeStateLoadingMechanism The recipeStateLoadingMechanism to set.
     */
    public void setRecipeStateLoadingMechanism(IRecipeStateLoadingMechanism recipeStateLoadingMechanism) {
        this.recipeStateLoadingMechanism = recipeStateLoadingMechanism;
    }

    /**
     * Loads the data given by the recipe state.
     *
     * @param recipeState RecipeState to load data for.
     * @param recipe Corresponding recipe, used for checking during loading.
     * @param source Source to use for accessing.
     * @param recursive If this method should load also the data for all SubRecipeStates.
     *
     * @throws CommunicationException If an error occured during communication with the system.
     * @throws RecipeException If an error occured during loading.
     */
    public void load(RecipeState recipeState, Recipe recipe, DataSource source, boolean recursive)
    throws CommunicationException, RecipeException {
        // Created lazily on the first load and kept afterwards. Setting null brings the default
        // back at the next load.
        if (this.recipeStateLoadingMechanism == null) {
            this.recipeStateLoadingMechanism = new DefaultRecipeStateLoadingMechanism();
        }
        // The mechanism receives this loader, so it can read the check flags set here.
        recipeStateLoadingMechanism.loadRecipeState(this, recipeState, recipe, source, recursive);
    }

    /**
     * Loads the data given by the recipe state.
     *
     * @param recipeState RecipeState to load data for.
     * @param recipe Corresponding recipe, used for checking during loading.
     * @param source Source to use for accessing.
     * @param recursive If this method should load also the data for all SubRecipeStates.
     *
     * @throws CommunicationException If an error occured during communication with the system.
     * @throws RecipeException If an error occured during loading.
     */
    public void loadRecipeState(RecipeState recipeState, Recipe recipe, DataSource source, boolean recursive)
    throws CommunicationException, RecipeException {
        // Locks this loader, so loads through the same instance run one at a time. The flag
        // setters do not take this lock.
        synchronized (this) {
            // Validness is always checked, whatever the flags. Every enabled check runs and must
            // pass before the first write, so a failed check leaves the device unchanged.
            RecipeChecker.checkValidness(recipeState);
            // Check first the recipe state. Should we throw this exceptions?
            if (this.checkConditions) {
                // With recursive set, the checks cover the sub recipe states too.
                RecipeChecker.checkConditions(source, recipeState, recursive);
            }
            if (this.checkConsistence) {
                RecipeChecker.checkConsistence(recipeState, recipe, recursive);
            }
            if (this.checkPlausibilty) {
                RecipeChecker.checkPlausibility(recipeState, recursive);
            }
            if (this.checkSWModules) {
                RecipeChecker.checkSWModules(recipeState, source, recursive);
            }
            if (this.checkItems) {
                RecipeChecker.checkItems(recipeState, source, recursive);
            }
            /**
             * After successful check of all recipe states, write now all recipe states.
             */
            writeSubRecipeState(recipeState, source);
            // Only the direct children are written; children of a nested RecipeState are not
            // visited. Nothing here undoes the parent write if a child write then fails.
            writeSubRecipeStates(recipeState, source, recursive);
        }
    }

    /**
     * Loads the data given by the sub recipe state.
     *
     * @param subRecipeState SubRecipeState to load data for.
     * @param subRecipe Corresponding sub recipe, used for checking during loading.
     * @param source Source to use for accessing.
     *
     * @throws CommunicationException If an error occured during communication with the system.
     * @throws RecipeException If an error occured during loading.
     */
    public void loadSubRecipeState(SubRecipeState subRecipeState, SubRecipe subRecipe, DataSource source)
    throws CommunicationException, RecipeException {
        synchronized (this) {
            // Same order as loadRecipeState for a single state: all checks first, then the one
            // write, with no sub recipe states.
            RecipeChecker.checkValidness(subRecipeState);
            // Check first the sub recipe state. Should we throw this exceptions?
            if (this.checkConditions) {
                // Checks only this state's own conditions.
                RecipeChecker.checkCondition(source, subRecipeState);
            }
            if (this.checkConsistence) {
                RecipeChecker.checkConsistence(subRecipeState, subRecipe);
            }
            if (this.checkPlausibilty) {
                RecipeChecker.checkPlausibility(subRecipeState);
            }
            if (this.checkSWModules) {
                RecipeChecker.checkSWModules(subRecipeState, source);
            }
            if (this.checkItems) {
                RecipeChecker.checkItems(subRecipeState, source);
            }
            /**
             * After successful check of all recipe states, write now all recipe states.
             */
            writeSubRecipeState(subRecipeState, source);
        }
    }

    /**
     * Write all sub recipe states of this recipe state to the device.
     *
     * @param recipeState Recipe state whose sub recipe states are written to the device.
     * @param source Source to use for writing.
     * @param recursive Only if true the sub recipe states are written.
     *
     * @throws RecipeException If an error occurs during recipe processing.
     * @throws CommunicationException If an error occurs during communication with HMI system.
     */
    void writeSubRecipeStates(RecipeState recipeState, DataSource source, boolean recursive)
    throws RecipeException, CommunicationException {
        // Without recursive, only the parent state written by the caller is loaded.
        if (!recursive) {
            return;
        }
        SubRecipeState subRecipeState = null;
        Enumeration e = recipeState.getSubRecipeStates();
        while (e.hasMoreElements()) {
            subRecipeState = (SubRecipeState) e.nextElement();
            writeSubRecipeState(subRecipeState, source);
        }
    }

    /**
     * Writes the items of a sub recipe state to the source.
     *
     * @param recipeState Recipe state to write.
     * @param source Source to use for writing.
     *
     * @throws RecipeException If an error occurs during recipe processing.
     * @throws CommunicationException If an error occurs during communication with HMI system.
     */
    void writeSubRecipeState(SubRecipeState recipeState, DataSource source)
    throws RecipeException, CommunicationException {
        // Writing needs the SubRecipeStateImpl implementation, and any other SubRecipeState makes
        // this cast throw. RecipeStateImpl passes because it extends that class.
        SubRecipeStateImpl recipeStateImpl = (SubRecipeStateImpl) recipeState;
        recipeStateImpl.writeItems(source);
    }
}
