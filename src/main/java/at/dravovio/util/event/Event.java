package at.dravovio.util.event;

/**
 * The <code>Event</code> class encapsulates the root of an EventDeltaTree. This is useful if listener needs more than one tree.
 */
public class Event {
  // ATTRIBUTES
  private EventDelta delta;

  // CONSTRUCTORS
  public Event(EventDelta delta) {
    super();

    this.delta = delta;
  }

  /**
   * Returns the root of the delta tree.
   * 
   * @return root of the delta tree
   */
  public EventDelta getDelta() {
    // This is the live root node, not a snapshot. After delivery the notifier unmarks the tree, so
    // types read later fall back to NONE.
    return this.delta;
  }

  public String toString() {
    StringBuffer strbuf = new StringBuffer();

    strbuf.append("Event[");

    strbuf.append("delta = ").append(this.delta);
    strbuf.append("]");

    return strbuf.toString();
  }
}
