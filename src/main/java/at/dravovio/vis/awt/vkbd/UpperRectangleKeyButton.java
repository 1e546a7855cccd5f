/*
 * The upper half of a key drawn as two components, paired with a LowerRectangleKeyButton through
 * setEnter2. Each change to its own pressed state is copied onto the lower half, and both are
 * repainted so the two parts look like one key. setEnter2 must run before the first mouse event,
 * because the handlers use lowerButton without a null check.
 */
package at.dravovio.vis.awt.vkbd;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

public final class UpperRectangleKeyButton extends RectangleKeyButton
{
	private static final long		serialVersionUID	= 1L;

	private LowerRectangleKeyButton	lowerButton;

	public UpperRectangleKeyButton(KeyFunction code, String text, String textShift,
			String textAltGr, String textSmall, KeyButtonAttrib attrib, ActionListener al)
	{
		super(code, text, textShift, textAltGr, textSmall, textShift, attrib, al);
	}

	protected void paintButton(Graphics g, boolean rectangle)
	{
		int width = getSize().width;
		int heigth = getSize().height;
		if (rectangle)
			g.setColor(attrib.getForeground());
		else
			g.setColor(attrib.getBackground());

		int hgap = attrib.getHgap() / 2;
		int vgap = attrib.getVgap() / 2;

		g.fillRoundRect(hgap, vgap, width - hgap, heigth - vgap, 2, 2);
		// Two-pixel strip along the bottom edge over the rightmost attrib.getWidth() - hgap
		// pixels, so the fill there meets the bottom edge without rounded corners.
		g.fillRect(width - attrib.getWidth() + hgap, heigth - 2, attrib.getWidth() - hgap, 2);

		// Font anzeigen
		if (getFont() != null)
		{
			FontMetrics fm = getFontMetrics(getFont());

			if (rectangle)
				g.setColor(attrib.getBackground());
			else
				g.setColor(attrib.getForeground());

			// Centres the text: with height 40, font height 14 and max descent 3, the baseline is
			// 20 + 7 - 3 = 24.
			g.drawString(getModName(), width / 2 - fm.stringWidth(getModName()) / 2, heigth / 2
					+ fm.getHeight() / 2 - fm.getMaxDescent());
		}
	}

	public void processMouseEvent(MouseEvent e)
	{
		switch (e.getID())
		{
		case MouseEvent.MOUSE_PRESSED:
			pressed = true;
			lowerButton.setPressed(true);
			repaint();
			lowerButton.repaint();
			break;
		case MouseEvent.MOUSE_RELEASED:
			if (actionListener != null)
				actionListener
						.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
								getModName()));

			if (pressed)
			{
				pressed = false;
				lowerButton.setPressed(false);
				repaint();
				lowerButton.repaint();
			}
			break;
		case MouseEvent.MOUSE_ENTERED:
			// Exiting clears pressed, so this has an effect only when pressed was set through
			// setPressed while the pointer was outside.
			if (pressed)
			{
				lowerButton.setPressed(true);
				lowerButton.repaint();
			}
			break;
		case MouseEvent.MOUSE_EXITED:
			if (pressed)
			{
				pressed = false;
				lowerButton.setPressed(false);
				repaint();
				lowerButton.repaint();
			}
			break;
		}
	}

	public void setEnter2(LowerRectangleKeyButton b)
	{
		this.lowerButton = b;
	}

	/**
	 * Only sets the flag; the caller has to repaint.
	 */
	public void setPressed(boolean b)
	{
		pressed = b;
	}
}
