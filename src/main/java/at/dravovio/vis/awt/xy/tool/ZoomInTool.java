/*
 * Turns a mouse drag into a zoom of the diagram's axis ranges, and keeps a stack of earlier ranges
 * so each zoom can be undone. mousePressed records the start point, mouseDragged updates the end
 * point and repaints the foreground, and mouseReleased saves every non-equalized axis range before
 * calling the subclass's zoom(). The zoomIn helpers map the box's pixel edges to world values
 * through each PixelTransformation and set them as the new range bounds. undoZoom pops the latest
 * saved state and writes those bounds back.
 */
package at.dravovio.vis.awt.xy.tool;

import at.dravovio.vis.awt.xy.EqualTransformationsPair;
import at.dravovio.vis.awt.xy.ForeGroundLayer;
import at.dravovio.vis.awt.xy.PixelTransformation;
import at.dravovio.vis.awt.xy.Range;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This tool implements zooming (by drawing a bounding box around the area to zoom
 * to). It provides methods for free zooming and equalized zooming.
 */
public abstract class ZoomInTool extends Tool implements ForeGroundLayer {
	private Point startPoint = null;
	private Point endPoint = null;
	/**
	 * The end point only follows the mouse once it has moved more than this many pixels, which
	 * limits foreground repaints during a drag.
	 */
	private static final double repaintDistance = 10;
	/**
	 * The default is the smallest positive double, so zooming is refused only when a range's width
	 * is no larger than that value.
	 */
	private double maxPrecision = Double.MIN_VALUE;
	
	/**
	 * Used as a stack: mouseReleased pushes one ZoomState per zoom and undoZoom pops the last one.
	 */
	private Vector zoomCache = new Vector();
	
	/**
	 * Snapshot of axis ranges taken before a zoom, keyed by the transformation they belong to.
	 */
	private class ZoomState {
		Hashtable transformations = new Hashtable();
		
		public ZoomState() {
			
		}
		
		public void addTransformation(PixelTransformation transformation, Range range) {
			transformations.put(transformation, range);
		}
		
		public Range getRange(PixelTransformation transformation) {
			return (Range) transformations.get(transformation);
		}
		
		public void dispose() {
			this.transformations.clear();
		}
	}
	
	private Color boundingBoxColor = Color.RED;
	   
	/**
	 * True from mousePressed until mouseReleased; subclasses read it to decide whether to draw the
	 * box.
	 */
	protected boolean dragOperation = false;
	
	/**
	 * You must implement a zoom by yourself.
	 */
	public ZoomInTool(Toolbox toolbox, String name) {
		super(toolbox, name);
	}
	
	/**
	 * Zooming into a range is only allowed while the range is wider than
	 * maxPrecision. Whether the rectangle is interpreted in x or y is
	 * up to the concrete implementation of zoom.
	 */
	public ZoomInTool(Toolbox toolbox, String name, double maxPrecision) {
		this(toolbox, name);

		this.maxPrecision = maxPrecision;
	}
	
	/** dragOperation is resetted in mouseReleased() */
	public void mouseDragged(MouseEvent event) {
	   // The first drag event always sets the end point; later events move it only after a jump of
	   // more than 10 pixels. Example: end point (100,100) and mouse at (105,108) gives a distance
	   // of about 9.43, so nothing changes.
	   if (endPoint != null) {
		   if (distance(endPoint, event.getPoint()) > repaintDistance
		       && distance(event.getPoint(), endPoint) > repaintDistance) {
		        endPoint = event.getPoint();
			    getToolbox().getDiagramPanel().repaintForeGround();
		   }   
		   
		} else {
			endPoint = event.getPoint();
			getToolbox().getDiagramPanel().repaintForeGround();
		}    	  
	}
	
	public void mousePressed(MouseEvent event) {
		// Clearing both points means a click with no drag reaches mouseReleased with a null end
		// point, and no zoom happens.
		resetStartPoint();
		resetEndPoint();
		startPoint = event.getPoint();
		dragOperation = true;				
	}
	
