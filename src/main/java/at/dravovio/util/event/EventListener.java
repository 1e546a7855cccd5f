package at.dravovio.util.event;

/**
 * An implementation of the <code>EventListener</code> receives the changes of the (bound) objects.
 * 
 * @see EventManager#addEventListener
 */
public interface EventListener {

  /**
   * This method is called when an object that was bound via
   * {@link EventManager#addEventListener(Object, EventListener) EventManager.addEventListener()} was added, removed or modified.
   * 
   * @param event
   *          the changeset encapsulated within an event-object
   * @see EventManager#addEventListener
   */
  public void changed(Event event);
}
