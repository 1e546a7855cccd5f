package at.dravovio.util.event;

import at.dravovio.sys.log.Category;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The <code>EventNode</code> is a node of an EventDeltaTree.
 */
class EventNode implements EventDelta {

  // ATTRIBUTES
  private Hashtable children = new Hashtable(); // EventNodes

  /**
   * Back-links used to propagate marking upward. A node linked under several parents is shared, so
   * it has several entries here and is reachable from each of them.
   */
  private Vector parents = new Vector(); // EventNodes

  private Object data;

  private EventDelta[] EMPTY_DELTA = new EventDelta[0];

  /**
   * True when this node, or any node below it, was fired since the last unmark.
   */
  private boolean elementOfDelta = false;

  private int type = EventDelta.NONE;

  private Object extType;

  private static Category logger = Category.getInstance((EventNode.eventNodeClass == null) ? EventNode.eventNodeClass = loadClass("at.dravovio.util.event.EventNode") : EventNode.eventNodeClass);
  
  // CONSTRUCTORS
  EventNode(Object data) {
    super();
    this.data = data;
  }

  // METHODS
  /**
   * Finds the Object. Returns the node if found, otherwise null.
   * 
   * @param wantedObject
   * @return EventNode
   */
  synchronized EventNode find(Object wantedObject) {
    // Depth-first search that compares by equals against each node's data and returns the first
    // match. A null never matches.
    if (wantedObject == null) {
      return null;
    }

    if (wantedObject.equals(getData())) {
      return this;
    } else {
      Enumeration enum_ = getChildren();

      while (enum_.hasMoreElements()) {
        EventNode child = (EventNode) enum_.nextElement();
        EventNode wantedNode = child.find(wantedObject);

        if (wantedNode != null) {
          return wantedNode; // I AM SEARCHED
        }
      }

      return null; // I AM NOT SEARCHED
    }
  }

  /**
   * Inserts the delivered child after parent.
   * 
   * @param child
   * @param parent
   * @return EventNode; child's node
   */
  synchronized EventNode insertAfter(Object child, Object parent) {
    // An existing node is reused, so an object linked under two parents is one shared node. If the
    // parent is absent, nothing is inserted and only an already existing child node is returned.
    EventNode childNode = find(child); // EventNode
    EventNode parentNode = find(parent); // EventNode

    if (parentNode != null) {
      if (childNode == null) {
        childNode = new EventNode(child);
      }

      parentNode.insert(childNode);
    }

    return childNode; // so wird das neue oder das bereits gefundene Objekt
    // returned
  }

  /**
   * Destroys the tree recursive.
   */
  synchronized void dispose() {
    Enumeration enum_ = getChildren();

    while (enum_.hasMoreElements()) {
      EventNode child = (EventNode) enum_.nextElement();
      child.dispose();
    }

    this.children.clear();
    this.parents.clear();
    this.data = null;
  }

  // ACCESS METHODS
  /**
   * returns Vector with parents
   * 
   * @return Vector
   */
  synchronized Vector getParents() {
    return this.parents;
  }

  /**
   * returns data
   * 
   * @return Object
   */
  public Object getData() {
    return this.data;
  }

  /**
   * All children in an Enumeration.
   * 
   * @return Enumeration
   */
  private Enumeration getChildren() {
    return this.children.elements();
  }

  /**
   * Attaches child.
   * 
   * @param child
   */
  private void insert(EventNode child) {
    if (child == null) {
      return;
    }

    Object childData = child.getData();

    if (childData == null) {
      return;
    }

    // Children are keyed by their data. A second insert of equal data keeps the existing node and
    // does not add a parent again.
    if (this.children.get(childData) == null) {
      this.children.put(childData, child);
      child.addParent(this);
    }
  }

  /**
   * Removes child.
   * 
   * @param child
   */
  void remove(Object child) {
    if (child == null) {
      return;
    }

    // The key is the child's data object, not its node.
    EventNode childNode = (EventNode) this.children.get(child); // EventNode

    if (childNode != null) {
      // erst Parent, dann Kind ;-)
      childNode.removeParent(this);
      this.children.remove(child);
    }
  }

  /**
   * Adds parent.
   * 
   * @param parent
   *          EventNode
   */
  private void addParent(EventNode parent) {
    this.parents.addElement(parent);
  }

  /**
   * Removes p.
   * 
   * @param p
   *          EventNode
   */
  private void removeParent(EventNode p) {
    if (p != null) {
      this.parents.remove(p);
    }
  }

  /**
   * Appends data + its children to a string buffer.
   * 
   * @param buf
   * @param level
   */
  void appendDebug(int level, StringBuffer buf) {
    appendTabs(level, buf);

    buf.append("-> " + getData() + "\n");

    Enumeration enum_ = getChildren();

    while (enum_.hasMoreElements()) {
      EventNode c = (EventNode) enum_.nextElement();
      c.appendDebug(level + 1, buf); // jetzt die um 1 groessere Anzahl von
      // \t, dh. eben +1
    }
  }

  /**
   * appends level - times four spaces to string buffer
   * 
   * @param level
   * @param b
   */
  void appendTabs(int level, StringBuffer b) {
    for (int i = 0; i < level; i++) {
      b.append("    ");
    }
  }

  // IMPLEMENTS METHODS OF EVENTDELTAELEMENT

  public int getType() {
    // Unmarked nodes always report NONE, whatever type was last set.
    if (isElementOfDelta()) {
      return this.type;
    } else {
      return EventDelta.NONE;
    }
  }

