package at.dravovio.vis.awt.xy.tool;

import at.dravovio.vis.awt.xy.Curve;
import at.dravovio.vis.awt.xy.CurveBounds;
import at.dravovio.vis.awt.xy.DiagramPanel;
import at.dravovio.vis.awt.xy.EqualTransformationsPair;
import at.dravovio.vis.awt.xy.ForeGroundLayer;
import at.dravovio.vis.awt.xy.PixelTransformation;
import at.dravovio.vis.awt.xy.PrePaintListener;
import at.dravovio.vis.awt.xy.Range;
import at.dravovio.vis.awt.xy.ValueAxis;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * The toolbox manages the tools in a diagram panel.
 * It connects to mouse and paint events an propagates this to the active tool.
 */
public final class Toolbox extends Component implements MouseListener, MouseMotionListener, PrePaintListener, ForeGroundLayer {
	private static final long serialVersionUID = 1L;

	/** Constants for descriptors of availiable tool types **/
	public static final String TOOL_ZOOM_IN_HORIZONTAL = "zoom_in_x";
	public static final String TOOL_ZOOM_IN = "zoom_in_xy";
	public static final String TOOL_ZOOM_IN_VERTICAL = "zoom_in_y";
	public static final String TOOL_UNDO_ZOOM = "undo_zoom";
	public static final String TOOL_ZOOM_OUT = "zoom_out";
	public static final String TOOL_SCROLL = "scroll";
	public static final String TOOL_SCROLL_PRESSED = "scroll_pressed";
	public static final String TOOL_NONE = "none";

	/** All tools available in this diagram with string descriptor as keys **/
	private Hashtable tools = new Hashtable();
	/** Currently used tool **/
	private Tool activeTool;
	/** The diagram panel this toolbox is attached to **/
	private DiagramPanel diagramPanel;
	/** Default tool used if no tool is set **/
	private Tool defaultTool;
	/** Cursor painted actually */
	private Cursor activeCursor;
	/** Autofit defined **/
	private AutoFitAction autoFitAction = new AutoFitAction();	
	/** Pairs of axis which canges are linked together **/
	private Vector equalAxisPairs = new Vector();
	/** Listeners informed about tool changes **/
	private Vector toolChangedListeners = new Vector();
	
	/**
	 * Inits the toolbox installing a dummy tool as default tool of this box.
	 */
	public Toolbox() {
		// The constructor activates the default tool before any panel or listener exists, so
		// activeTool is set from the start.
		this.defaultTool = new DummyTool(this, this);
		activeCursor = Cursor.getDefaultCursor();
		
		addMouseListener(this);
		addMouseMotionListener(this);
		
		setActiveTool(defaultTool.getDescriptor());
	}
	
	/**
	 * Set dafault tool used if no tool is activ.
	 * 
	 * @param defaultTool
	 */
	public void setDefaultTool(Tool defaultTool) {
		// Leaves the active tool unchanged; only later setActiveTool calls with unknown
		// descriptors use it.
		this.defaultTool = defaultTool;
	}

	/**
	 * Add a new tool to box's list. Needed to make available them for getActiveTool().
	 * 
	 * @param tool the tool
	 * @param descriptor the tool key in list
	 */
	void addTool(Tool tool, String descriptor) {
		// A descriptor already present replaces its earlier tool; Hashtable rejects a null
		// descriptor or tool.
		tools.put(descriptor, tool);
	}

	public void addToolChangedListener(ToolChangedListener l) {
		// A listener is registered at most once.
		if (!toolChangedListeners.contains(l))
			toolChangedListeners.add(l);
	}

	public void removeToolChangedListener(ToolChangedListener l) {
		if (toolChangedListeners.contains(l))
			toolChangedListeners.remove(l);
	}
	
