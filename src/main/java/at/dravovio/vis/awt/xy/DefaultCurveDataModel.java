/*
 * Keeps a series of x/y doubles in two parallel arrays that grow in steps of 200 slots, with
 * cntPoints marking how many leading slots hold live points. Appending, deleting, clearing and
 * reading all lock on the instance, so the arrays and the count change together. reallocPoints and
 * getCntFree take no lock and are only called from inside appendPoint's synchronized block. Both
 * enumerations walk the stored points using the array references and the count captured when they
 * are created.
 */
package at.dravovio.vis.awt.xy;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * The default curve data model.
 */
public final class DefaultCurveDataModel extends GenericCurveDataModel
	{
	/**
	 * Growth step: a model holding 200 points grows to 400 slots on the next append, then to 600,
	 * and so on; clear never shrinks the arrays.
	 */
	private static final int REALLOCLEN = 200;
	private double[] xPoints =new double[REALLOCLEN];
	private double[] yPoints =new double[REALLOCLEN];
	/**
	 * Number of live points; slots at or beyond this index hold stale values that getDPoint and
	 * the enumerations never read.
	 */
	private int cntPoints =0;
	
	public synchronized void clear()
	{
		cntPoints =0;
	}
	
	public int getCountPoints()
		{
		return cntPoints;
	}
	
	public DPoint getLastDPoint()
		{
		synchronized (this)
			{
			//index of the last appended point, 0 if there is none
			int last =Math.max(cntPoints - 1, 0);
			// On an empty model this reads slot 0, which holds a value left from before clear, or
			// 0.0 in a fresh model, so the result alone does not show emptiness; check
			// getCountPoints first.
			return new DPoint(xPoints[last], yPoints[last]);
			}
	}
	
	public DPoint getDPoint(
	int index)
		{
		synchronized (this)
			{
			// Indices out of range, including negative ones, yield null rather than an exception.
			if (index >= 0 && index < cntPoints)
				return new DPoint(xPoints[index], yPoints[index]);
			return null;
			}
	}
	
	public Enumeration getDPoints()
		{
		synchronized (this)
			{
			// The enumeration keeps the array references and count taken here; a later append that
			// reallocates leaves it reading the old arrays, while a delete shifts values under it.
			return new DPointEnum(xPoints, yPoints, cntPoints);
		}
	}
	
	public Enumeration getViewPoints()
		{
		synchronized (this)
			{
			return new DPointEnum(xPoints, yPoints, cntPoints);
		}
	}
	
	public synchronized CurveBounds getCurveBounds()
		{
		// Seeds min with the largest double and max with the most negative so the first point
		// replaces both; e.g. points (1,5) and (3,2) give x 1..3 and y 2..5.
		double xMin =Double.MAX_VALUE;
		double xMax =-Double.MAX_VALUE;
			
		for(int i=0;i<cntPoints;i++)
			{
			if(xPoints[i]<xMin)
				xMin =xPoints[i];
			if(xPoints[i]>xMax)
				xMax =xPoints[i];
		}
		double yMin =Double.MAX_VALUE;
		double yMax =-Double.MAX_VALUE;
		
		for(int i=0;i<cntPoints;i++)
			{
			if(yPoints[i]<yMin)
				yMin =yPoints[i];
			if(yPoints[i]>yMax)
				yMax =yPoints[i];
		}
				
		// With no points the seeds were never replaced, so null is returned instead of inverted
		// bounds.
		if(cntPoints>0)
			return new CurveBounds(xMin,xMax,yMin,yMax);
        return null;
	}
	
	public void appendPoint(
	DPoint point)
		{
		synchronized (this)
			{
			// Grows before writing so that index cntPoints is inside both arrays.
			if(getCntFree()==0)
				reallocPoints();
			xPoints[cntPoints] =point.x;
			yPoints[cntPoints] =point.y;
			cntPoints++;
			}
	}
	
	public void appendPoint(
	double x,
	double y)
		{
		synchronized(this)
			{
			if(getCntFree()==0)
				reallocPoints();
			xPoints[cntPoints] =x;
			yPoints[cntPoints] =y;
			cntPoints++;
			}
	}
	
	public void deletePoint(
	int index)
		{
		synchronized(this)
			{
			// An index at or past the count is ignored; otherwise the tail slides one slot left,
			// e.g. deleting index 1 of 4 points copies slots 2..3 onto 1..2.
			if(index>=(cntPoints))
				return;
			System.arraycopy(xPoints,index+1,xPoints,index,cntPoints-index-1);
			System.arraycopy(yPoints,index+1,yPoints,index,cntPoints-index-1);
			cntPoints--;
			}
	}
	
	void reallocPoints()
		{
		// Both new arrays are sized from xPoints.length, which equals yPoints.length because the
		// two arrays start equal and are grown together here.
		double[] newX =new double[xPoints.length + REALLOCLEN];
		double[] newY =new double[xPoints.length + REALLOCLEN];	
		System.arraycopy(xPoints,0,newX,0,xPoints.length);
		System.arraycopy(yPoints,0,newY,0,yPoints.length);
		xPoints =newX;
		yPoints =newY;
	}
	
	int getCntFree()
		{
		// Zero free slots means the next append must reallocate.
		return xPoints.length-cntPoints;
	}
	
	private final static class DPointEnum implements Enumeration
		{
		/**
		 * Each nextElement call hands out a new DPoint, so callers may keep the points.
		 */
		private DPoint point =null;
		private double xpoints[]=null;
		private double ypoints[]=null;
		private int count =0;
		private int pos =0;
		
		DPointEnum(double[] xpoints,double[] ypoints,int count)
			{
			this.xpoints =xpoints;
			this.ypoints =ypoints;
			this.count =count;
		}
		
		public boolean hasMoreElements()
			{
			return pos<count;
		}
		
		public Object nextElement()
			{
			if(pos<count)
				{
				point =new DPoint(xpoints[pos],ypoints[pos]);
				pos++;
				return point;
			}
			else
				throw new NoSuchElementException();
		}
	}
}
