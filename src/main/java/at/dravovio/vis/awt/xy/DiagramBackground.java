/*
 * Fills its whole area with one fixed color, then restores the Graphics color in a finally block
 * so later painting on the shared context keeps its own color.
 */
package at.dravovio.vis.awt.xy;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

/**
 * The default background layer. A simple filled rectangle.
 */
public class DiagramBackground extends Canvas implements BackGroundLayer
	{
	private static final long serialVersionUID = 1L;
	private Color color;
	
	public DiagramBackground(
	Color color)
		{
		this.color = color;
	}
	
	public void addNotify()
		{
	}

	public void paint(
	Graphics g)
		{
		final Color c =g.getColor();

		try
			{
			g.setColor(color);
			g.fillRect(0,0,getWidth(),getHeight());
			}
		finally
			{
			g.setColor(c);
			}
	}
}
