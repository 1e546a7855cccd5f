/*
 * Draws a key as a filled rounded rectangle with its mod name centred, swapping the foreground and
 * background colours while pressed. paint passes the current pressed flag to paintButton, so
 * subclasses change the look by overriding paintButton.
 */
package at.dravovio.vis.awt.vkbd;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

public class RectangleKeyButton extends KeyButton {
	private static final long serialVersionUID = 1L;
	
	public RectangleKeyButton(KeyFunction keyFunction, String modName, String shiftName, String altName, String altGrName, String modName2, KeyButtonAttrib attrib, ActionListener actionListener) {
		super(keyFunction, modName, shiftName, altName, altGrName, modName2, attrib, actionListener);
		// The button takes the attribute's font when it is constructed.
		this.setFont(attrib.getFont());
	}
	
	/**
	 * Uses the shift name as the fifth name.
	 */
	public RectangleKeyButton(KeyFunction keyFunction, String modName, String shiftName, String altName, String altGrName, KeyButtonAttrib attrib, ActionListener actionListener) {
		super(keyFunction, modName, shiftName, altName, altGrName, shiftName, attrib, actionListener);
		this.setFont(attrib.getFont());
	}
	
	public void paint(Graphics g) {
		paintButton(g, pressed);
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
		
		// The shape is inset by half the gap on the left and top only. For example, with width 20
		// and hgap 2 it starts at x 1 with width 19.
		g.fillRoundRect(hgap, vgap, width-hgap, height-vgap, 2, 2);
		
		if (this.getFont() != null) {
			FontMetrics fm = this.getFontMetrics(this.getFont());
			
			if (pressed) {
				g.setColor(attrib.getBackground());
			} else {
				g.setColor(attrib.getForeground());
			}
			
			// Centres the label horizontally and places the baseline near mid-height. For example,
			// height 19, font height 12 and max descent 3 give a baseline of 9 + 6 - 3 = 12.
			g.drawString(getModName(), (width/2-(fm.stringWidth(getModName())/2)), (height/2+(fm.getHeight()/2)-fm.getMaxDescent()));
		}
	}
	
	public void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
	}
}
