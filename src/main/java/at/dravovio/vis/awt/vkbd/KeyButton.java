package at.dravovio.vis.awt.vkbd;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * The Class KeyButton.
 */
public abstract class KeyButton extends Canvas 
{
    /**
     * Precedence in getModName: Ctrl wins over Alt, Alt over Shift, and Shift over Caps Lock. With
     * Shift and Caps Lock both on, the shift name is returned, not the caps name.
     */
    private static final long serialVersionUID = 1L;
	/** The attrib. */
    protected KeyButtonAttrib attrib;

    /** The action listener. */
    protected ActionListener actionListener;

    /** The pressed. */
    protected boolean pressed = false;
    
    /** The name. */
    private String name;
    
    /** The shift name. */
    private String shiftName;
    
    /** The ctrl name. */
    private String ctrlName;
    
    /** The alt name. */
    private String altName;
    
    /** The caps name. */
    private String capsName;
    
    /** The function. */
    private KeyFunction function;
    
    /**
     * Instantiates a new key button.
     *
     * @param function the function
     * @param name the name
     * @param shiftName the shift name
     * @param ctrlName the ctrl name
     * @param altName the alt name
     * @param capsName the caps name
     * @param attributes the attributes
     * @param listener the listener
     */
    public KeyButton(KeyFunction function, String name, String shiftName,String ctrlName, String altName, String capsName, KeyButtonAttrib attributes, ActionListener listener) 
    {
        this.function = function;
        this.name = name;
        this.shiftName = shiftName;
        this.ctrlName = ctrlName;
        this.altName = altName;
        this.capsName = capsName;
        this.attrib = attributes;
        if (listener != null)
        {
            addActionListener(listener);
        }
    }

    
    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() 
    {
        return name;
    }

    /**
     * Gets the shift name.
     *
     * @return the shift name
     */
    public String getShiftName() 
    {
        return shiftName;
    }

    /**
     * Gets the ctrl name.
     *
     * @return the ctrl name
     */
    public String getCtrlName() 
    {
        return ctrlName;
    }

    /**
     * Gets the alt name.
     *
     * @return the alt name
     */
    public String getAltName() 
    {
        return altName;
    }

    /**
     * Gets the caps name.
     *
     * @return the caps name
     */
    public String getCapsName() 
    {
        return capsName;
    }


    /**
     * Gets the modified name.
     * 
     * depending on modification keyboard status, name will be changed
     * 
     * @return the mod name
     */
    public String getModName()
    {
        String modName;
 
        if (attrib.getState().isCtrl())
        {
            modName = getCtrlName();
        }
        else if (attrib.getState().isAlt())
        {
            modName = getAltName();
        }
        else if (attrib.getState().isShift())
        {
            modName = getShiftName();
        }
        else if (attrib.getState().isCapsLock())
        {
            modName = getCapsName();
        }
        else 
        {
            modName = getName();
        }

        return modName;
    }

    /**
     * Gets the key function.
     *
     * @return the key function
     */
    public KeyFunction getKeyFunction()
    {
        return function;
    }


    /**
     * Gets the preferred size.
     *
     * @return the preferred size
     */
    public Dimension getPreferredSize()
    {
        // The width is the proportional factor times the base width, truncated by intValue. For
        // example, 1.5 times 21 gives 31.5, so the key is 31 pixels wide.
        int myWidth = (new Float(attrib.getPropWidth() * attrib.getWidth())).intValue();
        int height = attrib.getHeight();

        return new Dimension(myWidth, height);
    }

    /**
     * Gets the minimum size.
     *
     * @return the minimum size
     */
    public Dimension getMinimumSize()
    {
        return new Dimension(100, 100);
    }

    /**
     * Adds the action listener.
     *
     * @param l the l
     */
    public synchronized void addActionListener(ActionListener l) 
    {
    	actionListener = AWTEventMulticaster.add(actionListener, l);
        // AWT calls processMouseEvent only when mouse events are enabled for the component, so
        // without this the button would never react. removeActionListener leaves the events
        // enabled.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    } // addActionListener()

    /**
     * Removes the action listener.
     *
     * @param l the l
     */
    public synchronized void removeActionListener(ActionListener l)
    {
    	actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    /**
     * Process mouse event.
     *
     * @param e the e
     */
    public void processMouseEvent(MouseEvent e) 
    {
        switch (e.getID()) 
        {
            case MouseEvent.MOUSE_PRESSED:
                pressed = true;
                // Repaints within 1 ms to show the pressed look.
                repaint(1);
                break;
            case MouseEvent.MOUSE_RELEASED:
                // The action fires on every release that reaches this method, even when the
                // pointer left the key first and pressed is already false.
                if (actionListener != null) 
                {
                    // The command is taken from the modifier state at release time, before any
                    // listener runs. Keyboard.actionPerformed calls doAction, which clears the
                    // modifiers, so reading it later would lose Shift, Ctrl or Alt.
                    ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getModName());
                    actionListener.actionPerformed(evt);
                }
                if (pressed) 
                {
                    pressed = false;
                    repaint();
                }
                break;
            case MouseEvent.MOUSE_EXITED:
                if (pressed) 
                {
                    pressed = false;
                    repaint();
                }
                break;
        }

        // Passed on so that registered MouseListeners still receive the event.
        super.processMouseEvent(e);
    }

	/**
	 * Do action.
	 */
	public void doAction() 
    {
        // Alt, Ctrl and Shift act on one key only and are cleared afterwards, while Caps Lock
        // stays as it is. The keyboard is redrawn only if a modifier actually changed.
        boolean redraw = false;
        KeyboardState tmpState = attrib.getState();

        if (tmpState.isAlt())
        {
            tmpState.setAlt(false);
            redraw=true;
        }

        if (tmpState.isCtrl())
        {
            tmpState.setCtrl(false);
            redraw=true;
        }

        if (tmpState.isShift())
        {
            tmpState.setShift(false);
            redraw=true;
        }

        if (redraw==true)
        {
            this.attrib.getState().redrawKeyboard();
        }
    }        
}
