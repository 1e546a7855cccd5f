package at.dravovio.vis.awt.vkbd;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;

/**
 * The Class Layout.
 */
public abstract class Layout 
{
    /** The normal font. */
    protected Font normalFont = new Font("System", Font.BOLD, 12);
    
    /** The special font. */
    protected Font specialFont = new Font("System", Font.BOLD, 10);

    /** The keyboard. */
    protected Keyboard keyboard = null;

    /** The state. */
    protected KeyboardState state = new KeyboardState();

    /** The listener notified by the key buttons. */
    ActionListener actionListener = null;

    /**
     * Sets the keyboard.
     * 
     * @param k the new keyboard
     */
    void setKeyboard(Keyboard k) 
    {
        // Called by Keyboard.init before any row is requested. Every row from 0 to
        // getNumberOfRows() - 1 must be non-null, and row 1 must be a Panel because Keyboard adds
        // its hidden field to it.
        keyboard = k;
    }

    /**
     * Sets the action listener.
     * 
     * @param a the new action listener
     */
    public void setActionListener(ActionListener a) 
    {
        // Set by Keyboard.init only after the layout is constructed, so it is still null in
        // subclass constructors. Buttons built there need the listener added later.
        actionListener = a;
    }

    /**
     * Gets the state.
     * 
     * @return the state
     */
    public KeyboardState getState(){return state;}

    /**
     * Gets the number of rows.
     * 
     * @return the number of rows
     */
    public abstract int getNumberOfRows();

    /**
     * Gets the row of keys.
     * 
     * @param row the row
     * 
     * @return the row of keys
     */
    public abstract Component getRowOfKeys(int row);

    /**
     * Inits the components.
     */
    public abstract void initComponents();

    /**
     * Inits the text.
     * 
     * @param initText the init text
     */
    public abstract void initText(String initText);

    /**
     * Gets the width.
     * 
     * @return the width
     */
    public abstract int getWidth();

    /**
     * Gets the height.
     * 
     * @return the height
     */
    public abstract int getHeight();

    /**
     * Gets the normal font.
     * 
     * @return the normal font
     */
    public Font getNormalFont() 
    {
        return normalFont;
    }

    /**
     * Sets the normal font.
     * 
     * @param f the new normal font
     */
    public abstract void setNormalFont(Font f);

    /**
     * Gets the special font.
     * 
     * @return the special font
     */
    public Font getSpecialFont() 
    {
        return specialFont;
    }

    /**
     * Sets the special font.
     * 
     * @param f the new special font
     */
    public abstract void setSpecialFont(Font f);
}