	/**
	 * Inform all ToolChangedListeners about new active tool.
	 * 
	 * @param t the Tool now active
	 */
	private void fireToolChanged(Tool t) {
		Enumeration en = toolChangedListeners.elements();
		while (en.hasMoreElements()) {
			ToolChangedListener l = (ToolChangedListener)en.nextElement();
			// An exception from one listener is printed and the remaining listeners are still
			// notified.
			try {
				l.toolChanged(t);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Switch to a new tool. This is the method switching the currently active tool.
	 * The tool must already exists in the list of tools (added)
	 * 
	 * @param descriptor the constant descriptor of the tool to set active.
	 */
	public void setActiveTool(String descriptor) {
		// Unregistered descriptors fall back to the default tool; a null descriptor throws from
		// Hashtable.get.
		activeTool = (Tool)tools.get(descriptor);
		if (activeTool == null)
			activeTool = defaultTool;
		
		// Without a panel only the listeners are told; the cursor is set on the next mouseEntered.
		if (diagramPanel != null)
			diagramPanel.setCursor(activeTool.getCursor());
		
		fireToolChanged(activeTool);
	}

	/**
	 * Return the active tool which is responsible for any action in this diagram.
	 * 
	 * @return the activeTool
	 */
	public Tool getActiveTool() {
		return activeTool;
	}
	
	/**
	 * Set DiagramPanel connected to thiy ToolBox. After thos call the ToolBox is producing
	 * actions for the given diagram.
	 *
	 * @param diagramPanel
	 * @see getDiagramPanel()
	 */
	public void setDiagramPanel(DiagramPanel diagramPanel) {
		// Detach from the previous panel first so it no longer triggers prePaint here. The
		// argument must not be null.
		if (this.diagramPanel != null) {
			this.diagramPanel.removePrePaintListener(this);
		}
		
		this.diagramPanel = diagramPanel;
		diagramPanel.addPrePaintListener(this);
	}
	
	/**
	 * Get DiagramPanel which is connected to this ToolBox. 
	 *
	 * @return the diagramPanel can be <code>null</code>
	 * @see setDiagramPanel(DiagramPanel)
	 */
	public DiagramPanel getDiagramPanel() {
		return diagramPanel;
	}

//////
	// Axis equalization stuff
	
	/**
	 * Add a pair of range to set both to same value when needed by fnctions like zoom.
	 * 
	 * @param rp the pair
	 */
	public void addEqualAxis(EqualTransformationsPair rp) {
		equalAxisPairs.add(rp);
	}
	
	public void removeEqualAxis(EqualTransformationsPair rp) {
		equalAxisPairs.remove(rp);
	}
	
	/**
	 * Returns a snapshot array, so callers can iterate while pairs are added or removed.
	 */
	public EqualTransformationsPair[] getEqualRanges() {
		EqualTransformationsPair[] result = new EqualTransformationsPair[equalAxisPairs.size()];
		return (EqualTransformationsPair[])equalAxisPairs.toArray(result);
	}
	
	/**
	 * Check if a pixel transformation is equal to one of the transformations rapresenting 
	 * another equivalent axis of same direction.
	 * 
	 * @param trans the axis to check
	 * @return <code>true</code> if given axis is an equalizing one otherwise <code>false</code>
	 */
	private boolean isEqualTransformation(PixelTransformation trans) {
		EqualTransformationsPair[] pairs = getEqualRanges();
		for (int i = 0; i < pairs.length; i++) {
			EqualTransformationsPair pair = pairs[i];
			if (pair.isActive()) {
				// Inactive pairs are ignored; matching uses equals on the transformations.
				if (pair.getXTransformation().equals(trans) || pair.getYTransformation().equals(trans)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Keyed by Range, so transformations sharing one Range appear once and a later component
	 * replaces an earlier one. Result order follows Hashtable enumeration, not component order. A
	 * panel must be set.
	 */
	public PixelTransformation[] getXTransformations() {
		Hashtable result = new Hashtable();
		Component[] comps = getDiagramPanel().getComponents();
		for (int i = 0; i < comps.length; i++) {
			Component comp = comps[i];
			if (comp instanceof Curve && ((Curve)comp).isVisible()) {
				PixelTransformation pt = (((Curve)comp).getXTransformation());
				result.put(pt.getRange(), pt);
			}
			if (comp instanceof at.dravovio.vis.awt.xy.ValueAxis && ((ValueAxis)comp).isVisible() && ((ValueAxis)comp).isHorizontalOriented()) {
				PixelTransformation pt = (((ValueAxis)comp).getPixelTransformation());
				result.put(pt.getRange(), pt);
			}
		}
		
		PixelTransformation[] trans = new PixelTransformation[result.size()]; 
		Enumeration en = result.elements();
		int index = 0;
		while (en.hasMoreElements()) {
			trans[index] = (PixelTransformation)en.nextElement();
			index++;
		}
		return trans;
	}
	
	public PixelTransformation[] getYTransformations() {
		Hashtable result = new Hashtable();
		Component[] comps = getDiagramPanel().getComponents();
		for (int i = 0; i < comps.length; i++) {
			Component comp = comps[i];
			if (comp instanceof Curve && ((Curve)comp).isVisible()) {
				PixelTransformation pt = (((Curve)comp).getYTransformation());
				result.put(pt.getRange(), pt);
			}
			if (comp instanceof at.dravovio.vis.awt.xy.ValueAxis && ((ValueAxis)comp).isVisible() && ((ValueAxis)comp).isVerticalOriented()) {
				PixelTransformation pt = (((ValueAxis)comp).getPixelTransformation());
				result.put(pt.getRange(), pt);
			}
		}
		
		PixelTransformation[] trans = new PixelTransformation[result.size()]; 
		Enumeration en = result.elements();
		int index = 0;
		while (en.hasMoreElements()) {
			trans[index] = (PixelTransformation)en.nextElement();
			index++;
		}
		return trans;
	}

	/**
	 * Like getXTransformations, but skips transformations belonging to any active equal pair.
	 */
	public PixelTransformation[] getNonEqualizedXTransformations() {
		Hashtable result = new Hashtable();
		Component[] comps = getDiagramPanel().getComponents();
		for (int i = 0; i < comps.length; i++) {
			Component comp = comps[i];
			if (comp instanceof Curve && ((Curve)comp).isVisible()) {
				PixelTransformation pt = (((Curve)comp).getXTransformation());
				if (!isEqualTransformation(pt)) {
					result.put(pt.getRange(), pt);
				}
			}
			if (comp instanceof at.dravovio.vis.awt.xy.ValueAxis && ((ValueAxis)comp).isVisible() && ((ValueAxis)comp).isHorizontalOriented()) {
				PixelTransformation pt = (((ValueAxis)comp).getPixelTransformation());
				if (!isEqualTransformation(pt)) {
					result.put(pt.getRange(), pt);
				}
			}
		}
		
		PixelTransformation[] trans = new PixelTransformation[result.size()]; 
		Enumeration en = result.elements();
		int index = 0;
		while (en.hasMoreElements()) {
			trans[index] = (PixelTransformation)en.nextElement();
			index++;
		}
		return trans;
	}	
	
	public PixelTransformation[] getNonEqualizedYTransformations() {
		Hashtable result = new Hashtable();
		Component[] comps = getDiagramPanel().getComponents();
		for (int i = 0; i < comps.length; i++) {
			Component comp = comps[i];
			if (comp instanceof Curve && ((Curve)comp).isVisible()) {
				PixelTransformation pt = (((Curve)comp).getYTransformation());
				if (!isEqualTransformation(pt)) {
					result.put(pt.getRange(), pt);
				}
			}
			if (comp instanceof at.dravovio.vis.awt.xy.ValueAxis && ((ValueAxis)comp).isVisible() && ((ValueAxis)comp).isVerticalOriented()) {
				PixelTransformation pt = (((ValueAxis)comp).getPixelTransformation());
				if (!isEqualTransformation(pt)) {
					result.put(pt.getRange(), pt);
				}
			}
		}
		
		PixelTransformation[] trans = new PixelTransformation[result.size()]; 
		Enumeration en = result.elements();
		int index = 0;
		while (en.hasMoreElements()) {
			trans[index] = (PixelTransformation)en.nextElement();
			index++;
		}
		return trans;
	}

	/**
	 * Set diagram to optimal values. Ranges can be overridden by this operation.
	 *
	 */
	public void autoFit() {
		// The tree lock keeps the component list stable while ranges change. Order matters: fit
		// ranges to data, then equalize active pairs, then widen pairs whose data no longer fits.
		// The repaint is requested after the lock is released.
		synchronized (getDiagramPanel().getTreeLock()) {
			autoFitAction.fit(this);
			makeAllAxisEqual();
			makeAllEqualAxisFitting();
		}
		paintDiagram();
	}
	
	private void makeAllAxisEqual() {
		EqualTransformationsPair[] pairs = getEqualRanges();
	
		for (int i = 0; i < pairs.length; i++) {
			EqualTransformationsPair pair = pairs[i];
			if (pair.isActive())
				makeEqual(pair.getXTransformation(), pair.getYTransformation());
		}
	}
	
	private void makeAllEqualAxisFitting() {
		EqualTransformationsPair[] pairs = getEqualRanges();
		
		for (int i = 0; i < pairs.length; i++) {
			EqualTransformationsPair pair = pairs[i];
			if (pair.isActive())
				makeEqualFitting(pair.getXTransformation(), pair.getYTransformation());
		}
	}
	
	private void makeEqualFitting(PixelTransformation p1, PixelTransformation p2) {
		double min1 = Double.MAX_VALUE, max1 = -Double.MAX_VALUE, 
			   min2 = Double.MAX_VALUE, max2 = -Double.MAX_VALUE;

		Component[] comps = getDiagramPanel().getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof Curve) {
				Curve curve = (Curve)comps[i];
				if (!curve.isVisible())
					continue;
				
				CurveBounds bounds = curve.getCurveDataModel().getCurveBounds();
				if (bounds == null)
					continue;
 
				if (curve.getXTransformation().equals(p1)) {
					min1 = Math.min(min1, bounds.getMinX());
					max1 = Math.max(max1, bounds.getMaxX());
				}
				if (curve.getYTransformation().equals(p1)) {
					min1 = Math.min(min1, bounds.getMinY());
					max1 = Math.max(max1, bounds.getMaxY());
				}
				if (curve.getXTransformation().equals(p2)) {
					min2 = Math.min(min2, bounds.getMinX());
					max2 = Math.max(max2, bounds.getMaxX());
				}
				if (curve.getYTransformation().equals(p2)) {
					min2 = Math.min(min2, bounds.getMinY());
					max2 = Math.max(max2, bounds.getMaxY());
				}
			}
		}
			
		// If any value is still at its start value, no visible curve uses one of the two
		// transformations and nothing is changed.
		if (min1 != Double.MAX_VALUE && max1 != -Double.MAX_VALUE && 
				min2 != Double.MAX_VALUE && max2 != -Double.MAX_VALUE) {
			double len1 = Math.abs((min1 - max1));
			double len2 = Math.abs((min2 - max2));

			if (len1 > p1.getRange().getLen()) {
				// The margin is added once in total, not per side. Example: data 0..50, current
				// length 40, margin 2 world units gives length 52; the partner then adopts p1's
				// world units per pixel.
				scaleToLen(p1, len1 + Math.abs(p1.calcWorld(AutoFitAction.OFFSET_PIXELS) - p1.calcWorld(0)));
				equalizeTransformations(p1, p2);
			}
			if (len2 > p2.getRange().getLen()) {
				scaleToLen(p2, len2 + Math.abs(p2.calcWorld(AutoFitAction.OFFSET_PIXELS) - p2.calcWorld(0)));
				equalizeTransformations(p2, p1);
			}
		}
	}
	
	/**
	 * Set two range to same len and optimum length according to size of diagram area.
	 * A fixed range dominates; if both are fixed nothing is changed.
	 * 
	 * @param p1 transformation one
	 * @param p2 transformation two
	 */
	public void makeEqual(PixelTransformation p1, PixelTransformation p2) {
		if (p1.getRange().isFixed() && p2.getRange().isFixed())
			return;
		
		if (p1.getRange().isFixed()) {
			equalizeTransformations(p1, p2);
			return;
		}
		if (p2.getRange().isFixed()) {
			equalizeTransformations(p2, p1);
			return;
		}

		// With neither range fixed, the longer one supplies the scale; on equal length p2 supplies
		// it.
		boolean p1Dominates = p1.getRange().getLen() > p2.getRange().getLen();
		if (p1Dominates)
			equalizeTransformations(p1, p2);
		else 
			equalizeTransformations(p2, p1);
	}
	
	/**
	 * Scale the second transformation to the world units per pixel of the first one.
	 * Condition: transformation 1 > transformation 2
	 * 
	 * @param p1
	 * @param p2
	 */
	void equalizeTransformations(PixelTransformation p1, PixelTransformation p2)	{
		int pSize1 = p1.getPixelSize();
		int pSize2 = p2.getPixelSize();
		// A zero pixel size would divide by zero, so nothing is scaled.
		if (pSize1 == 0 || pSize2 == 0)
			return;

		// scale world values according to view ranges
		double p2Len = (p1.getRange().getLen() / pSize1) * pSize2;
		scaleToLen(p2, p2Len);
	}
	
	/** 
	 * Set given transformation to given world length. 
	 * Length can be positiv or negative. Maintains relation between range values. Use this function
	 * to change zoom factor.
	 */
	private void scaleToLen(PixelTransformation p, double len) {
		Range r = p.getRange();
		
		// maintain relation between start and end values of Range
		double vLen = len;
		// A descending range stays descending and the midpoint stays fixed. Example: start 10, end
		// 0, len 20 gives 15..-5.
		if (r.getStart() > r.getEnd())
			vLen *= -1;
		
		double vMid = (r.getStart() + r.getEnd()) / 2;
		r.setBounds((vMid - (vLen / 2)), (vMid + (vLen / 2)));
	}
	
	//////
	// PaintLayer interface
	public void repaint() {
		paintDiagram();
	}
	
	public void doLayoutDiagram() {
		layoutDiagram();
	}
	
	//////
	// ForeGroundLayer interface
	
	public void paint(Graphics g) {
		Tool tool = getActiveTool();
		if (tool != null)
			tool.paint(g);
	}
	
	////////
	// Listener implementation
	
	/**
	 * Forward this event to active Tool.
	 */
	public void mouseClicked(MouseEvent e) {
		// activeTool is non-null unless a null default tool was installed and an unknown
		// descriptor activated.
		activeTool.mouseClicked(e);
	}

	/**
	 * Forward this event to active Tool.
	 */
	public void mouseEntered(MouseEvent e) {
		// Needs an attached panel. The panel shows the active tool's cursor while the mouse is
		// inside.
		setActiveCursor(activeTool.getCursor());
		diagramPanel.setCursor(getActiveCursor());
		activeTool.mouseEntered(e);
	}

	public void mouseExited(MouseEvent e) {
		setActiveCursor(Cursor.getDefaultCursor());
		// On exit the panel gets this component's own cursor, not activeCursor.
		diagramPanel.setCursor(getCursor());
		activeTool.mouseExited(e);
	}

	public void mousePressed(MouseEvent e) {
		activeTool.mousePressed(e);
	}

	public void mouseReleased(MouseEvent e) {
		activeTool.mouseReleased(e);
	}

	public void mouseDragged(MouseEvent e) {
		activeTool.mouseDragged(e);
	}

	public void mouseMoved(MouseEvent e) {
		activeTool.mouseMoved(e);
	}

	public Cursor getActiveCursor() {
		return activeCursor;
	}
	
	public void setActiveCursor(Cursor activeCursor) {
		// A null cursor is ignored and the previous one kept.
		if (activeCursor != null)
			this.activeCursor = activeCursor;
	}
	
	public void paintDiagram() {
		if (getDiagramPanel() != null)
			getDiagramPanel().repaint();
	}
	
	public void layoutDiagram() {
		if (getDiagramPanel() != null)
			getDiagramPanel().doLayout();
	}
	
	public void prePaint(DiagramPanel source) {
		// Every panel repaint re-equalizes active pairs first, so a change to one range of a pair
		// is carried over before drawing.
		makeAllAxisEqual();
	}
	
	/**
	 * Motion and Paint controller of this Tool. Does nothing but has a valid name. For ease of use in toolbox,
	 * this new null tool is at quite least doing what its name tells you.
	 * 
	 */
	public static class DummyTool extends Tool {
		private final Toolbox owner;
		
		public DummyTool(Toolbox owner, Toolbox toolbox) {
			super(toolbox, TOOL_NONE);
			
			this.owner = owner;
		}

		public void paint(Graphics g) {
			// only empty for this implementation
		}
		
		/**
		 * Always the default cursor, whatever the panel shows.
		 */
		public Cursor getCursor() {
			return Cursor.getDefaultCursor();
		}
	}
}
