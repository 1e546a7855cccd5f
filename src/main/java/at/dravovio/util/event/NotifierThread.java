/*
 * Runs the commands that EventManager queues from any thread, one at a time on this thread, so the
 * trees and listener tables are only changed here. It keeps one EventNode tree per root object and
 * a table of listeners keyed by object. Firing an event marks the node matching the source in
 * every tree, along with its ancestors. Outside a batch, each root whose tree now holds a mark is
 * delivered to its listeners, and then the marks are cleared. Inside a batch, marks pile up until
 * the outermost batch ends. Nothing is fired until an enable command has run.
 */
package at.dravovio.util.event;

import at.dravovio.sys.log.Category;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The <code>NotifierThread</code> does the real work of notification.
 */
class NotifierThread extends Thread {

  // ATTRIBUTES

  private static final Category logger = Category.getInstance((NotifierThread.notifierThreadClass == null) ? NotifierThread.notifierThreadClass = loadClass("at.dravovio.util.event.NotifierThread") : NotifierThread.notifierThreadClass);

  /**
   * Shared between the threads that append commands and this thread, which takes them; EventQueue
   * locks on itself for both.
   */
  private EventQueue eventQueue = new EventQueue();

  private volatile boolean isLiving = false;

  private Vector roots = new Vector();

  /**
   * Every node marked since the last delivery, so that unMarkTree can reset exactly those nodes.
   */
  private Vector srcEventNodes = new Vector();

  /**
   * Maps an object passed to addListener to a Vector of its listeners. Delivery looks listeners up
   * by a root node's data, so only keys equal to a root object are ever notified.
   */
  private Hashtable listenersPerObject = new Hashtable();

  /**
   * How deeply batches are nested; fire postpones delivery while it is not zero.
   */
  private int batchCount;

  /**
   * Starts false, so fire and leaveBatch deliver nothing until setEnabled(true) has run.
   */
  private boolean enabled;

  // CONSTRUCTORS
  public NotifierThread(Object willName) {
    super();
    setName(willName.toString());
  }

  // METHODS

  boolean isLiving() {
    return this.isLiving;
  }

  void setLiving(boolean b) {
    this.isLiving = b;
  }

  public void run() {
    // isLiving turns true only once the thread actually runs; setting it to false ends the loop
    // after the current command finishes.
    this.isLiving = true;
    int numberOfCycles = 0;

    while (this.isLiving) {
      try {
        // When the queue is empty the thread sleeps 10 ms. Under load it yields only when
        // numberOfCycles is 0, and since the counter wraps at 30 that is once every 30 passes
        // (passes 0, 30, 60, ...).
        if (this.eventQueue.size() == 0) {
          sleep(10);
        } else if (numberOfCycles == 0) {
          Thread.yield();
        }

        // Takes at most one command per pass, in the order the commands were appended.
        Runnable current = this.eventQueue.getNext();

        if (current != null) {
          current.run();
        }
      } catch (InterruptedException e) {
      }

      numberOfCycles = (numberOfCycles + 1) % 30;
    }
  }

  void append(Runnable command) {
    this.eventQueue.append(command);
  }

  void link(Object child, Object parent) {
    if (child == parent) {
      logger.error("EventMaqnager.link: child == parent");
      return;
    }

    // The link is attempted in every tree; insertAfter leaves a tree unchanged when the parent is
    // not found in it.
    Enumeration roots = this.roots.elements();
    while (roots.hasMoreElements()) {
      EventNode rootObject = (EventNode) roots.nextElement();

      rootObject.insertAfter(child, parent);
    }
  }

  void unLink(Object child, Object parent) {
    Enumeration roots = this.roots.elements();
    while (roots.hasMoreElements()) {
      EventNode rootObject = (EventNode) roots.nextElement();

      EventNode parentObject = rootObject.find(parent);

      if (parentObject != null) {
        parentObject.remove(child);
      }
    }
  }

  void fire(Object src, int type, Object extType) {
    if (!this.enabled) {
      return;
    }
    
    if (src == null) {
      throw new IllegalArgumentException("src == null");
    }

    if (!EventNode.isValidType(type)) {
      throw new IllegalArgumentException("type " + type + " not valid");
    }

    // Marks the source wherever it appears: once per tree that contains it.
    markTree(src, type, extType);

    // Inside a batch the marks stay and srcEventNodes keeps growing; leaveBatch does the delivery
    // later.
    if (!isInBatch()) {
      fireAll();

      unMarkTree();
    }
  }

  void addListener(Object listener, Object rootObject) {
    if ((rootObject != null) && (listener != null)) {

      Vector v = (Vector) this.listenersPerObject.get(rootObject); // Listeners

      if (v == null) {
        v = new Vector();
      }

      // Adding a listener that is already registered changes nothing, so each listener is called
      // once per delivery.
      if (!v.contains(listener)) {
        v.addElement(listener);
        this.listenersPerObject.put(rootObject, v);
      }
    }
  }

