package at.dravovio.vis.awt.vkbd;

import at.dravovio.sys.log.Category;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Virtual Keyboard. Keyboard generation is quite easy.

 * Keyboard is a subclass of Window. For generating a simple numeric
 * key pad proceed this way:
 * <pre>
 * demoKeyboard=
 *     new Keyboard(new KeyPadView(KeyPadView.DEFAULT_WIDTH,KeyPadView.DEFAULT_HEIGHT));
 * demoKeyboard.addActionListener(DemoCanvas.this);
 * demoKeyboard.show();
 * </pre>
 * DemoCanvas implements the ActionListener interface and performs it's action as follows:
 *<pre>
 *private Keyboard demoKeyboard = null;
 *public void actionPerformed(ActionEvent ev) 
 *{
 *    System.out.println("Action:"+ev.toString());
 *    if (demoKeyboard != null) 
 *    {
 *        demoKeyboard.show();
 *    }
 *}
 *</pre>
 *
 */
public class Keyboard extends Window implements Redrawable, ActionListener 
{
	/** The Constant VK_ALPHANUMERIC. */
	public static final int VK_ALPHANUMERIC = 240;
    
    /** The logger. */
    private static Category logger = Category.getInstance(Keyboard.keyboardClass == null ? (Keyboard.keyboardClass = loadClass("at.dravovio.vis.awt.vkbd.Keyboard")) : Keyboard.keyboardClass);
    
    
    /** The layout. */
    private Layout layout = null;
    
    /** The components. */
    private Vector components = null;
    
    /** The key event target. */
    private Component keyEventTarget  = null;
    
    /** The target. */
    private Component target = null;
    
    /** The my text. */
    private TextField myText = new TextField();
    
    /** The use queue. */
    private boolean useQueue = false;
    
    /** The action listeners. */
    private Vector actionListeners = null;

    /** True when the owner frame was created by this keyboard. */
    private boolean ownsOwner = false;


    /**
     * Creates a new virtual Keyboard.
     *
     * @param k an instance of Classes implementing the Layout interface which
     *            Layout the keys in the Keyboard view a Keyboard can be
     *            renewed as follows: <br>
     * <pre>
     *     k = new Keyboard(myKeyboardLayout(), myParentWindow)
     *     k.addActionListener(myActionListener);
     * </pre>
     * @param parent the parent
     */
    public Keyboard(final Layout k, final Frame parent) 
    {
        super(parent);
        init(k);
    }

    /**
     * Keyboard.
     *
     * @param k the k
     * @param parent the parent
     */
    public Keyboard(final Layout k, final Window parent) 
    {
    	super(parent);
    	init(k);
    }
        
    /**
     * Instantiates a new keyboard.
     *
     * @param k the k
     */
    public Keyboard(final Layout k) 
    {
    	// When no owner is given, a new Frame is created as the owner.
    	super(new Frame());
    	ownsOwner = true;
    	init(k);
    }
    
    /**
     * Sets the target.
     *
     * The target specifies the TextField that contains
     * the original String to be edited 
     * @param target the new target
     */
    public void setTarget(Component target) 
    {
        // show and performEnter use the target only when it is a TextField.
        this.target = target;
    }

    /*
     * (non-Javadoc)
     * 
     * @see at.dravovio.vis.awt.vkbd.Redrawable#redraw()
     */
    public void redraw() 
    {
        // Repaints each row and, recursively, every child component.
        for ( int i = 0 , n = components.size() ; i < n ; i++ ) 
        {
            redrawComponent((Component) (components.elementAt(i)));
        }
    }

    /**
     * Adds an action listener to the keyboard. The method can be called zero to
     * many times for every Keyboard.
     *
     * The ActionListeners are notified every time a key of the Keyboard
     * is pressed.
     *
     * @param l the l
     */
    public void addActionListener(ActionListener l) 
    {
        if (l != null) 
        {
            // Null is ignored. A listener added twice is notified twice.
            actionListeners.addElement(l);
        }
    }

    /**
     * Removes action listener.
     *
     * @param l the l
     */
    public void removeActionListener(ActionListener l) 
    {
        actionListeners.removeElement(l);
    }

