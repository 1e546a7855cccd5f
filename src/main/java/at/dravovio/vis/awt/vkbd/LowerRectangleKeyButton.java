/*
 * Draws the lower half of the two-row enter key and handles its mouse events. It mirrors its
 * pressed state onto the upper half, ent1, which must be linked through setEnter1 before any mouse
 * event arrives. Painting matches the parent, plus a 2-pixel strip along the top edge.
 */
package at.dravovio.vis.awt.vkbd;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * Lower half of the two-row enter key.
 */
public final class LowerRectangleKeyButton extends RectangleKeyButton {
	private static final long serialVersionUID = 1L;
	
	private UpperRectangleKeyButton ent1;
	
	public LowerRectangleKeyButton(KeyFunction keyFunction, String modName, String shiftName, String altName, String altGrName, KeyButtonAttrib attrib, ActionListener actionListener) {
		super(keyFunction, modName, shiftName, altName, altGrName, attrib, actionListener);
	}
	
	protected void paintButton(Graphics g, boolean pressed) {
		int width = this.getSize().width;
		int height = this.getSize().height;
		
		if (pressed) {
			g.setColor(attrib.getForeground());
		} else {
			g.setColor(attrib.getBackground());
		}
		
		int hgap = attrib.getHgap() / 2;
		int vgap = attrib.getVgap() / 2;
		
		g.fillRoundRect(hgap, vgap, width-hgap, height-vgap, 2, 2);
		
		// fill the gap towards the upper half
		g.fillRect(hgap, 0, (attrib.getWidth()-hgap), 2);
		
		if (this.getFont() != null) {
			FontMetrics fm = this.getFontMetrics(this.getFont());
			
			if (pressed) {
				g.setColor(attrib.getBackground());
			} else {
				g.setColor(attrib.getForeground());
			}
			
			g.drawString(getModName(), (width/2-(fm.stringWidth(getModName())/2)), (height/2+(fm.getHeight()/2)-fm.getMaxDescent()));
		}
	}
	
	/**
	 * Replaces the inherited mouse handling entirely. On release it fires the action with the mod
	 * name, whether or not the pointer is still over the key. If this half was already cleared on
	 * exit, only ent1 is released.
	 */
	public void processMouseEvent(MouseEvent e) {
		switch (e.getID()) {
			case MouseEvent.MOUSE_PRESSED:
				this.pressed = true;
				ent1.setPressed(true);
				this.repaint();
				ent1.repaint();
				break;
			case MouseEvent.MOUSE_RELEASED:
				if (actionListener != null) {
					actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getModName()));
				}
				if (pressed) {
					this.pressed = false;
					ent1.setPressed(false);
					this.repaint();
					ent1.repaint();
				} else {
					ent1.setPressed(false);
					ent1.repaint();
				}
				break;
			case MouseEvent.MOUSE_ENTERED:
				if (pressed) {
					ent1.setPressed(true);
					ent1.repaint();
				}
				break;
			// Exit clears only this half and leaves ent1 showing pressed until the release.
			case MouseEvent.MOUSE_EXITED:
				if (pressed) {
					this.pressed = false;
					this.repaint();
				}
				break;
		}
	}
	
	public void setEnter1(UpperRectangleKeyButton ent1)  { this.ent1 = ent1; }
	/**
	 * Sets the flag without repainting. Callers repaint, as the handler above does for ent1.
	 */
	public void setPressed(boolean pressed)  { this.pressed = pressed; }
}