  public void removeListener(EventListener listener, Object rootObject) {

    if ((rootObject != null) && (listener != null)) {
      Vector v = (Vector) this.listenersPerObject.get(rootObject); // Listeners

      if (v == null) {
        return;
      }

      v.removeElement(listener);

      if (v.size() == 0) {
        this.listenersPerObject.remove(rootObject);
      }
    }
  }

  void addRoot(Object rootObject) {
    // Roots are unique by equals, and null is rejected, which findRoot relies on when it calls
    // equals on each root's data.
    if ((rootObject != null) && (findRoot(rootObject) == null)) {
      this.roots.addElement(new EventNode(rootObject));
    }
  }

  void removeRoot(Object rootObject) {
    EventNode oneRoot = findRoot(rootObject);

    if (oneRoot != null) {
      oneRoot.dispose();
      this.roots.remove(oneRoot);
    }
  }

  private EventNode findRoot(Object rootObject) {
    Enumeration roots = this.roots.elements();

    while (roots.hasMoreElements()) {
      EventNode rootNode = (EventNode) roots.nextElement();

      Object mainData = rootNode.getData();

      if (mainData.equals(rootObject)) {
        return rootNode;
      }
    }
    
    return null;
  }

  private void fireAll() {
    Enumeration treeRoots = this.roots.elements();

    while (treeRoots.hasMoreElements()) {
      EventNode rootNode = (EventNode) treeRoots.nextElement();

      // Only trees that contain a marked node are delivered; listeners receive the root node
      // itself as the delta tree.
      if (rootNode.isElementOfDelta()) {
        fire(rootNode);
      }
    }
  }

  private void markTree(Object src, int type, Object extType) {
    Enumeration treeRoots = this.roots.elements();

    while (treeRoots.hasMoreElements()) {
      EventNode rootNode = (EventNode) treeRoots.nextElement();

      EventNode searchedSrc = rootNode.find(src);

      if (searchedSrc != null) {
        searchedSrc.setType(type);
        searchedSrc.setExtType(extType);
        searchedSrc.setElementOfDelta(true);
        this.srcEventNodes.addElement(searchedSrc);
      }
    }
  }

  private void unMarkTree() {
    Enumeration nodes = this.srcEventNodes.elements();

    while (nodes.hasMoreElements()) {
      EventNode searchedNode = (EventNode) nodes.nextElement();

      // Clearing the mark climbs through the parents and stops at nodes that are already unmarked.
      searchedNode.setType(EventDelta.NONE);
      searchedNode.setElementOfDelta(false);
    }

    this.srcEventNodes.removeAllElements();
  }

  private void fire(EventNode rootNode) {
    Object whoAmI = rootNode.getData();

    Vector listeners = (Vector) this.listenersPerObject.get(whoAmI); // Listeners

    if (listeners != null) {
      Event event = new Event(rootNode);

      Enumeration liseners = listeners.elements();

      while (liseners.hasMoreElements()) {
        EventListener listener = (EventListener) liseners.nextElement();

        // A failing listener is only logged, so the remaining listeners of this root are still
        // called.
        try {
          listener.changed(event);
        } catch (Exception e) {
          logger.warn("Evil listener-implementation : " + e.getMessage());
        }
      }
    }
  }

  void leaveBatch() {
    this.batchCount--;

    // Delivery happens only when the outermost batch closes; for example, enter, enter, leave,
    // leave fires only on the second leave.
    if (!isInBatch() && isEnabled()) {
      fireAll();

      unMarkTree();
    }
  }

  void enterBatch() {
    this.batchCount++;
  }

  private boolean isInBatch() {
    return this.batchCount != 0;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public void printDebug() {
    logger.debug("       +++++++");
    logger.debug(" EventNodeTree:");

    Enumeration roots = this.roots.elements();

    while (roots.hasMoreElements()) {
      StringBuffer buf = new StringBuffer();

      EventNode rootNode = (EventNode) roots.nextElement();

      logger.debug(" RootNode: " + rootNode.getData());
      rootNode.appendDebug(0, buf);
      logger.debug(buf);
      logger.debug("");
    }
  }

  void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
  
  static Class notifierThreadClass;

  static Class loadClass(String name) {
      try {
          return Class.forName(name);

      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }
  
  /*
   * +++++++++++++++++++++++++++++++++++++ I N N E R - C L A S S
   */

  /**
   * Special event-queue. Made to be invoked in within an infinite thread. The method <code>getNext()</code> returns and removes
   * the first element of the queue. The method <code>append(Runnable)</code> adds an element to the end of the queue.
   */
  private class EventQueue {
    private List queue = new ArrayList();

    void append(Runnable newElement) {
      synchronized (this) {
        this.queue.add(newElement);
      }
    }

    /**
     * First in, first out; returns null when the queue is empty, which the run loop skips.
     */
    Runnable getNext() {
      synchronized (this) {
        if (this.queue.size() > 0) {
          Runnable nextElement = (Runnable) this.queue.get(0); // gibts
          // garantiert
          this.queue.remove(0);
          return nextElement;
        }
        return null;
      }
    }

    long size() {
      return this.queue.size();
    }
  }
}
