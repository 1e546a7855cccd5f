package at.dravovio.vis.awt.xy.tool;

import at.dravovio.vis.awt.xy.Axis;
import at.dravovio.vis.awt.xy.Curve;
import at.dravovio.vis.awt.xy.CurveBounds;
import at.dravovio.vis.awt.xy.PixelTransformation;
import at.dravovio.vis.awt.xy.Range;

import java.awt.Component;
import java.util.IdentityHashMap;
import java.util.Vector;

/** 
 * Automatic curve and axis fitting to availiable data.
 */
public class AutoFitAction {
	/**
	 * Margin in pixels added below the minimum and above the maximum when fitting.
	 */
	public static final int OFFSET_PIXELS = 10; //TODO: offset in worldunit

	private Range xRange, yRange;

	/**
	 * Curves are grouped by vertical axis: a curve belongs to an axis only if it uses the very
	 * same Range instance. Invisible curves and curves without bounds are ignored.
	 */
	void fit(Toolbox tb) {
		xRange = null;
		yRange = null;
		
		Vector curvesVec = new Vector();
		Boolean  yAxis = null, xAxis = null;
		CurveBounds bounds = null;
		
		Component[] comps = tb.getDiagramPanel().getComponents();
		Vector yAxisVec = new Vector();
		IdentityHashMap xExtents = new IdentityHashMap();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof Axis) 
				if (((Axis)comps[i]).isVerticalOriented())
					yAxisVec.addElement(comps[i]);
		}
		Axis yAxis2 = null;
		for(int j = 0; j < yAxisVec.size(); j++) {
			yAxis2 = (Axis)yAxisVec.elementAt(j);

			for(int k = 0; k < comps.length; k++) {
				if (comps[k] instanceof Curve) {
					Curve curve = ((Curve)comps[k]);
					if (!curve.isVisible())
						continue;
					CurveBounds curveBounds = curve.getCurveDataModel().getCurveBounds();
					if (curveBounds == null)
						continue;
					
					//only add curves of according y axis to axis
					if (yAxis2.getRange() != curve.getYRange())
						continue;
					
					curvesVec.add(curve);
					// The first curve's bounds object becomes the accumulator; later curves of the
					// same axis widen that same object.
					if (bounds == null)
						 bounds = curveBounds;
					adjust(bounds, curveBounds);
				}
			}
			
			if (bounds != null) {
				// Horizontal extents are merged over all axes that share the same horizontal range.
				Range groupXRange = ((Curve)curvesVec.elementAt(0)).getXRange();
				double[] ext = (double[])xExtents.get(groupXRange);
				if (ext == null) {
					ext = new double[] {bounds.getMinX(), bounds.getMaxX()};
					xExtents.put(groupXRange, ext);
				}
				if (bounds.getMinX() < ext[0])
					ext[0] = bounds.getMinX();
				if (bounds.getMaxX() > ext[1])
					ext[1] = bounds.getMaxX();
				bounds.setMinX(ext[0]);
				bounds.setMaxX(ext[1]);
				fit(curvesVec, bounds);
				curvesVec.clear();
			}
			// Reset so the next axis merges only its own curves.
			bounds = null;
		}
	}

	/**
	 * Set given list of curves to optimal size according to availiable size.
	 * Set OffSet pixels.
	 *
	 */
	private void fit(Vector v, CurveBounds bounds) {
		// The first curve's ranges and transformations stand for the whole list; OFFSET_PIXELS is
		// converted to world units per axis.
		double offX = 0, offY = 0;
		
		if (v.size() > 0) {
			xRange = ((Curve)v.elementAt(0)).getXRange();
			yRange = ((Curve)v.elementAt(0)).getYRange();
			
			PixelTransformation xPt, yPt;
			xPt = ((Curve)v.elementAt(0)).getXTransformation();
			yPt = ((Curve)v.elementAt(0)).getYTransformation();
			offX = xPt.calcWorldLen(OFFSET_PIXELS);
			offY = yPt.calcWorldLen(OFFSET_PIXELS);
		
			fit(xRange, bounds.getMinX(), bounds.getMaxX(), offX);
			fit(yRange, bounds.getMinY(), bounds.getMaxY(), offY);
		}
	}

	/** 
	 * Set given Range in min and max.
	 * 
	 * @param r the Range
	 * @param min lower limit
	 * @param max upper limit
	 * @param offSet offset value to decrease lower limit and increase upper limit
	 */
	private void fit(Range r, double min, double max, double offSet) {
		// A NaN or infinite offset counts as 0; NaN or infinite bounds leave the range unchanged.
		if (!isValid(offSet))
			offSet = 0;
		
		if (isValid(min) && isValid(max)) {
			// Keeps orientation. Example: min 0, max 100, offset 5 gives 5..105 widened to -5..105
			// ascending, or 105..-5 descending. A zero-length result widens by 1 each side, e.g.
			// 5..5 becomes 4..6.
			if (r.getStart() < r.getEnd()) {
				r.setBounds(min - offSet, max + offSet);
			}
			if (r.getStart() > r.getEnd()) {
				r.setBounds(max + offSet, min - offSet);
			}			
			if (r.getStart() == r.getEnd()) {
				r.setBounds(r.getStart() - 1, r.getEnd() + 1);
			}			
		}
	}
	
	private boolean isValid(double d) {
	   if (Double.isNaN(d) || Double.isInfinite(d)) { 
	   		System.out.println("adfdasf");
	   		return false; 
	   	} 
	   
		return true;
	}

	
	/**
	 * Move min und max values of given curve bounds to widen it or just copy actual values if they were already beyond bounds.
	 * 
	 */
	private void adjust(CurveBounds bounds, CurveBounds curveBounds) {
		 curveBounds.setMinX(curveBounds.getMinX());
		 curveBounds.setMaxX(curveBounds.getMaxX());
		 curveBounds.setMinY(curveBounds.getMinY());
		 curveBounds.setMaxY(curveBounds.getMaxY());
				
		 // Bounds are only moved outward, never shrunk.
		 if (curveBounds.getMinX() < bounds.getMinX()) 
			 bounds.setMinX(curveBounds.getMinX());
		 if (curveBounds.getMaxX() > bounds.getMaxX()) 
			 bounds.setMaxX(curveBounds.getMaxX());
	
		 if (curveBounds.getMinY() < bounds.getMinY()) 
			 bounds.setMinY(curveBounds.getMinY());
		 if (curveBounds.getMaxY() > bounds.getMaxY()) 
			 bounds.setMaxY(curveBounds.getMaxY());
	}
}
