/*
 * Adds a text-field row above the five key rows of Layout102, for six rows in total. The
 * superclass constructor already calls the overridden getNumberOfRows, so key rows are height / 6
 * tall (115 gives 19). The first request for row 0 makes the text field the keyboard's key event
 * target.
 */
package at.dravovio.vis.awt.vkbd;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextField;

/**
 * 
 * 102-Key natural layout with text field
 *
 */
public final class Layout102View extends Layout102 {
	
	public static final int COUNT_ROWS_VIEW = 6;
	public static final int DEFAULT_HEIGHT_VIEW = 115;
	
	Panel optionalRow = new Panel();
	private TextField textField = new TextField();
	
	/**
	 * These shadow the superclass size. Each constructor sets them to the same values it passes to
	 * super.
	 */
	private int width = DEFAULT_WIDTH;
	private int height = DEFAULT_HEIGHT_VIEW;
	
	private boolean keyEventTargetAdded = false;
	
	public Layout102View() {
		super(DEFAULT_WIDTH, DEFAULT_HEIGHT_VIEW);
		init();
	}
	
	public Layout102View(int width, int height) {
		super(width, height);
		this.width = width;
		this.height = height;
		init();
	}
	
	/**
	 * @param maskingTextField shows '*' instead of the typed characters
	 */
	public Layout102View(int width, int height, boolean maskingTextField) {
		super(width, height);
		if (maskingTextField) {
			textField.setEchoChar('*');
		}
		this.width = width;
		this.height = height;
		init();
	}
	
	private void init() {
		optionalRow.setSize(width, (height / COUNT_ROWS_VIEW));
		optionalRow.setLayout(new BorderLayout());
		
		optionalRow.add(textField);
	}
	
	/**
	 * The font accessors apply only to the text field. Key fonts are set through setNormalFont and
	 * setSpecialFont.
	 */
	public Font getFont() {
		return textField.getFont();
	}
	
	public void setFont(Font font) {
		textField.setFont(font);
	}
	
	public int getNumberOfRows() {
		return COUNT_ROWS_VIEW;
	}
	
	/**
	 * Index 0 is the text row, 1-5 are the key rows, and any other index yields null.
	 */
	public Component getRowOfKeys(int row) {
		Component c = null;
		if (row == 0)		c = getOptionalRow();
		else if (row == 1)	c =  getFirstRow();
		else if (row == 2)	c =  getSecondRow();
		else if (row == 3)	c =  getThirdRow();
		else if (row == 4)	c =  getFourthRow();
		else if (row == 5)	c =  getFifthRow();
		return c;
	}
	
	public void initComponents() {
		textField.setText("");
	}
	
	public void initText(String text) {
		textField.setText(text);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	
	/**
	 * The flag ensures setKeyEventTarget is called only once, even when the rows are requested
	 * again.
	 */
	private Component getOptionalRow() {
		if (!keyEventTargetAdded) {
			keyboard.setKeyEventTarget(textField);
			keyEventTargetAdded = true;
		}
		
		return optionalRow;
	}
}