	public void mouseReleased(MouseEvent event) {
		if (startPoint == null || endPoint == null) {
			dragOperation = false;
			return;
		}
		
		// The ranges are saved before zoom() changes them, so undo returns to the view as it was
		// before this release. A state is pushed even if zoom() ends up ignoring the box.
		cacheZoomState();
		updateZoom();
		dragOperation = false;
	}	
	
	private void updateZoom() {
		zoom();
		getToolbox().getDiagramPanel().validate();
		getToolbox().repaint();
	}
	
	public void undoZoom() {
		if (zoomCache.size() > 0) {
			ZoomState zoomState = (ZoomState) zoomCache.lastElement();
			// Only non-equalized transformations are restored; a transformation with no entry in
			// the snapshot is left as it is.
			updateTransformation(zoomState, getToolbox().getNonEqualizedXTransformations());
			updateTransformation(zoomState, getToolbox().getNonEqualizedYTransformations());
			zoomCache.remove(zoomState);
			// The state is cleared after removal so its stored ranges are dropped along with it.
			zoomState.dispose();
					
			getToolbox().getDiagramPanel().validate();
			getToolbox().repaint();
		}
	}
	
	/** Applies the zoom for the current bounding box. */
	protected abstract void zoom();
	
	protected final void zoomInAllHorizontal() {
		PixelTransformation[] xTransformations = getToolbox().getNonEqualizedXTransformations();
		for(int i=0; i<xTransformations.length; ++i) {
			zoomInHorizontal(xTransformations[i]);
		}	
	}
	
	/**
	 * Zoom in x-direction. The same zoom factor is applied for y-direction
	 * automatically.
	 */
	protected void equalZoomInAllHorizontal() {
		EqualTransformationsPair[] equalPairs = getToolbox().getEqualRanges();
		for(int i=0; i<equalPairs.length; ++i) {
			equalZoomInHorizontal(equalPairs[i]);
		}
	}

	private void equalZoomInHorizontal(EqualTransformationsPair equalPair) {
		// Pairs that are inactive, or that have a fixed range on either axis, are skipped
		// entirely.
		if (!equalPair.isActive()) {
			return;
		}

		PixelTransformation yTransformation = equalPair.getYTransformation();
		PixelTransformation xTransformation = equalPair.getXTransformation();
		
		if (yTransformation.getRange().isFixed() || xTransformation.getRange().isFixed()) {
			return;
		}
		
		zoomInHorizontal(xTransformation);
		// The zoomed x transformation is passed first, together with its partner y transformation,
		// so the two stay equal.
		getToolbox().equalizeTransformations(xTransformation, yTransformation);
	}
	
	protected final void zoomInAllVertical() {
		PixelTransformation[] yTransformations = getToolbox().getNonEqualizedYTransformations();
		for(int i=0; i<yTransformations.length; ++i) {
			zoomInVertical(yTransformations[i]);
		}	
	}

	/**
	 * Zoom in y-direction. The same zoom factor is applied for x-direction
	 * automatically.
	 */
	protected void equalZoomInAllVertical() {
		EqualTransformationsPair[] equalPairs = getToolbox().getEqualRanges();
		for(int i=0; i<equalPairs.length; ++i) {
			equalZoomInVertical(equalPairs[i]);
		}
	}

	private void equalZoomInVertical(EqualTransformationsPair equalPair) {
		if (!equalPair.isActive()) {
			return;
		}

		PixelTransformation yTransformation = equalPair.getYTransformation();
		PixelTransformation xTransformation = equalPair.getXTransformation();
		
		if (yTransformation.getRange().isFixed() || xTransformation.getRange().isFixed()) {
			return;
		}
		
		zoomInVertical(yTransformation);
		getToolbox().equalizeTransformations(yTransformation, xTransformation);
	}

	/**
	 * Zooms in x- and y-direction. x-zoom and y-zoom are calculated individually 
	 */
	protected final void zoomInAll() {
		zoomInAllHorizontal();
		zoomInAllVertical();
	}
		
	/**
	 * Zooms in x- and y-direction. x-zoom and y-zoom are each equal.
	 */
	protected void equalZoomInAll() {
		EqualTransformationsPair[] equalPairs = getToolbox().getEqualRanges();
		for(int i=0; i<equalPairs.length; ++i) {
			equalZoomIn(equalPairs[i]);
		}	
	}
	
