package at.dravovio.util.event;

/**
 * Consult theys sources to learn more about the Visitor-Pattern.
 * 
 * @see EventDelta#accept(EventDeltaVisitor, Object)
 * @see EventDelta#accept(EventDeltaVisitor, Object, int)
 */
public interface EventDeltaVisitor {

  /**
   * This method implements the code to work with a node of the EventDeltaTree.
   * 
   * @param eventNode
   *          The elementOfDelta whoch is currently visited.
   * @param context
   *          Can be used by the visitor to access the context when the accept-method was called.
   * @return true if the children of this eventNode should be visited too. Returning false stops the traversing of this delta.
   */
  public boolean visit(EventDelta eventNode, Object context);

}
