package at.dravovio.vis.awt.xy.tool;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * A tool of a diagram's toolbox. Building a tool registers it with its toolbox under its
 * descriptor; the toolbox forwards the mouse events to the active tool and lets it paint.
 */
public abstract class Tool implements MouseListener, MouseMotionListener {

	private final Toolbox toolbox;
	private final String descriptor;
	private Cursor cursor = Cursor.getDefaultCursor();

	public Tool(Toolbox toolbox, String descriptor) {
		this.toolbox = toolbox;
		this.descriptor = descriptor;
		toolbox.addTool(this, descriptor);
	}

	public Toolbox getToolbox() {
		return toolbox;
	}

	public String getDescriptor() {
		return descriptor;
	}

	public Cursor getCursor() {
		return cursor;
	}

	protected void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	/** Paints what the tool shows over the diagram. */
	public abstract void paint(Graphics g);

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}
}
