package at.dravovio.util.event;

import at.dravovio.sys.log.Category;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * The <code>EventManager</code> is the coordinator of the event-framework.
 * It provides functionality to link objects and to listen to changes.
 */
public class EventManager {

  // ATTRIBUTES
  private Category logger = Category.getInstance(eventManagerClass == null ? eventManagerClass = loadClass("at.dravovio.util.event.EventManager") : eventManagerClass);
  /**
   * The default instance has a null id and is kept apart from the named instances; dispose clears
   * whichever slot matches.
   */
  private static EventManager defaultInstance;
  private static final Hashtable instances = new Hashtable();

  private NotifierThread notifier;
  private String id;

  /**
   * Keyed by thread. A list is present only while that thread is inside run(EventBatchRunnable),
   * so batching never captures events fired from other threads.
   */
  private Hashtable batchedEvents = new Hashtable(); 

  /**
   * Read only in the constructor, so it must be set before the first getInstance call for an id to
   * have any effect.
   */
  private static boolean autoStartThread = true;

  static Class eventManagerClass;

  public static void setAutoStartThread(boolean autoStart) {
    autoStartThread = autoStart;
  }

  // CONSTRUCTORS

  private EventManager(String willString) {
    super();
    this.id = willString;

    // The default instance has no id, so its thread gets this fixed name.
    String threadName = "EventNotifier";
    if (willString != null) {
      threadName = willString;
    }

    this.notifier = new NotifierThread(threadName);

    if (autoStartThread) {
      start();
    }
  }

  /**
   * Starts the notifier unless its loop already reports itself running.
   */
  public synchronized void start() {
    if (!this.notifier.isLiving()) {
      this.notifier.start();
    }
  }

  /**
   * Clearing the flag ends the loop after its current cycle; commands still queued are never run.
   */
  public synchronized void stop() {
    if (this.notifier != null) {
      this.notifier.setLiving(false);
    }
  }

  public static synchronized EventManager getInstance() {
    if (defaultInstance == null) {
      defaultInstance = new EventManager(null);
    }

    return defaultInstance;
  }
  
  /**
   * A null id maps to the default instance. Any other id gets one manager, created with its own
   * thread on first use.
   */
  public static synchronized EventManager getInstance(String id) {
    if (id == null) {
      return getInstance();
    }
    
    EventManager mgr = (EventManager)instances.get(id);
    
    if (mgr == null) {
      mgr = new EventManager(id);
      instances.put(id, mgr);
    }
    
    return mgr;
  }
  
  public static void disposeInstance(String id) {
    EventManager mgr = (EventManager)instances.get(id);
    
    if (mgr != null) {
      mgr.dispose();
    }
  }

  /**
   * Unregisters this manager, so the next getInstance for the same id builds a new manager and
   * thread.
   */
  public void dispose() {
    if (this.id == null) {
      defaultInstance = null;
    }
    else {
      instances.remove(getId());
    }
    
    stop();
  }
  
  private Object getId() {
    return this.id;
  }

  /**
   * Every mutating call below only enqueues a command. Commands run on the notifier thread in the
   * order they were appended, so a root must be added before links or listeners that depend on it.
   */
  public void addRootObject(Object root) {
    notifier.append(new AddRootCommand(root));
  }
  
  public void removeRootObject(Object root) {
    notifier.append(new RemoveRootCommand(root));    
  }

  /**
   * Binds the <code>listener</code> to the parent. The listener is always notified when a new child is added or removed. If the
   * current object was added or removed, or changed then the listener-method changed is called.
   * 
   * @param rootObject
   *          the root, this is provided to the <code>EventListener.changed</code> method
   * @param listener
   *          The object that handles events.
   * @see EventListener
   */
  public void addEventListener(Object rootObject, EventListener listener) {
    this.notifier.append(new AddListenerCommand(rootObject, listener));
  }

  /**
   * Removes the <code>listener</code> from the parent. This should be invoked when the binding of the parent is released.
   * 
   * @param rootObject
   *          the object the listener was bound to.
   * @param listener
   *          the listener to remove.
   * @see EventListener
   */
  public void removeEventListener(Object rootObject, EventListener listener) {
    this.notifier.append(new RemoveListenerCommand(rootObject, listener));
  }

  /**
   * Creates the link between objects. This is necessary that the event-framework can work properly.
   * 
   * @param child
   *          will be asociated with <code>parent</code>-object.
   * @param parent
   *          must be linked explicitly to add it as an parent for an id. If a root is added, the parent is implicitly linked as the
   *          root (self link).
   */
  public void link(Object child, Object parent) {
    // Takes effect only in roots present when the command runs, and only where the parent is
    // already in that tree. A root counts as its own parent, so the first link goes directly under
    // a root.
    this.notifier.append(new LinkCommand(child, parent));
  }

  /**
   * Removes the link between objects.
   * 
   * @param child
   *          will be removed from the <code>parent</code>-object.
   * @param parent
   */
  public void unLink(Object child, Object parent) {
    this.notifier.append(new UnLinkCommand(child, parent));
  }

  /**
   * Fires an event to all listeners interested in the change of <code>src</code>.
   * 
   * @param src
   *          The root object
   * @param type
   *          The event's type
   * @param extType
   *          The extended type provided by the delta
   * @see #addEventListener(Object, EventListener)
   */
  public void fireEvent(Object src, int type, Object extType) {
    Thread currentThread = Thread.currentThread();
    
    // A non-null list means this thread is inside a batch, so the event is held until the batch
    // ends.
    List eventList = (List) this.batchedEvents.get(currentThread);
    
    if (eventList != null) {
      eventList.add(new FireData(src, type, extType));
    }
    else {
      notifier.append(new FireCommand(src, type, extType));
    }
  }
  
