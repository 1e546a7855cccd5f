package at.dravovio.vis.awt.xy;

import at.dravovio.vis.awt.xy.tool.Toolbox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Paints its children itself, in a fixed order, into two offscreen images. backImage caches the
 * background; offImage is the background plus the foreground. This lets a foreground-only repaint
 * skip redrawing the background.
 */
public class DiagramPanel extends Panel
{
	private static final long serialVersionUID = 1L;	// ID for object serialization

	/** event listeners which have to be fired prior drawing diagram components */
	private Vector prePaintListeners = new Vector(2);

	/** toolbox that belongs to this diagram pane */
	private Toolbox toolbox;

	/**
	 * 1.paint:
	 *   - background components (BackGroundLayer)
	 *   - diagrams, curves, grid (BackGroundLayer)
	 *   - normal components
	 * 2.paint:
	 *   - foreground components (ForeGroundLayer)
	 */
	private Image bgImage;				// background image
	private boolean bgMaxSize;          // background image in maximum size
	private long refreshRate;           // rate in [ms] between repaints
	private long lastRepaintTime;       // time of last repaint

	/**
	 * True while paint holds the tree lock; repaint and repaintForeGround calls made in that
	 * window are dropped.
	 */
	private boolean painting = false;
    /**
     * When true, the next paint reuses backImage and redraws only ForeGroundLayer components over
     * it.
     */
    private boolean forceForeGroundUpdate = false;
	private boolean borderEnabled = false;

  private Dimension offSize = new Dimension(0,0);
  private Image offImage;
  private Image backImage;
  private Rectangle tmpBounds; // reduces memory allocation in the graphics pipe
  private Dimension tmpSize; // reduces memory allocation in the graphics pipe

	/** constructor */
	public DiagramPanel()
	{
		// create default layout for diagram
		super(new DiagramLayout());
	}

	/** adds toolbox to this diagram pane, which always will be in center */
	public void setToolbox(Toolbox toolbox)
	{
		if (toolbox == null) return;
		// The same toolbox again is ignored, so it is not removed and re-added to the layout.
		if (this.toolbox == toolbox) return;
		if (this.toolbox != null) remove(this.toolbox);
		this.toolbox = toolbox;
		add(this.toolbox, "CENTER"); // add always in center
		toolbox.setDiagramPanel(this);
	}

	/** gets toolbox of this diagram pane */
	public Toolbox getToolbox()
	{
		return this.toolbox;
	}

	/** sets layout manager of this diagram panel, only a DiagramLayout is accepted */
	public void setLayout(LayoutManager layout)
	{
		// Only the exact class DiagramLayout passes; subclasses are rejected too. drawBackground
		// casts getLayout() to DiagramLayout.
		if ((layout == null) || (DiagramLayout.class != layout.getClass()))
		{
			throw new RuntimeException("Cannot set layout manager");
		}
		super.setLayout(layout);
	}

	/** sets background image */
	public void setBackgroundImage(Image image, boolean maxSize)
	{
		bgImage = image;
		bgMaxSize = maxSize;
	}

	// see Component.update method
	public void update(Graphics g) {
		// Lays out the children so paint draws them at current bounds. The default background
		// clear is skipped; the offscreen image covers the whole area anyway.
		doLayout();
		paint(g);
	}