    /**
     * Removes all ActionListeners from the Keyboard, so no ActionListener will
     * be notified!
     */
    public void removeAllActionListeners()
    {
        actionListeners.removeAllElements();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Window#dispose()
     */
    public void dispose()
    {
        super.dispose();
        removeAllActionListeners();
        if (ownsOwner)
        {
            getOwner().dispose();
        }
    }

    /**
     * Performed After every button push the pushed key calls its doAction
     * method which resets all states that belong to it (e.g. SHIFT, ALT, CTRL)
     *
     * @param ev the ev
     */
    public void actionPerformed(ActionEvent ev)
    {

        // Every source must be a KeyButton; any other source throws ClassCastException.
        KeyButton kb =(KeyButton)ev.getSource();
        // Clears Shift, Ctrl and Alt before the key is routed. The action command was already
        // built with them by KeyButton.
        kb.doAction();
        KeyFunction kf = kb.getKeyFunction();

        switch (kf.getKeyEvent())
        {
            case VK_ALPHANUMERIC:
                performAlphaNumericAction(ev);
                break;

            case KeyEvent.VK_BACK_SPACE:
                // Sent to both the hidden field and the visible target so that both keep the same
                // text.
                generateKeyEventWithCode(myText, KeyEvent.VK_BACK_SPACE);
                generateKeyEventWithCode(keyEventTarget, KeyEvent.VK_BACK_SPACE);
                break;

            case KeyEvent.VK_ENTER:
                performEnter();
                break;

            case KeyEvent.VK_ESCAPE:
                deinit();
                break;

            // Functions with VK_UNDEFINED produce no key events, but listeners are still notified.
            case KeyEvent.VK_UNDEFINED: break; // do nothing

            default:
                // Other keys get pressed and released events only, with no typed event and no case
                // mapping.
                int keyEvent = (int) kf.getKeyEvent();
                generateKeyEventWithNoCode(myText, keyEvent);
                generateKeyEventWithNoCode(keyEventTarget, keyEvent);
        }

        // Runs after the key has taken effect, so after enter or esc the keyboard is already
        // hidden. Listeners may show it again.
        notifyListeners(ev);
   	}

    /**
     * Shows the keyboard. If the target is a TextField, its text is copied
     * into the keyboard before it is shown.
     */
    public void show() 
    {
        String tmpStr;

        // Clears the visible field first, so without a TextField target the keyboard opens empty.
        layout.initComponents();

        // only take over the value in case of a TextField
        if (target != null && target instanceof TextField && keyEventTarget!=null) 
        {
            // initialize TextField
            tmpStr = ((TextField) target).getText();
            myText.setText(tmpStr);
            layout.initText(tmpStr);

            // initvalue of Text Target
            for ( int i = 0 , n = tmpStr.length() ; i < n ; i++ ) 
            {
                // One right-arrow event per character moves the caret to the end. For "12.5", four
                // events are sent.
                generateKeyEventWithNoCode(keyEventTarget, KeyEvent.VK_RIGHT);
            }
            keyEventTarget.requestFocus();
            
            if (keyEventTarget instanceof TextField)
            {
                ((TextField) keyEventTarget).selectAll();
            }
        }
        super.show();
    }


    /**
     * Sets the key event target. Key events will only be published to the KeyEventTarget if this
     * Component exists. When showing, a KeyEventTarget will be initialized with
     * the String value of the target the Keyboard is opened for.
     * @param keyEventTarget the new key event target
     */
    void setKeyEventTarget(Component keyEventTarget) 
    {
        this.keyEventTarget = keyEventTarget;
    }

    /**
     * initialize the Keyboard.
     *
     * @param k the k
     */
    private void init(Layout k) 
    {
        Component c = null;

        layout = k;
        // Both must be set before getRowOfKeys below. The rows capture the listener, and row 0
        // registers the key event target with this keyboard.
        k.setActionListener(this);
        k.setKeyboard(this);
        // One column with one grid row per key row, so every row gets equal height whatever size
        // the row panels set.
        setLayout(new GridLayout(k.getNumberOfRows(),1,0,0));
        setFont(new Font("System", Font.BOLD ,15));
        setSize(k.getWidth(), k.getHeight());

        components = new Vector(k.getNumberOfRows());

        int n = k.getNumberOfRows();

        // first initiate the stuff
        myText.setText("");
        // The hidden field mirrors the typed text for performEnter when the key event target is
        // not a TextField.
        myText.setSize(0,0);
        myText.setVisible(false);

        for ( int i = 0 ; i < n ; i++ ) 
        {
            c = k.getRowOfKeys(i);
            components.addElement(c);
            add(c);

            // the second row also holds the hidden text field
            if ( i == 1 )
            {
                ((Panel) c).add(myText);
            }

        }
        k.getState().setKb(this);

        actionListeners = new Vector();

        // True for any version string not starting with 1.0 to 1.3, for example "1.8.0_202" or
        // "17".
        useQueue = checkVersion();

    }


    /**
     * Hides the keyboard and clears the entered text.
     */
    protected void deinit() 
    {
        // The visible field is cleared on the next show by initComponents.
        myText.setText("");
        setVisible(false);
    }

    /**
     * redraws a Component.
     *
     * @param c the c
     */
    private void redrawComponent(Component c) 
    {
        Component[] components = null;

        c.repaint();
        if (c instanceof Container) 
        {
            components = ((Container) c).getComponents();
            for ( int i = 0 ; i < components.length ; i++ ) 
            {
                redrawComponent(components[i]);
            }
        }
    }


    /**
     * we access the AWT EventQueue for java versions >= 1.4 in order to
     * distribute keyEvents.
     *
     * @return true, if check version
     */
    private boolean checkVersion()
    {
        String sVersion = System.getProperty("java.version");

        if( sVersion.startsWith("1.0") || sVersion.startsWith("1.1")|| sVersion.startsWith("1.2")
           || sVersion.startsWith("1.3") )
        {
            if (logger.isInfoEnabled())
            {
                logger.info("Keyboard: dispatchEvent is used");
            }
            return false;
        }
        else
        {
            if (logger.isInfoEnabled())
            {
                logger.info("Keyboard: EventQueues are used");
            }
            return true;
        }
    }

   /**
    * Generates a key event with the key_code as parameter and fetches the
    * corresponding KeyCode.
    *
    * @param c the c
    * @param keyCode the key code
    */
    private void generateKeyEventWithCode(Component c, int keyCode)
    {


       // keyChar keeps the original case; only the key code is mapped. For example, 'a' gives key
       // code 65 with char 'a'.
       char keyChar = (char)keyCode;

       // we get lowercase letters
       // what we need are uppercase
       int modKeyCode = getKeyCode(keyCode);

       // Nothing to do
       if ( c == null ) return;

       // Events go in the order pressed, typed, released. The typed event carries key code 0, as
       // KEY_TYPED events require.
       KeyEvent evt = createKeyEvent(c,KeyEvent.KEY_PRESSED, modKeyCode, keyChar);
       dispatchKeyEvent(c,evt);

       evt = createKeyEvent(c,KeyEvent.KEY_TYPED, 0, keyChar);
       dispatchKeyEvent(c,evt);

       evt = createKeyEvent(c,KeyEvent.KEY_RELEASED, modKeyCode, keyChar);
       dispatchKeyEvent(c,evt);

       // in case of dispatchEvent, we have to refocus to c
       if (! useQueue)
       {
           // With direct dispatch, focus is handed back to the component after each key.
           c.requestFocus();
       }
   }

    /**
     * generates key events directly without performing a getKeyCode call before
     * all Keys but alphanumeric ones are created this way.
     *
     * @param c the c
     * @param keyCode the key code
     */
    private void generateKeyEventWithNoCode(Component c, int keyCode)
    {
        char keyChar = (char)keyCode;

        // Nothing to do
       if ( c == null ) return;

       // There is no KEY_TYPED event, so these keys insert no character.
       KeyEvent evt = createKeyEvent(c,KeyEvent.KEY_PRESSED, keyCode, keyChar);
       dispatchKeyEvent(c,evt);

       evt = createKeyEvent(c,KeyEvent.KEY_RELEASED, keyCode, keyChar);
       dispatchKeyEvent(c,evt);

       // in case of dispatchEvent, we have to refocus to c
       if (! useQueue)
       {
           c.requestFocus();
       }
    }

    /**
     * Return the uppercase KeyCode for lowercase ASCII letters.
     *
     * @param keyCode the key code
     * @return the key code
     */
    private int getKeyCode(int keyCode)
    {
        int modKeyCode;

        // Lowercase ASCII 'a' to 'z' (97 to 122) maps to 'A' to 'Z'. For example, 98 becomes 66,
        // the value of KeyEvent.VK_B. All other codes pass through unchanged.
        if ( keyCode >= 97 && keyCode <=  122 )
        {
            modKeyCode = keyCode - 32;
        }
        else
        {
            modKeyCode = keyCode;
        }

        return modKeyCode;
    }

    /**
     * Creates a key event.
     *
     * @param e the component used as the source
     * @param id the key event ID
     * @param keyCode the key code
     * @param keyChar the key char
     * @return the created <code>KeyEvent</code>
     */
    private KeyEvent createKeyEvent(Component e, int id, int keyCode, char keyChar)
    {
        long ts = System.currentTimeMillis();
        // Modifiers are always 0. Case comes from the label chosen by getModName, not from a Shift
        // flag.
        KeyEvent evt = new KeyEvent(e, id, ts, 0, keyCode, keyChar);

        return evt;
    }

    /**
     * Dispatches a key event.
     *
     * @param c the c
     * @param evt the evt
     */
    private void dispatchKeyEvent(Component c, KeyEvent evt)
    {

        if (useQueue)
        {
            // KeyboardFocusManager is looked up by reflection
            try
            {
                // Looked up by reflection so that this class still loads on runtimes without
                // KeyboardFocusManager.
                Class kfmClass = Class.forName("java.awt.KeyboardFocusManager");

                Method getKfm = kfmClass.getMethod("getCurrentKeyboardFocusManager", null);
                Object o = getKfm.invoke(null, null);


                // The global focus owner is cleared before every event is dispatched.
                Method clear = o.getClass().getMethod("clearGlobalFocusOwner", null);
                clear.invoke(o, null);


                // keyEventClass is loaded once and then cached in the static field.
                Method disp =
                    o.getClass().
                    getMethod("dispatchKeyEvent",
                              (keyEventClass != null ? keyEventClass : (keyEventClass = loadClass("java.awt.event.KeyEvent"))) );
                disp.invoke(o, evt);
            }
            catch(Exception e)
            {
                // On any failure the error is logged and the key is dropped.
                logger.error(e);
            }
        }
        else
        {
            c.dispatchEvent(evt);
        }
    }

    /**
     * Is called if an alphanumeric key is pressed. The first character of the
     * action command is sent as key events to the hidden text field and the
     * key event target.
     *
     * @param e the e
     */
    private void performAlphaNumericAction(ActionEvent e)
    {
        // An empty command sends nothing. For longer labels, only the first character is sent.
        if (e.getActionCommand().length()>0)
        {
            generateKeyEventWithCode(myText, e.getActionCommand().charAt(0));
            generateKeyEventWithCode(keyEventTarget, e.getActionCommand().charAt(0));
        }
    }

    /**
     * Performs an enter key push.
     */
    private void performEnter()
    {
        String tmpStr;

       if (target != null && target instanceof TextField)
       {
           // use Value entered to Keyboard
           tmpStr = myText.getText();

           // Value specified in keyEventTarget
           if (keyEventTarget!=null && keyEventTarget instanceof TextField)
           {
               // When the key event target is a TextField, its text wins over the hidden copy.
               tmpStr = ((TextField) keyEventTarget).getText();
           }

           // handle the event to the target
           ((TextField)target).setText(tmpStr);
           // Dispatched after the target's text is set, so its action listeners see the new value.
           // The event's source is this keyboard.
           target.dispatchEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, tmpStr));
       }

