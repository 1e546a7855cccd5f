package at.dravovio.vis.awt.vkbd;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextField;

/**
 * The Class KeyPadView.
 */
public final class KeyPadView extends Layout
{
    /** The Constant DEFAULT_WIDTH. */
    public static final int DEFAULT_WIDTH = 90;
    
    /** The Constant DEFAULT_HEIGHT. */
    public static final int DEFAULT_HEIGHT = 115;

    /** The color background. */
    private Color background = new Color(200, 200, 200);
    
    /** The special background. */
    private Color specbackground = new Color(160, 160, 160);
    
    /** The foreground. */
    private Color foreground = Color.black;
    
    /** The width. */
    private int width = DEFAULT_WIDTH;
    
    /** The height. */
    private int height = DEFAULT_HEIGHT;
    
    /** The width button. */
    private int widthButton = 0;
    
    /** The height button. */
    private int heightButton = 0;
    
    /** The hgap. */
    private int hgap = 2;
    
    /** The vgap. */
    private int vgap = 2;

    /** The number of rows in key pad */
	private int cntRows = 6;
    
    /** The normal key, zero key button */
    private KeyButtonAttrib normalKey, zeroKey;
    
    /** The esc key. */
    private KeyButtonAttrib escKey;
    
    /** The backspace key. */
    private KeyButtonAttrib backspaceKey;
    
    /**
     *  The special key button attributes, used for the arrow keys
     *  and the enter key
     */
    private KeyButtonAttrib specKey;
    
    /** The enter. */
    private RectangleKeyButton enter;
    
    /** The first row. */
    Panel firstRow = new Panel();
    
    /** The text field. */
    private TextField textField = new TextField();
    
    /** The key event target added. */
    private boolean keyEventTargetAdded = false;

    /**
     * Instantiates a new key pad view.
     */
    public KeyPadView()
    {
        // Uses the default size of 90 by 115 from the field initializers.
        initButtonDimension();
        initKeyButtonAttributes(background, specbackground, foreground);
    }

    /**
     * Instantiates a new key pad view.
     *
     * @param width the width
     * @param height the height
     */
    public KeyPadView(int width, int height)
    {
        this(width, height, false);
    }

    public KeyPadView(final int width, final int height, final boolean isPassword)
    {
        // width and height must be set before initButtonDimension, which derives the button size
        // from them.
        this.width = width;
        this.height = height;

        if (isPassword)
        {
            // This masks only the visible field. The keyboard's hidden copy holds the plain text.
            textField.setEchoChar('*');
        }

        initButtonDimension();
        initKeyButtonAttributes(background, specbackground, foreground);
    }

    private void initButtonDimension()
    {
        // Four keys per row and six rows. With the defaults, 90 / 4 = 22 and 115 / 6 = 19, so a
        // full row of four keys is 88 pixels wide.
        widthButton = width / 4;
        heightButton = height / 6;
    }

    private void initKeyButtonAttributes(Color background, Color specBackground, Color foreground) 
    {
        // state and the fonts come from Layout, whose fields are initialized before this
        // subclass's constructor body runs. All attribute objects share that one state.
        normalKey = new KeyButtonAttrib(state, foreground, background, 1.0f,
        		widthButton, heightButton, normalFont, hgap, vgap);
        zeroKey = new KeyButtonAttrib(state, foreground, background, 1.0f,
        		widthButton, heightButton, normalFont, hgap, vgap);
        specKey = new KeyButtonAttrib(state, foreground, specBackground, 1.0f, 
        		widthButton, heightButton, specialFont, hgap, vgap);
        // actionListener is still null here, because Keyboard sets it only after this layout is
        // constructed. getFifthRow adds the listener later.
        enter = new RectangleKeyButton(KeyFunction.ENTER1, "ent", "", "", "", specKey, actionListener);
        escKey = new KeyButtonAttrib(state, foreground, specBackground, 1.0f,
        		widthButton, heightButton, specialFont, hgap, vgap);
        backspaceKey = new KeyButtonAttrib(state, foreground, specBackground, 1.0f,
        		widthButton, heightButton, specialFont, hgap, vgap);
        firstRow.setSize(width, height / cntRows);
        firstRow.setLayout(new BorderLayout());
        firstRow.add(textField);
    }
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see at.dravovio.vis.awt.vkbd.Layout#getNumberOfRows()
	 */
	public int getNumberOfRows() 
	{
		return cntRows;
	}