	// see Component.paint method
	public void paint(Graphics g) {

		// lock this diagram panel
	  synchronized (getTreeLock()) {

			painting = true;
	      tmpSize = getSize(tmpSize);
	      // Listeners run under the lock before any drawing, so changes they make to components
	      // show in this frame.
	      firePrePaintEvent();

	      // Both images are kept while the size is unchanged and recreated together when either
	      // dimension differs.
	      if (offImage != null)
	      {
	          //set to 0, image is no longer useable, in next step is recreated.
	          if ((tmpSize.width != offSize.width) || (tmpSize.height != offSize.height))
	          {
	          	// trigger re-creation of image
	            offImage = null;
	            backImage = null;
	            offSize.width = 0;
	            offSize.height = 0;
	          }
	      }

	      if (offImage == null)
	      {
	        offSize.width = tmpSize.width;
	        offSize.height = tmpSize.height;
	        try {
	          offImage = this.createImage(offSize.width,offSize.height);
	          backImage = this.createImage(offSize.width,offSize.height);
	          // A fresh backImage is empty, so a pending foreground-only request is dropped and
	          // the background is drawn in full.
	          forceForeGroundUpdate = false;
	        } catch(OutOfMemoryError err) {
	          // Draws an error message directly onto g instead of the diagram.
	          System.err.println("DiagramPanel: OutOfMemory width=" + offSize.width + " height=" + offSize.height);
	          offImage = null;
	          backImage = null;
	          g.setColor(new Color(0, 0, 255));
	          g.fillRect(0, 0, getWidth(), getHeight());
	          g.setColor(Color.white);
	          g.drawString("Fatal: OutOfMemoryError", 50, 50);
	          painting = false;
	          return;
	        }
	      }

	      // draw background with all components, except ForeGroundLayers
	      if (!forceForeGroundUpdate)
	      {
	      	// only paint background, when flag 'only repaint foreground' is not set
	        Graphics gback = backImage.getGraphics();
	        drawBackground(gback,offSize);
	        gback.dispose();
	      }

	      // draw foreground with all ForeGround components, on top of background
	      Graphics gfront = offImage.getGraphics();	// get graphics context
	      // The front image starts as a copy of the cached background each time, so old foreground
	      // pixels never remain.
	      gfront.drawImage(backImage,0,0,this);
	      drawForeground(gfront,offSize);	// render foreground components
	      gfront.dispose();	// dispose graphics context

	      // draw image to 'real' device
	      g.drawImage(offImage,0,0,this);
	      forceForeGroundUpdate = false;
	      painting = false;
			}
	    // end of critical region
	}

	/** renders component to g2d graphic context */
	private void drawComponent(Graphics g, Component c)
	{
    // only draw component, when it's visible
    if (c.isVisible() == true)
    {
      // clip boundings of component only in g2d graphics context
      tmpBounds = c.getBounds(tmpBounds);
      // The clip limits the child to its bounds; translating lets it paint at its own (0,0). The
      // translation is undone afterwards.
      g.setClip(tmpBounds.x,tmpBounds.y,tmpBounds.width,tmpBounds.height);
      g.translate(tmpBounds.x,tmpBounds.y);
      c.paint(g);
      g.translate(-tmpBounds.x,-tmpBounds.y);
	  }
	}

  /**
   * Draw order is: background colour, background image, BackGroundLayer components except grids,
   * grids, then ordinary components. Later steps overdraw earlier ones.
   */
  private void drawBackground(Graphics g, Dimension size)
  {
    int n = getComponentCount();
    // initialize background (wipe to color)
    g.setColor(getBackground());
    g.fillRect(0,0,size.width,size.height);

    if (bgImage != null)
    {
    	// draw background image from image to graphics
    	int imgWidth = bgImage.getWidth(this);
    	int imgHeight = bgImage.getHeight(this);
    	Rectangle r = ((DiagramLayout)getLayout()).getCenterRect();  //RenderRect

    	// bgMaxSize stretches the image over the whole panel; otherwise it is scaled into the
    	// layout's center rectangle.
    	if (bgMaxSize == true)
    	{
	    g.drawImage(bgImage,0,0,size.width,size.height,0,0,imgWidth,imgHeight,this);
    	}
    	else
    	{
    	    g.drawImage(bgImage,r.x,r.y,(r.x+r.width),(r.y+r.height),0,0,imgWidth,imgHeight,this);
    	}
    }

    // draw all BackGroundLayer components except grids
    for (int i = 0; i < n; ++i)
    {
    	// iterate over all available components
    	Component c = getComponent(i);
    	// Grids are left for the next loop so they lie over the other background layers.
    	if ((c instanceof BackGroundLayer) && !(c instanceof GridLayer))
    	{
    	    drawComponent(g,c);
    	}
    }

    // draw all grids
    for (int i = 0; i < n; ++i)
    {
	    // iterate over all available components
	    Component c = getComponent(i);
	    if (c instanceof GridLayer)
	    {
		drawComponent(g,c);
	    }
    }
    // draw all standard components
    for (int i = 0; i < n; ++i)
    {
    	// iterate over all available components
    	Component c = getComponent(i);
      // Components that are neither BackGroundLayer nor ForeGroundLayer go into the cached
      // background as well.
      if (!(c instanceof BackGroundLayer) && !(c instanceof ForeGroundLayer))
    	{
        drawComponent(g,c);
			}
    }
  }

