package at.dravovio.util.event;

/**
 * The <code>EventDelta</code> is a tree representing a changeset. Every elementOfDelta of the delta has a type and a parent. <br>
 * There are four well-known types: CHANGED, ADDED, REMOVED and NONE. The type is an attribute set when an object is fired as as an
 * event-source. <br>
 * The parent-attribute is set as the parent, according to the listener-objects.
 */
public interface EventDelta {

  /**
   * Defines the default type: none
   */
  public static final int NONE = 0;

  /**
   * Defines a changed event-source.
   */
  public static final int CHANGED = 1;

  /**
   * Defines that an event-source was added.
   */
  public static final int ADDED = 2;

  /**
   * Defines that an event-source was removed.
   */
  public static final int REMOVED = 4;

  /**
   * Returns the type of the element of the current EventDeltaElement.
   * 
   * @return the type of the current EventDeltaElement.
   * @see EventDelta
   */
  public int getType();
  
  /**
   * Returns the extended type set by
   * {@link EventManager#fireEvent(Object, int, Object) fireEvent}
   * 
   * @return The extended type.
   */
  public Object getExtType();

  /**
   * Returns the direct children of the current EventDeltaElement. If the current EventDeltaElement isn't part of the EventDeltaTree an
   * empty array is returned.
   * 
   * @return Array containing the elements.
   * @see EventDelta
   */
  public EventDelta[] getAffectedChildren();

  /**
   * Returns the direct children of the current EventDeltaElement. The current EventDeltaElement has the the delivered type. If the
   * current EventDeltaElement isn't part of the EventDeltaTree an empty array is returned.
   * 
   * @param type
   *          Find only elements of the delta with this type.
   * @return Array containing the elements.
   * @see EventDelta
   * @see EventDelta#CHANGED
   * @see EventDelta#ADDED
   * @see EventDelta#REMOVED
   * @see EventDelta#NONE
   */
  public EventDelta[] getAffectedChildren(int type);

  /**
   * This methods implemnts the Visitor-Pattern. It passes each element of the delta to the visitor starting with the current
   * EventDeltaElement (the call stack always starts from a EventDeltaRoot).
   * 
   * @param visitor
   *          Implementation of the <code>EventDeltaVisitor</code>-interface.
   * @see EventDeltaVisitor
   */
  public void accept(EventDeltaVisitor visitor, Object context);

  /**
   * This methods implemnts the Visitor-Pattern. It passes each element of the delta to the visitor starting with the current
   * EventDeltaElement (the call stack always starts from a EventDeltaRoot). Of the direct children of the current
   * EventDeltaElement only those of the delivered type are visited.
   * 
   * @param visitor
   *          Implementation of the <code>EventDeltaVisitor</code>-interface.
   * @param type
   *          Visit only direct children with that type
   * @see EventDelta
   * @see EventDelta#CHANGED
   * @see EventDelta#ADDED
   * @see EventDelta#REMOVED
   * @see EventDelta#NONE
   */
  public void accept(EventDeltaVisitor visitor, Object context, int type);

  /**
   * Returns the data-object comming from the listener-object.
   * 
   * @return data-object
   */
  public Object getData();

  /**
   * Prints out the tree. This is usefull for debugging
   */
  public void printDebug();
}
