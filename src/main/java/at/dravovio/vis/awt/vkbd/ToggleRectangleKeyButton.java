/*
 * A keyboard key that flips a toggle flag stored in the keyboard state and draws itself
 * highlighted while that flag is set. Release sends an action event with getModName() as the
 * command. doAction inverts the flag and redraws the whole keyboard.
 */
package at.dravovio.vis.awt.vkbd;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

public final class ToggleRectangleKeyButton extends RectangleKeyButton
{
	private static final long	serialVersionUID	= 1L;

	Toggle						toggle;

	public ToggleRectangleKeyButton(KeyFunction code, String text, KeyButtonAttrib attrib,
			ActionListener al, Toggle toggle)
	{
		// Every text variant gets the same string, so the caption never changes with modifier
		// state.
		super(code, text, text, text, text, text, attrib, al);
		this.toggle = toggle;
	}

	public void processMouseEvent(MouseEvent e)
	{
		switch (e.getID())
		{
		case MouseEvent.MOUSE_PRESSED:
			pressed = true;
			repaint();
			break;
		case MouseEvent.MOUSE_EXITED:
			if (pressed)
			{
				pressed = false;
				repaint();
			}
			break;
		case MouseEvent.MOUSE_RELEASED:
			if (actionListener != null)
				actionListener
						.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
								getModName()));
			if (pressed)
			{
				pressed = false;
				repaint();
			}
			break;
		}
	}

	public void doAction()
	{
		// Determine ToggleState
		KeyboardState state = attrib.getState();
		// invert Toggle
		toggle.setToggled(state, !toggle.isToggled(state));
		state.redrawKeyboard();
	}

	public void paint(Graphics g)
	{
		KeyboardState state = attrib.getState();
		// The highlight follows the toggle rather than pressed, so it stays after release until
		// doAction inverts the flag.
		paintButton(g, toggle.isToggled(state));
	}

}