	private void drawForeground(Graphics g, Dimension size)
	{
	    // iterate over all components, draw only components with
	    // ForeGround interface
	    int n = getComponentCount();
	    for (int i = 0; i < n; ++i)
	    {
		Component c = getComponent(i);
		if (c instanceof ForeGroundLayer)
		{
		    drawComponent(g,c);
		}
	    }

	    // draw border around the complete graphic
	    drawBorder(g,size);
	}

	private void drawBorder(Graphics g, Dimension size)
	{
		// only visualize border, when enabled
		if (isBorderEnabled() == true)
		{
			g.setClip(0,0,size.width,size.height);
			g.setColor(Color.black);
			// drawRect covers width+1 by height+1 pixels. For a 200x100 panel this draws from
			// (0,0) to (199,99), the last visible pixel.
			g.drawRect(0,0,size.width-1,size.height-1);
		}
	}

	/** disposes diagram panel - frees its resources */
	public void dispose()
	{
		// Only drops references. The next paint sees offImage as null and allocates new images.
		backImage = null;
		offImage = null;
		bgImage = null;
		toolbox = null;
	}

	public boolean isBorderEnabled()
	{
		return borderEnabled;
	}

	public void setBorderEnabled(boolean enable)
	{
		borderEnabled = enable;
	}

	/** adds pre paint listener */
	public void addPrePaintListener(PrePaintListener listener)
	{
		// just add listener
		prePaintListeners.add(listener);
	}

	/** removes pre paint listener */
	public void removePrePaintListener(PrePaintListener listener)
	{
		// just remove listener
	    prePaintListeners.remove(listener);
	}

	/** forwards pre paint event to all listeners */
	private void firePrePaintEvent()
	{
		Enumeration prePaintListen = prePaintListeners.elements();
		while (prePaintListen.hasMoreElements())
		{
			PrePaintListener listener = (PrePaintListener)prePaintListen.nextElement();
			// A throwing listener is reported and skipped, so the rest of the listeners and the
			// paint still run.
			try {
				listener.prePaint(this);
			} catch (Exception e) {
				// ignore exceptions of listener but print stack
				e.printStackTrace();
			}
		}
	}

    /** calls repaint which only repaints the foreground of all ForeGroundLayer components */
    public void repaintForeGround()
    {
		// lock diagram panel - no background drawing
		synchronized(getTreeLock())
		{
			// The check and the flag are set under the tree lock that paint holds, so they cannot
			// change mid-paint.
			if (painting == false)
			{
				forceForeGroundUpdate = true;
				super.repaint(); // trigger repaint (-> paint event)
			}
		}
    }

    /** calls repaint which draws background and foreground completely */
    public void repaint()
    {
		if (painting == false)
		{
			// A full repaint cancels any pending foreground-only request.
			forceForeGroundUpdate = false;
			super.repaint(); // trigger complete repaint - no lock is possible
		}
    }

    /** repaints when refresh rate has passed and no further paint events exist */
    public void repaintDelayed()
    {
    	// get refresh cycle
	long rate = getRefreshRate();

	// check if it is time to repaint
	if ((System.currentTimeMillis()-lastRepaintTime) >= rate)
	{
	    // repaint, when no further events are pending
	    if (Toolkit.getDefaultToolkit().getSystemEventQueue().peekEvent(801) == null)
	    {
		// Allows at most one repaint per refreshRate ms. The time is recorded even when the
		// repaint is skipped because that event id is already queued. With the default rate of 0
		// the time check always passes.
		repaint();
	    }
	    // remember last repaint time
	    lastRepaintTime = System.currentTimeMillis();
	}
    }

	public long getRefreshRate()
	{
		return refreshRate;
	}

	public void setRefreshRate(long rate)
	{
		// Milliseconds, compared against System.currentTimeMillis() differences.
		refreshRate = rate;
	}

	int index;
}
