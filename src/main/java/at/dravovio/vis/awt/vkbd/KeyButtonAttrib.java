package at.dravovio.vis.awt.vkbd;

import java.awt.Color;
import java.awt.Font;

/**
 * The look shared by a kind of key: colours, size, font and gaps, and the keyboard's state.
 */
public class KeyButtonAttrib {

	private final KeyboardState state;
	private final Color foreground;
	private final Color background;
	private final float propWidth;
	private final int width;
	private final int height;
	private Font font;
	private final int hgap;
	private final int vgap;

	/**
	 * @param propWidth the key's width in units of width
	 * @param width the width of a one-unit key
	 */
	public KeyButtonAttrib(KeyboardState state, Color foreground, Color background,
			float propWidth, int width, int height, Font font, int hgap, int vgap) {
		this.state = state;
		this.foreground = foreground;
		this.background = background;
		this.propWidth = propWidth;
		this.width = width;
		this.height = height;
		this.font = font;
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public KeyboardState getState() {
		return state;
	}

	public Color getForeground() {
		return foreground;
	}

	public Color getBackground() {
		return background;
	}

	public float getPropWidth() {
		return propWidth;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Font getFont() {
		return font;
	}

	/** Keys built after this call take the new font. */
	public void setFont(Font font) {
		this.font = font;
	}

	public int getHgap() {
		return hgap;
	}

	public int getVgap() {
		return vgap;
	}
}
