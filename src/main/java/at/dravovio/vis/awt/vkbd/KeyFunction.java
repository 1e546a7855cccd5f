package at.dravovio.vis.awt.vkbd;

/**
 * Enumeration for virtual Keys and their key mapping
 */
public final class KeyFunction 
{
    /**
     * Keys with this function send the first character of their label instead of a fixed code. The
     * value is a compile-time constant, so reading it does not initialize Keyboard.
     */
    public static KeyFunction ALPHANUM = new KeyFunction("AlphaNum", Keyboard.VK_ALPHANUMERIC);
    
    public static KeyFunction TAB = new KeyFunction("Tab", 9);
    public static KeyFunction CAPSLOCK = new KeyFunction("Capslock", 20);
    /**
     * Left and right shift, like ENTER1 and ENTER2, share a key event value. Keyboard routes only
     * by getKeyEvent, so such pairs behave alike there and differ only as instances.
     */
    public static KeyFunction SHIFTLEFT = new KeyFunction("ShiftLeft", 16);
    public static KeyFunction SHIFTRIGHT = new KeyFunction("ShiftRight", 16);
    public static KeyFunction CTRL = new KeyFunction("Ctrl", 17);
    public static KeyFunction ALT = new KeyFunction("Alt", 18);
    public static KeyFunction LEFT = new KeyFunction("Left", 37);
    public static KeyFunction RIGHT = new KeyFunction("Right", 39);
    public static KeyFunction UP = new KeyFunction("Up", 38);
    public static KeyFunction DOWN = new KeyFunction("Down", 40);
    public static KeyFunction HOME = new KeyFunction("Home", 36);
    public static KeyFunction END = new KeyFunction("End", 35);
    public static KeyFunction BS = new KeyFunction("BackSpace", 8);
    public static KeyFunction INS = new KeyFunction("Insert", 155);
    public static KeyFunction DEL = new KeyFunction("Delete", 127);
    public static KeyFunction ESC = new KeyFunction("Esc", 27);
    public static KeyFunction ENTER1 = new KeyFunction("Enter1", 10);
    public static KeyFunction ENTER2 = new KeyFunction("Enter2", 10);
    public static KeyFunction PAGEUP = new KeyFunction("PageUp", 33);
    public static KeyFunction PAGEDOWN = new KeyFunction("PageDown", 34);

    /** The event. */
    private int event;
    
    /** The Constant name. */
    private final String name;

    /**
	 * Instantiates a new key function.
	 * 
	 * @param name the name
	 * @param event the event
	 */
	private KeyFunction(String name, int event)
    {
        // The constructor is private, so the static fields are the only instances and can be
        // compared by identity.
        this.name = name;
        this.event = event;
    }

    /**
     * Gets the key event.
     *
     * @return the key event
     */
    public int getKeyEvent()
    {
        return event;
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
}