       // Hides the keyboard even when there is no target.
       deinit();
    }

    /**
     * Notifies all ActionListeners on the Action that has been performed on the
     * Keyboard The ActionListeners might still use the Keyboard (e.g. to reopen
     * a Keyboard or manipulate the Keyboard String) i.e.: textfield1 with
     * Keyboard currently on textfield1 and textfield2 with a KeyListener which
     * opens the Keyboard afterwards.
     *
     * @param ev the ev
     */
    private void notifyListeners(ActionEvent ev)
    {
        // An exception in one listener is logged and the remaining listeners are still notified.
        for (Enumeration e = actionListeners.elements() ; e.hasMoreElements() ;)
        {
            try
            {
                ((ActionListener)e.nextElement()).actionPerformed(ev);
            }
            catch ( Exception exc )
            {
                logger.error("Keyboard.notifyListeners Could not inform listeners about action performed!");
                logger.error(exc);
            }
        }
    }

    /**
    * Allows Keyboard classes to use Class.forName even in context of static initializers.
    *
    * @param sClass the name of the class to load.
    *
    * @return the loaded class.
    */
    static Class loadClass(String sClass)
    {
        try
        {
            // ClassNotFoundException becomes NoClassDefFoundError, which is unchecked, so this can
            // be called from static field initializers.
            return Class.forName(sClass);
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /** The Class of Keyboard. */
    static Class keyboardClass;
    
    /** The Class of KeyEvent. */
    static Class keyEventClass;
} // class Keyboard
