/*
 * Builds a five-row virtual keyboard with QWERTZ labels out of AWT panels of key buttons. The
 * constructor first derives a unit key size from the overall width and height. It then creates one
 * shared attribute object per key kind, plus the single two-part enter key. getRowOfKeys builds a
 * fresh panel and fresh buttons for the requested row on every call, so buttons created after
 * setNormalFont or setSpecialFont pick up the new font from their attribute objects. The modifier
 * keys work on the shared KeyboardState through Toggle callbacks, and each callback clears the
 * other two of shift, ctrl and alt.
 */
package at.dravovio.vis.awt.vkbd;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Panel;

/**
 * 102-Key natural layout
 */
public class Layout102 extends Layout {
	
	/**
	 * Base width in pixels. Dividing by 16 gives a 20-pixel unit key.
	 */
	public static final int DEFAULT_WIDTH = 320;
	
	/**
	 * Base height in pixels. Dividing by the 5 rows gives 19-pixel key rows.
	 */
	public static final int DEFAULT_HEIGHT = 95;
	
	public static final int COUNT_ROWS = 5;
	
	/**
	 * Normal keys get the lighter grey and every other key kind gets the darker specbackground.
	 * All keys share the foreground colour.
	 */
	private Color background = new Color(200, 200, 200);
	private Color specbackground = new Color(160, 160, 160);
	private Color foreground = Color.black;
	
	private int width = DEFAULT_WIDTH;
	private int height = DEFAULT_HEIGHT;
	/**
	 * Unit key size in pixels. initButtonDimension sets these before any attribute object is
	 * built, because the attributes take them as constructor arguments.
	 */
	private int widthButton = 0;
	private int heightButton = 0;
	/**
	 * Spacing between keys. The row panels use zero FlowLayout gaps, so each button paints itself
	 * inset by half of these values instead.
	 */
	private int hgap = 2;
	private int vgap = 2;

	/**
	 * One attribute object per key kind, shared by every button of that kind. The float argument
	 * differs per kind (1 for letters, 2 for backspace, 5.5 for space), and in every row the
	 * values add up to 16, the divisor used for widthButton.
	 */
	private KeyButtonAttrib normalKey, specKey, backspaceKey, tabKey, enter1Key,
			capslockKey, enter2Key, shiftLeftKey, shiftRightKey, escKey, ctrlKey,
			altKey, spaceKey;
	
	/**
	 * The enter key spans two rows, with ent1 in the second row and ent2 in the third. Both are
	 * created once and reused by every later row build.
	 */
	private UpperRectangleKeyButton ent1;
	private LowerRectangleKeyButton ent2;
	
	/**
	 * Uses the 320 x 95 defaults. The dimensions must be computed before the attributes are built,
	 * since the attributes copy widthButton and heightButton.
	 */
	public Layout102() {
		initButtonDimension();
		initKeyButtonAttributes(background, specbackground, foreground);
	}
	
	/**
	 * Custom size, from which the unit key follows. For example, 480 x 100 gives 30 x 20 pixels.
	 */
	public Layout102(int width, int height) {
		this.width = width;
		this.height = height;
		initButtonDimension();
		initKeyButtonAttributes(background, specbackground, foreground);
	}
		
	private void initButtonDimension() {
		widthButton = getWidthButton(width);
		heightButton = getHeightButton(height);
	}
	
