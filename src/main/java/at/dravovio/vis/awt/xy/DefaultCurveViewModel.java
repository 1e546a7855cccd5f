/*
 * Turns a curve's data points into AWT pixel points for drawing, using the curve's x and y pixel
 * transformations and flipping y so that larger values sit higher on screen. getPoints reads the
 * model's data points and getViewPoints reads its view points; both return a PointEnum that drops
 * consecutive points landing on the same pixel.
 */
package at.dravovio.vis.awt.xy;

import java.awt.Point;
import java.util.Enumeration;

/**
 * The default curve view model.
 */
public final class DefaultCurveViewModel implements CurveViewModel
	{
	Curve curve;
	
	public DefaultCurveViewModel(
	Curve curve)
		{
		this.curve =curve;
	}
	
	public Enumeration getPoints()
		{
		return new PointEnum(curve,true);
	}
	
	public Enumeration getViewPoints()
		{
		return new PointEnum(curve,false);
	}
	
	private final static class PointEnum implements Enumeration
		{
		private CurveDataModel curveModel;
		private PixelTransformation  xTransformation;
		private PixelTransformation yTransformation;
		private int pixelSize =0;
		
		private Enumeration dPointEnum;
		
		private DPoint tmp =null;
		private Point previous =null;
		private Point next =new Point();
		
		PointEnum(Curve curve,boolean dataPoints)
			{
			this.xTransformation =curve.getXTransformation();
			this.yTransformation =curve.getYTransformation();
			this.pixelSize =yTransformation.getPixelSize();
			this.curveModel =curve.getCurveDataModel();
			this.dPointEnum =dataPoints ? curveModel.getDPoints() : curveModel.getViewPoints();
		}
		
		public boolean hasMoreElements()
			{
			if(dPointEnum!=null)
				return dPointEnum.hasMoreElements();
			return false;
		}
		
		/**
		 * Returns the same mutable Point on every call, so callers must copy it before calling
		 * again. A point whose pixel equals the previous pixel is skipped; if only such duplicates
		 * remain, the loop drains the source and returns the last duplicate anyway.
		 */
		public Object nextElement()
			{
			while(dPointEnum.hasMoreElements())
				{
				tmp =(DPoint)dPointEnum.nextElement();
				transferPoint(tmp,next);
				if(previous == null)
					{
					// A separate copy, so later writes into next do not change previous.
					previous =new Point(next);
					return next;
				}
				else
					{				
					if(previous.x != next.x || previous.y != next.y)
						{
						previous.x =next.x;
						previous.y =next.y;
						return next;
					}
					else
						{
						previous.x =next.x;
						previous.y =next.y;
					}
				}
			}
			return next;
		}
		
		private void transferPoint(
		DPoint dPoint,
		Point pixel)
			{
			pixel.x =xTransformation.calcPixel(dPoint.x);
			// Flips screen rows: with a pixel size of 400, a value the transformation maps to 0
			// ends up on row 399.
			pixel.y =pixelSize-yTransformation.calcPixel(dPoint.y)-1;
		}
	}
}