	private void equalZoomIn(EqualTransformationsPair equalPair) {
		if (!equalPair.isActive()) {
			return;
		}
		
		// The axis with the larger pixel size drives the zoom, and ties go to the vertical axis.
		// Example: an x pixel size of 0.5 against a y pixel size of 0.2 zooms horizontally.
		if (equalPair.getXTransformation().getPixelSize() > equalPair.getYTransformation().getPixelSize()) {
			equalZoomInHorizontal(equalPair);
		} else {
			equalZoomInVertical(equalPair);
		}
		
	}
	
	protected final void zoomInHorizontal(PixelTransformation transformation) {
		if (canZoomHorizontal(transformation)) {
			zoomIn(transformation, startPoint.x, endPoint.x);
		}
	}
	
	protected final void zoomInVertical(PixelTransformation transformation) {
		if (canZoomVertical(transformation)) {
			// Screen y grows downward, so both y values are measured from the toolbox's bottom
			// edge and swapped. Example: height 400 with start y 100 and end y 300 gives 100 and
			// 300.
			zoomIn(transformation, 
					getToolbox().getHeight()-endPoint.y, 
					getToolbox().getHeight()-startPoint.y);
		}
	}
	
	private void zoomIn(PixelTransformation t, int start, int end) {
		// The box is measured in pixels before any world conversion, so a 3-pixel box leaves the
		// range untouched.
		if (Math.abs(start-end) < 4) {
			// boxes smaller than 4 pixels are ignored
			return;
		}
		
		double s, e;
		// The smaller pixel coordinate is always converted first. Example: start 120 and end 40
		// give s = calcWorld(40) and e = calcWorld(120).
		if (start < end) {
			s  = t.calcWorld(start);
	   	   	e  = t.calcWorld(end);
		} else {
			s  = t.calcWorld(end);
	   	   	e  = t.calcWorld(start);			
		}
		
		t.getRange().setBounds(s, e);
	}
	
	protected boolean canZoomVertical(PixelTransformation t) {
		// Both axes use the same width test; subclasses may override either one separately.
		return Math.abs(t.getRange().getStart()-t.getRange().getEnd()) > maxPrecision; 
	}
	

	protected boolean canZoomHorizontal(PixelTransformation t) {
		return Math.abs(t.getRange().getStart()-t.getRange().getEnd()) > maxPrecision; 
	}
	
	public Point getStartPoint() {
		return startPoint;
	}
	
	public Point getEndPoint() {
		return endPoint;
	}
	
	public void resetStartPoint() {
		startPoint = null;
	}
	
	public void resetEndPoint() {
		endPoint = null;
	}
	
	public void setBoundingBoxColor(Color boundingBoxColor) {
		this.boundingBoxColor = boundingBoxColor;
	}
	
	public Color getBoundingBoxColor() {
		return this.boundingBoxColor;
	}

	private double distance(Point a, Point b) {
		double diffX = a.x-b.x;
		double diffY = a.y-b.y;
		// Euclidean distance in pixels.
		return Math.sqrt(diffX*diffX + diffY*diffY);
	}
	
	private void cacheZoomState() {
		PixelTransformation[] xTransformations = getToolbox().getNonEqualizedXTransformations();
		ZoomState zoomState = new ZoomState(); 
		addTransformation(xTransformations, zoomState);
		addTransformation(getToolbox().getNonEqualizedYTransformations(), zoomState);
		zoomCache.addElement(zoomState);		
	}
	
	private void addTransformation(PixelTransformation[] transformations, ZoomState zoomState) {
		for(int i=0; i<transformations.length; ++i) {
			zoomState.addTransformation(transformations[i], 
				new Range(transformations[i].getRange().getStart(), transformations[i].getRange().getEnd()));
		}	
	}
	
	private void updateTransformation(ZoomState zoomState, PixelTransformation[] transformations) {
		Range r;
		for(int i=0; i<transformations.length; ++i) {
			r = zoomState.getRange(transformations[i]);
			if (r != null) {
				transformations[i].getRange().setBounds(r.getStart(), r.getEnd());
			}
		}
	}
}