	/**
	 * The parameters shadow the colour fields. The method also reads state, normalFont,
	 * specialFont and actionListener from the superclass as they stand when the constructor runs.
	 */
	private void initKeyButtonAttributes(Color background, Color specbackground, Color foreground) {
		normalKey = new KeyButtonAttrib(state, foreground, background, 1f, widthButton, heightButton, normalFont, hgap, vgap);
		specKey = new KeyButtonAttrib(state, foreground, specbackground, 1f, widthButton, heightButton, specialFont, hgap, vgap);
		backspaceKey = new KeyButtonAttrib(state, foreground, specbackground, 2f, widthButton, heightButton, specialFont, hgap, vgap);
		tabKey = new KeyButtonAttrib(state, foreground, specbackground, 1.5f, widthButton, heightButton, specialFont, hgap, vgap);
		// The upper enter half is 1.5 units and the lower half (enter2Key) is 1 unit. In their
		// rows they start at 13.5 and 14 units and both end at 15, so their right edges line up.
		enter1Key = new KeyButtonAttrib(state, foreground, specbackground, 1.5f, widthButton, heightButton, specialFont, hgap, vgap);
		capslockKey = new KeyButtonAttrib(state, foreground, specbackground, 2f, widthButton, heightButton, specialFont, hgap, vgap);
		enter2Key = new KeyButtonAttrib(state, foreground, specbackground, 1f, widthButton, heightButton, specialFont, hgap, vgap);
		shiftLeftKey = new KeyButtonAttrib(state, foreground, specbackground, 1.5f, widthButton, heightButton, specialFont, hgap, vgap);
		shiftRightKey = new KeyButtonAttrib(state, foreground, specbackground, 2.5f, widthButton, heightButton, specialFont, hgap, vgap);
		escKey = new KeyButtonAttrib(state, foreground, specbackground, 1.5f, widthButton, heightButton, specialFont, hgap, vgap);
		ctrlKey = new KeyButtonAttrib(state, foreground, specbackground, 1.5f, widthButton, heightButton, specialFont, hgap, vgap);
		altKey = new KeyButtonAttrib(state, foreground, specbackground, 1.5f, widthButton, heightButton, specialFont, hgap, vgap);
		// Space takes 5.5 units. Together with esc, ctrl and alt (1.5 each) and six 1-unit keys,
		// the bottom row adds up to 16.
		spaceKey = new KeyButtonAttrib(state, foreground, specbackground, 5.5f, widthButton, heightButton, specialFont, hgap, vgap);
	
		// Only the upper half carries a label. The lower half's names are empty, so it draws no
		// text and its action command is empty.
		ent1 = new UpperRectangleKeyButton(KeyFunction.ENTER1, "ent", "ent", "", "ent", enter1Key, actionListener);
		ent2 = new LowerRectangleKeyButton(KeyFunction.ENTER2, "", "", "", "", enter2Key, actionListener);
		
		// the two halves of the enter key know each other
		ent1.setEnter2(ent2);
		// Both links must be set before any mouse event arrives, because LowerRectangleKeyButton
		// dereferences ent1 in its mouse handler without a null check.
		ent2.setEnter1(ent1);
	}
	
	private int getWidthButton(int width) {
		// The width unit is a sixteenth of the total, truncated. For example, 320 gives 20, and
		// 330 also gives 20 (from 20.625).
		return new Float((width / 16f)).intValue();
	}
	
	private int getHeightButton(int height) {
		// The integer division happens before the Float wrap, so 95 / 5 = 19 and 115 / 6 = 19.
		// getNumberOfRows is overridable and is called from the constructor, so a subclass's row
		// count applies here.
		return new Float((height / getNumberOfRows())).intValue();
	}
	
	public int getNumberOfRows() {
		return COUNT_ROWS;
	}
	
	/**
	 * Maps indices 0-4, top to bottom, onto the row builders; any other index yields null. Each
	 * call builds a new panel with new buttons.
	 */
	public Component getRowOfKeys(int row) {
		Component c = null;
		if (row == 0)		c =  getFirstRow();
		else if (row == 1)	c =  getSecondRow();
		else if (row == 2)	c =  getThirdRow();
		else if (row == 3)	c =  getFourthRow();
		else if (row == 4)	c =  getFifthRow();
		return c;
	}
	
	
	/**
	 * Updates the shared attribute. Buttons built afterwards take the new font, because the
	 * RectangleKeyButton constructor copies attrib.getFont().
	 */
	public void setNormalFont(Font f) {
		this.normalFont = f;
		updateNormalFonts();
	}
	
	/**
	 * Also sets the font directly on the two enter halves, which were built only once, in the
	 * constructor.
	 */
	public void setSpecialFont(Font f) {
		this.specialFont = f;
		updateSpecialFonts();
	}
	