  public void fireEvent(Object src, int type) {
    fireEvent(src, type, null);
  }

  /**
   * This method starts a batch of events that are fired. This is an optimization that can be used when a lot of events occur at the same time. The delivered runnable is executed and the events are added to a "batching Queue". After we leave the run-method the events are flushed to the {@link NotifierThread}
   * 
   * @param runnable
   */
  public void run(EventBatchRunnable runnable) {
    Thread currentThread = Thread.currentThread();
    
    List eventList = new ArrayList();
    List previousList = (List) this.batchedEvents.get(currentThread);
    
    if (runnable != null) {
      try {
        // The list is registered before the runnable runs and removed in finally. An exception
        // therefore ends batching, and events collected up to that point are still delivered.
        this.batchedEvents.put(currentThread, eventList);
        
        runnable.run();
      }
      catch (Exception e) {
        String msg = new StringBuffer("EventManager.run: ").append("Could not run event manager! Cause: ").append(e.getMessage()).toString();
        logger.error(msg);
      }
      finally {
        if (previousList != null) {
          this.batchedEvents.put(currentThread, previousList);
        }
        else {
          this.batchedEvents.remove(currentThread);
        }
      }
    }

    // Queued even when the runnable is null or fired nothing, which gives an empty batch.
    this.notifier.append(new BatchCommand(eventList));
  }
  
  public void printDebug() {
    notifier.printDebug();
  }
  
  public void setEnabled(boolean enabled) {
    // Queued like every other command, so it applies after all earlier commands have run.
    this.notifier.append(new EnableCommand(enabled));
  }

  static Class loadClass(String name) {
    try {
        return Class.forName(name);

    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * This class encapsulates the information needed to do a correct firing of an
   * event. It is used by {@link BatchCommand} and cached (lists of these nodes) 
   * when a batch of events is running.
   */
  private class FireData {
    /**
     * Values are stored unchecked. A null src or an invalid type is rejected only when the batch
     * is replayed on the notifier thread.
     */
    private final int type;
    private final Object src;
    private final Object extType;
    
    FireData(Object src, int type, Object extType) {
      this.src = src;
      this.type = type;
      this.extType = extType;
    }
    
    Object getExtType() {
      return this.extType;
    }
    
    Object getSrc() {
      return this.src;
    }
    
    int getType() {
      return this.type;
    }
  }
  
  private class EnableCommand implements Runnable {
    
    private boolean enabled;
    
    private EnableCommand(boolean enabled) {
      this.enabled = enabled;
    }
    
    public void run() {
      notifier.setEnabled(this.enabled);
    }
  }
  
  private class RemoveRootCommand implements Runnable {

    private Object rootObject;

    private RemoveRootCommand(Object rootObject) {
      this.rootObject = rootObject;
    }

    public void run() {
      notifier.removeRoot(this.rootObject);
    }
  }
  
  private class AddRootCommand implements Runnable {
    
    private Object rootObject;
    
    private AddRootCommand(Object rootObject) {
      this.rootObject = rootObject;
    }
    
    public void run() {
      notifier.addRoot(this.rootObject);
    }
  }

  private class RemoveListenerCommand implements Runnable {

    private EventListener listener;

    private Object rootObject;

    private RemoveListenerCommand(Object rootObject, EventListener listener) {
      this.rootObject = rootObject;
      this.listener = listener;
    }

    public void run() {
      notifier.removeListener(this.listener, this.rootObject);
    }
  }

  private class AddListenerCommand implements Runnable {

    private Object listener;

    private Object rootObject;

    private AddListenerCommand(Object rootObject, Object listener) {
      this.listener = listener;
      this.rootObject = rootObject;
    }

    public void run() {
      notifier.addListener(this.listener, this.rootObject);
    }
  }
  
  private class FireCommand implements Runnable {
    
    private int type;
    private Object src;
    private Object extType;
    
    public FireCommand(Object src, int type, Object extType) {
      this.src = src;
      this.type = type;
      this.extType = extType;
    }
    
    public void run() {
      notifier.fire(src, type, extType);
    }
  }

  private class UnLinkCommand implements Runnable {
    private Object child;

    private Object parent;

    public UnLinkCommand(Object child, Object parent) {
      this.child = child;
      this.parent = parent;
    }

    public void run() {
      notifier.unLink(this.child, this.parent);
    }
  }

  private class LinkCommand implements Runnable {
    private Object child;

    private Object parent;

    public LinkCommand(Object child, Object parent) {
      this.child = child;
      this.parent = parent;
    }

    public void run() {
      notifier.link(this.child, this.parent);
    }
  }
  
  private class BatchCommand implements Runnable {
    
    /*
     * The FireData collected while the batch was running.
     */
    private List eventList;
    
    public BatchCommand(List eventList) {
      this.eventList = eventList;
    }
    
    public void run() {
      // Entering the batch first makes each fire only mark the tree. leaveBatch then delivers
      // once, so each root gets a single Event covering every source fired in the batch.
      notifier.enterBatch();
      
      Iterator events = this.eventList.iterator();
      
      while (events.hasNext()) {
        FireData data = (FireData) events.next();
        notifier.fire(data.getSrc(), data.getType(), data.getExtType());        
      }
      
      notifier.leaveBatch();      
    }
  }
}