  public EventDelta[] getAffectedChildren() {
    // Only children on a marked path are returned, so an unmarked subtree contributes nothing.
    if (isElementOfDelta()) {
      Vector typelessDelta = new Vector();

      Enumeration nodes = getChildren();

      int count = 0;

      while (nodes.hasMoreElements()) {
        EventNode node = (EventNode) nodes.nextElement();

        if (node.isElementOfDelta()) {
          typelessDelta.addElement(node);
        }

        count++;
      }

      EventDelta[] delta = new EventDelta[typelessDelta.size()];

      for (int i = 0; i < typelessDelta.size(); i++) {
        delta[i] = (EventDelta) typelessDelta.elementAt(i);
      }

      return delta;
    } else {
      return EMPTY_DELTA;
    }
  }

  public EventDelta[] getAffectedChildren(int type) {
    if (isElementOfDelta()) {
      Vector typedDelta = new Vector();

      Enumeration nodes = getChildren();

      int count = 0;

      while (nodes.hasMoreElements()) {
        EventNode node = (EventNode) nodes.nextElement();

        if (node.isElementOfDelta() && (node.getType() == type)) {
          typedDelta.addElement(node);
        }

        count++;
      }

      EventDelta[] delta = new EventDelta[typedDelta.size()];

      for (int i = 0; i < typedDelta.size(); i++) {
        delta[i] = (EventDelta) typedDelta.elementAt(i);
      }

      return delta;
    } else {
      return EMPTY_DELTA;
    }
  }

  public void accept(EventDeltaVisitor visitor, Object context) {
    boolean visitChildren = true;

    try {
      // A visitor exception is logged and leaves visitChildren true, so traversal continues below
      // this node.
      visitChildren = visitor.visit(this, context);
    } catch (Exception e) {
      String msg = new StringBuffer("EventNode.accept: ").append("Visitor reported an exception! Cause: ").append(e.getMessage()).toString();
      logger.error(msg);
    }

    if (visitChildren) {
      EventDelta[] affChildren = getAffectedChildren();

      for (int i = 0; i < affChildren.length; i++) {
        affChildren[i].accept(visitor, context);
      }
    }
  }

  public void accept(EventDeltaVisitor visitor, Object context, int type) {
    boolean visitChildren = true;

    try {
      visitChildren = visitor.visit(this, context);
    } catch (Exception e) {
      String msg = new StringBuffer("EventNode.accept: ").append("Visitor reported an exception! Cause: ").append(e.getMessage()).toString();
      logger.error(msg);
    }

    if (visitChildren) {
      EventDelta[] affChildren = getAffectedChildren(type);

      for (int i = 0; i < affChildren.length; i++) {
        // Children recurse through the untyped accept, so the type filter applies only to this
        // node's direct children.
        affChildren[i].accept(visitor, context);
      }
    }
  }

  /**
   * Returns true if the delivered int is a valid type.
   * 
   * @param i
   * @return boolean
   */
  public static boolean isValidType(int i) {
    // Each type is matched as a single value. A combined value such as 3 (CHANGED | ADDED) is
    // rejected even though the constants are distinct bits.
    return ((i == EventDelta.NONE) || (i == EventDelta.CHANGED) || (i == EventDelta.ADDED) || (i == EventDelta.REMOVED)) ? true : false;
  }

  boolean isElementOfDelta() {
    return this.elementOfDelta;
  }

  void setElementOfDelta(boolean b) {
    // Marking always climbs through every parent, since a marked node may have unmarked ancestors.
    // Unmarking climbs until it reaches a node already unmarked.
    if (b || this.elementOfDelta != b) {
      this.elementOfDelta = b;

      Enumeration parents = this.parents.elements();

      while (parents.hasMoreElements()) {
        EventNode parent = (EventNode) parents.nextElement();
        parent.setElementOfDelta(b);
      }
    }
  }

  void setType(int t) {
    this.type = t;
  }

  /**
   * For getting a string representation of the type of "this" eventNode. Very useful. Also used for debugging.
   * 
   * @param type
   * @return String known type as string if known, else string "UNKNOWN"
   */
  String typeToString(int type) {
    String result = "UNKNOWN";

    switch (type) {
    case CHANGED:
      result = "CHANGED";
      break;

    case ADDED:
      result = "ADDED";
      break;

    case REMOVED:
      result = "REMOVED";
      break;

    case NONE:
      result = "NONE";
      break;
    }

    return result;
  }

  /*
   * ++++++++++++++++++++++++++++++++++++++++++++++++++ ++++++++++++++++ D E B U G M E T H O D ++++++++++++++++++++++++++++++++++++++++++++++++++
   */

  /**
   * Prints out the tree. This is usefull for debugging
   */
  public void printDebug() {
    EventDeltaVisitor debugVisitor = new DebugPrintVisitor();

    logger.debug("+++ EventDelta: +++");
    accept(debugVisitor, null);
    logger.debug("+++++++++++++++++++");
    logger.debug("");
  }

  /*
   * +++++++++++++++++++++++++++++++++++++++++++++++++++ I N N E R - C L A S S
   * +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
   */

  /**
   * implementation of the visitor pattern for printing out the EventDeltaTree.
   * 
   * @see EventDelta#printDebug()
   */
  private class DebugPrintVisitor implements EventDeltaVisitor {
    public boolean visit(EventDelta delta, Object data) {
      StringBuffer buf = new StringBuffer();

      buf.append(" + " + delta.getData().toString() + " TYPE: " + typeToString(delta.getType()));

      logger.debug(buf.toString());

      return true;
    }
  }

  /**
   * Set when the node is marked. Unmarking resets the type but not this value, so it is meaningful
   * only while the node is marked.
   */
  public Object getExtType() {
    return this.extType;
  }
  
  public void setExtType(Object extType) {
    this.extType = extType;
  }

  static Class eventNodeClass;

  static Class loadClass(String name) {
      try {
          return Class.forName(name);

      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }
}