	/**
	 * Gets the state.
	 * 
	 * @return the state
	 */
	public KeyboardState getState()
	{
		return state;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see at.dravovio.vis.awt.vkbd.Layout#initComponents()
	 */
	public void initComponents() 
	{
	    textField.setText("");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see at.dravovio.vis.awt.vkbd.Layout#initText(java.lang.String)
	 */
	public void initText(String s) 
	{
	    textField.setText(s);
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see at.dravovio.vis.awt.vkbd.Layout#getWidth()
	 */
	public int getWidth() 
	{
	    return width;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see at.dravovio.vis.awt.vkbd.Layout#getHeight()
	 */
	public int getHeight() 
	{
	    return height;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see at.dravovio.vis.awt.vkbd.Layout#getRowOfKeys(int)
	 */
	public Component getRowOfKeys(int row) 
	{
		Component c = null;

		// Returns null for any row outside 0 to 5. Keyboard.init asks only for rows below
		// getNumberOfRows.
		if (row == 0)
		{
		    c = getFirstRow();
		}
		else if (row == 1)
		{
		    c = getSecondRow();
		}
		else if (row == 2)
		{
		    c = getThirdRow();
		}
		else if (row == 3)
		{
		    c = getFourthRow();
		}
		else if (row == 4)
		{
		    c = getFifthRow();
		}
		else if (row == 5)
		{
		    c = getSixthRow();
		}
		return c;
	}

	/**
	 * Gets the font.
	 * 
	 * @return the font
	 */
	public Font getFont()
	{
		// This is the font of the input field only. Key labels use the normal and special fonts.
		return textField.getFont();
	}

	/**
	 * Sets the font.
	 * 
	 * @param f the font
	 */
	public void setFont(Font f)
	{
		textField.setFont(f);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see at.dravovio.vis.awt.vkbd.Layout#setNormalFont(java.awt.Font)
	 */
	public void setNormalFont(Font normalFont) 
	{
		this.normalFont = normalFont;
		updateNormalFonts();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see at.dravovio.vis.awt.vkbd.Layout#setSpecialFont(java.awt.Font)
	 */
	public void setSpecialFont(Font specialFont) 
	{
		this.specialFont = specialFont;
		updateSpecialFonts();
	}

	/**
	 * Gets the first row.
	 * 
	 * @return the first row
	 */
	private Component getFirstRow() 
	{
		if (!keyEventTargetAdded)
		{
		    // keyboard is set by Keyboard.init before it asks for any row. The visible field
		    // becomes the target of the synthetic key events, and this happens once per layout
		    // instance.
		    keyboard.setKeyEventTarget(textField);
		    keyEventTargetAdded=true;
		}
		return firstRow;
	}

	/**
	 * Gets the second row.
	 * 
	 * @return the second row
	 */
	private Component getSecondRow() 
	{
		// Keyboard.init casts row 1 to Panel and adds its hidden text field to it, so this row has
		// to stay a Panel.
		Panel row = new Panel();

		row.setSize(width, height / getNumberOfRows());
		row.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		// Each call builds new buttons, which take actionListener as it is at that moment.
		row.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "/", "",
				"", "", "", normalKey, actionListener));
		row.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "*", "",
				"", "", "", normalKey, actionListener));
		row.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "-", "",
				"", "", "", normalKey, actionListener));
		row.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "+", "",
				"", "", "", normalKey, actionListener));

		return row;
	}

	/**
	 * Gets the third row.
	 * 
	 * @return the third row
	 */
	private Component getThirdRow() 
	{
		Panel row = new Panel();

		row.setSize(width, height / getNumberOfRows());
		row.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		row.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "7", "",
				"", "", "", normalKey, actionListener));
		row.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "8", "",
				"", "", "", normalKey, actionListener));
		row.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "9", "",
				"", "", "", normalKey, actionListener));
		row.add(new RectangleKeyButton(KeyFunction.ESC, "esc", "", "", "",
				escKey, actionListener));

		return row;
	}

	/**
	 * Gets the fourth row.
	 * 
	 * @return the fourth row
	 */
	private Component getFourthRow() 
	{
		Panel row = new Panel();

		row.setSize(width, height / getNumberOfRows());
		row.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		row.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "4", "",
				"", "", "", normalKey, actionListener));
		row.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "5", "",
				"", "", "", normalKey, actionListener));
		row.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "6", "",
				"", "", "", normalKey, actionListener));
		row.add(new RectangleKeyButton(KeyFunction.BS, "bsp", "", "", "",
				backspaceKey, actionListener));

		return row;
	}

	/**
	 * Gets the fifth row.
	 * 
	 * @return the fifth row
	 */
	private Component getFifthRow() 
	{
		Panel row = new Panel();

		row.setSize(width, height / getNumberOfRows());
		row.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		row.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "1", "",
				"", "", "", normalKey, actionListener));
		row.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "2", "",
				"", "", "", normalKey, actionListener));
		row.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "3", "",
				"", "", "", normalKey, actionListener));

		// Each call registers the listener again, so calling getRowOfKeys(4) twice makes one press
		// of enter notify twice.
		enter.addActionListener(actionListener);
		row.add(enter);

		return row;
	}

	/**
	 * Gets the sixth row.
	 * 
	 * @return the sixth row
	 */
	private Component getSixthRow() 
	{
		Panel row = new Panel();
		row.setSize(width, height / getNumberOfRows());

		row.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		// zeroKey has the same values as normalKey but is a separate object. updateNormalFonts
		// updates both.
		row.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "0", "",
				"", "", "", zeroKey, actionListener));
		row.add(new RectangleKeyButton(KeyFunction.ALPHANUM, ".", "",
				"", "", "", normalKey, actionListener));
		row.add(new RectangleKeyButton(KeyFunction.LEFT, "<-", "", "", "",
				specKey, actionListener));
		row.add(new RectangleKeyButton(KeyFunction.RIGHT, "->", "", "", "",
				specKey, actionListener));

		return row;
	}

	/**
	 * Update normal fonts updates the fonts of the special KeyButton classes
	 * touched by changing the normal font
	 */
	private void updateNormalFonts()
	{
		normalKey.setFont(normalFont);
		zeroKey.setFont(normalFont);
	}

	/**
	 * Update special fonts updates the fonts of the special KeyButton classes
	 * touched by changing the special font
	 */
	private void updateSpecialFonts()
	{
		specKey.setFont(specialFont);
		// enter gets the font directly as well as through specKey.
		enter.setFont(specialFont);
		escKey.setFont(specialFont);
		backspaceKey.setFont(specialFont);
	}

}