	Component getFirstRow() {
		Panel p = new Panel();
		// The row panel is the full width and one row's share of the height. FlowLayout.LEFT with
		// zero gaps packs the keys left to right.
		p.setSize(width, (height / getNumberOfRows()));
		p.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		// The six-name constructor takes the fifth name explicitly. For most keys in this row the
		// fifth name equals the shift name.
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "^", "°", "", "", "^", normalKey, this.actionListener));		
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "1", "!", "", "", "!", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "2", "\"", "", "", "\"", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "3", "§", "", "", "§", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "4", "$", "", "", "$", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "5", "%", "", "", "%", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "6", "&", "", "", "&", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "7", "/", "", "", "/", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "8", "(", "", "", "(", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "9", ")", "", "", ")", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "0", "=", "", "", "=", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "ß", "?", "", "\\", "?", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "´", "`", "", "", "`", normalKey, this.actionListener));
		
		// Backspace uses the 2-unit attribute, so this row totals 13 + 2 + 1 = 16 units.
		p.add(new RectangleKeyButton(KeyFunction.BS, "bksp", "bksp", "", "", "bksp", backspaceKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.HOME, "hm", "hm", "", "", "hm", specKey, this.actionListener));
		
		return p;
	}
	
	Component getSecondRow() {
		Panel p = new Panel();
		p.setSize(width, (height / getNumberOfRows()));
		p.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		p.add(new RectangleKeyButton(KeyFunction.TAB, "tab", "tab", "", "", "tab", tabKey, this.actionListener));
		// The five-name constructor reuses the shift name as the fifth name. The fourth name holds
		// the altGr symbol, here @.
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "q", "Q", "", "@", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "w", "W", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "e", "E", "", "\u20ac", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "r", "R", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "t", "T", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "z", "Z", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "u", "U", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "i", "I", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "o", "O", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "p", "P", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "ü", "Ü", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "+", "*", "", "~", normalKey, this.actionListener));
		
		// ent1 is the shared instance, so every call passes it the current actionListener and adds
		// the same button to the new panel. In AWT, adding a component to a container removes it
		// from its previous parent.
		ent1.addActionListener(actionListener);
		p.add(ent1);
		
		// Row total: tab 1.5 + 12 keys + ent1 1.5 + page up 1 = 16 units.
		p.add(new RectangleKeyButton(KeyFunction.PAGEUP, "pu", "pu", "", "pu", specKey, this.actionListener));
		
		return p;
	}
	
	Component getThirdRow() {
		Panel p = new Panel();
		p.setSize(width, (height / getNumberOfRows()));
		p.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		// Caps lock is a toggle button whose Toggle reads and writes only the caps flag in
		// KeyboardState. It leaves shift, ctrl and alt alone.
		p.add(new ToggleRectangleKeyButton(KeyFunction.CAPSLOCK, "lock", capslockKey, this.actionListener, new Toggle() {

			public boolean isToggled(KeyboardState state) {
				return state.isCapsLock();
			}

			public void setToggled(KeyboardState state, boolean toggled) {
				state.setCapsLock(toggled);
				
			}}));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "a", "A", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "s", "S", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "d", "D", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "f", "F", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "g", "G", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "h", "H", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "j", "J", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "k", "K", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "l", "L", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "ö", "Ö", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "ä", "Ä", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "#", "'", "", "", normalKey, this.actionListener));
		
		// ent2 is reused the same way as ent1. Row total: caps 2 + 12 keys + ent2 1 + page down 1
		// = 16 units.
		ent2.addActionListener(actionListener);
		p.add(ent2);
		
		p.add(new RectangleKeyButton(KeyFunction.PAGEDOWN, "pd", "pd", "", "pd", specKey, this.actionListener));

		return p;
	}
	
	Component getFourthRow() {
		Panel p = new Panel();
		p.setSize(width, (height / getNumberOfRows()));
		p.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		// Turning shift on or off also clears ctrl and alt, so these toggles leave at most one of
		// the three set. Both shift keys read and write the same flag, so each one reflects the
		// other's state.
		p.add(new ToggleRectangleKeyButton(KeyFunction.SHIFTLEFT, "shft", shiftLeftKey, this.actionListener, new Toggle() {
			public boolean isToggled(KeyboardState state) {
				return state.isShift();
			}
			public void setToggled(KeyboardState state, boolean toggled) {
				state.setShift(toggled);
				// unset ctrl and alt toggle
				state.setCtrl(false);
				state.setAlt(false);
			}
		}));
		
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "<", ">", "", "|", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "y", "Y", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "x", "X", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "c", "C", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "v", "V", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "b", "B", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "n", "N", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "m", "M", "", "µ", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, ",", ";", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, ".", ":", "", "", normalKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, "-", "_", "", "", normalKey, this.actionListener));
		
		// Right shift is 2.5 units, giving 1.5 + 11 keys + 2.5 + end 1 = 16.
		p.add(new ToggleRectangleKeyButton(KeyFunction.SHIFTRIGHT, "shft", shiftRightKey, this.actionListener, new Toggle() {
			public boolean isToggled(KeyboardState state) {
				return state.isShift();
			}
			public void setToggled(KeyboardState state, boolean toggled) {
				state.setShift(toggled);
				// unset ctrl and alt toggle
				state.setCtrl(false);
				state.setAlt(false);
			}
		}));
		p.add(new RectangleKeyButton(KeyFunction.END, "end", "end", "", "end", specKey, this.actionListener));
		return p;
	}
	
	Component getFifthRow() {
		Panel p = new Panel();
		p.setSize(width, (height / getNumberOfRows()));
		p.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		p.add(new RectangleKeyButton(KeyFunction.ESC, "esc", "esc", "", "", "esc", escKey, this.actionListener));
		// Ctrl and alt follow the same rule as shift, clearing the other two modifiers whenever
		// they are set.
		p.add(new ToggleRectangleKeyButton(KeyFunction.CTRL, "ctrl", ctrlKey, this.actionListener, new Toggle() {
			public boolean isToggled(KeyboardState state) {
				return state.isCtrl();
			}
			public void setToggled(KeyboardState state, boolean toggled) {
				state.setCtrl(toggled);
				// unset shift and alt toggle
				state.setAlt(false);
				state.setShift(false);
			}
		}));
		p.add(new ToggleRectangleKeyButton(KeyFunction.ALT, "alt", altKey, this.actionListener, new Toggle() {
			public boolean isToggled(KeyboardState state) {
				return state.isAlt();
			}
			public void setToggled(KeyboardState state, boolean toggled) {
				state.setAlt(toggled);
				// unset shift and ctrl toggle
				state.setShift(false);
				state.setCtrl(false);
			}
		}));
		
		// Space is an ordinary alphanumeric key with a blank name in all four slots. spaceKey
		// gives it its extra width.
		p.add(new RectangleKeyButton(KeyFunction.ALPHANUM, " ", " ", " ", " ", spaceKey, this.actionListener));
		
		p.add(new RectangleKeyButton(KeyFunction.LEFT, "<-", "<-", "", "<-", specKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.DOWN, "v", "v", "", "v", specKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.UP, "^", "^", "", "^", specKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.RIGHT, "->", "->", "", "->", specKey, this.actionListener));
		
		p.add(new RectangleKeyButton(KeyFunction.INS, "ins", "ins", "", "ins", specKey, this.actionListener));
		p.add(new RectangleKeyButton(KeyFunction.DEL, "del", "del", "", "del", specKey, this.actionListener));
		
		return p;
	}
	
	/**
	 * Does nothing here; Layout102View overrides it to clear its text field.
	 */
	public void initComponents() {
		
	}
	
	/**
	 * Ignored here; Layout102View overrides it to show the text in its field.
	 */
	public void initText(String text) {
		
	}

	/**
	 * Returns the size given at construction, not the current on-screen size.
	 */
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	
	private void updateNormalFonts() {
		normalKey.setFont(normalFont);
	}
	
	/**
	 * ent1 and ent2 persist across row rebuilds, so they also receive the font directly rather
	 * than only through their attributes.
	 */
	private void updateSpecialFonts() {
		specKey.setFont(specialFont);
		backspaceKey.setFont(specialFont);
		tabKey.setFont(specialFont);
		enter1Key.setFont(specialFont);
		capslockKey.setFont(specialFont);
		enter2Key.setFont(specialFont);
		shiftLeftKey.setFont(specialFont);
		shiftRightKey.setFont(specialFont);
		escKey.setFont(specialFont);
		ctrlKey.setFont(specialFont);
		altKey.setFont(specialFont);
		spaceKey.setFont(specialFont);
		
		ent1.setFont(specialFont);
		ent2.setFont(specialFont);
	}
	
	
}
