package at.dravovio.vis.dacc;

/**
 * Internal operations of a data source.
 */
public interface DataSourceInternal {
	/**
	 * This method creates a new mode with the given parameters.
	 * The name of the mode can be null.
	 * @param name name of new mode to create
	 * @param group the group to use the mode
	 * @return new mode
	 * @exception InvalidModeException thrown when mode is invalid
	 */
	public abstract Mode createMode(String name, GenericGroup group)
			throws InvalidModeException;

	/**
	 * Sets the given state to source (type Disconnected, Connected etc. must be
	 * given via object).
	 * 
	 * @param state
	 */
	public abstract void setState(IDataSourceState state);

	/**
	 * Pairs with setState; the state is passed and returned as an object, not a name.
	 */
	public abstract IDataSourceState getActualState();

	/**
	 * A changed flag that only setStateChanged writes; nothing in this interface links it to
	 * setState.
	 */
	public abstract boolean hasStateChanged();

	public abstract void setStateChanged(boolean changed);

	public abstract void fireEvents();
	
	/**
	 * invokes all DataSourcePreDisconnectListeners of this data source
	 */
	public abstract void invokePreDisconnectListeners();
}
