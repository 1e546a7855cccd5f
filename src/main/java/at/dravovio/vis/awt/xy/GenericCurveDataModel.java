package at.dravovio.vis.awt.xy;

import java.util.Enumeration;

/**
 * The min/max and bounds methods scan getDPoints() completely on every call.
 */
public abstract class GenericCurveDataModel implements CurveDataModel
{

	/** returns enumeration of DPoints */
	public abstract Enumeration getDPoints();

	/** returns point with minimum x position */
	public DPoint getMinXPoint()
	{
		DPoint rcDPoint = null;
		DPoint dPoint = null;
		Enumeration dPoints = getDPoints();
		// The first element seeds the search; an empty enumeration returns null.
		if (dPoints.hasMoreElements() == true)
			dPoint = (DPoint)dPoints.nextElement();
		while (dPoints.hasMoreElements())
		{
		    DPoint dTmp = (DPoint)dPoints.nextElement();
		    // compare x position
		    if ((dPoint != null) && (dTmp.x < dPoint.x))
		    {
		    	dPoint = dTmp;
		    }
		}
		if (dPoint == null) return null;
		// copy internal DPoint to fake outside handling of x,y
		// without function call
		rcDPoint = new DPoint(dPoint.x,dPoint.y);
		return rcDPoint;
	}

	/** returns point with maximum x position */
	public DPoint getMaxXPoint()
	{
        DPoint rcDPoint = null;
        DPoint dPoint = null;
        Enumeration dPoints = getDPoints();
		if (dPoints.hasMoreElements() == true)
			dPoint = (DPoint)dPoints.nextElement();
		while (dPoints.hasMoreElements())
        {
            DPoint dTmp = (DPoint)dPoints.nextElement();
        	// compare x position
            if ((dPoint != null) && (dTmp.x > dPoint.x))
            {
            	dPoint = dTmp;
            }
        }
		if (dPoint == null) return null;
		// copy internal DPoint to fake outside handling of x,y
		// without function call
		rcDPoint = new DPoint(dPoint.x,dPoint.y);
        return rcDPoint;
	}

	/** returns point with minimum y position */
	public DPoint getMinYPoint()
	{
        DPoint rcDPoint = null;
        DPoint dPoint = null;
        Enumeration dPoints = getDPoints();
		if (dPoints.hasMoreElements() == true)
			dPoint = (DPoint)dPoints.nextElement();
		while (dPoints.hasMoreElements())
        {
            DPoint dTmp = (DPoint)dPoints.nextElement();
        	// compare y position
            if ((dPoint != null) && (dTmp.y < dPoint.y))
            {
            	dPoint = dTmp;
            }
        }
		if (dPoint == null) return null;
		// copy internal DPoint to fake outside handling of x,y
		// without function call
		rcDPoint = new DPoint(dPoint.x,dPoint.y);
        return rcDPoint;
	}

	/** returns point with maximum y position */
	public DPoint getMaxYPoint()
	{
        DPoint rcDPoint = null;
        DPoint dPoint = null;
        Enumeration dPoints = getDPoints();
		if (dPoints.hasMoreElements() == true)
			dPoint = (DPoint)dPoints.nextElement();
		while (dPoints.hasMoreElements())
        {
            DPoint dTmp = (DPoint)dPoints.nextElement();
        	// compare y position
            if ((dPoint != null) && (dTmp.y > dPoint.y))
            {
            	dPoint = dTmp;
            }
        }
		if (dPoint == null) return null;
		// copy internal DPoint to fake outside handling of x,y
		// without function call
		rcDPoint = new DPoint(dPoint.x,dPoint.y);
        return rcDPoint;
	}

	/** returns number of points */
	public abstract int getCountPoints();

	/** returns single DPoint */
	public abstract DPoint getDPoint(int pos);

	/** returns last DPoint */
	public abstract DPoint getLastDPoint();

	/** returns enumeration of viewpoints */
	public abstract Enumeration getViewPoints();

	/**
	 * Returns null for no points. A single point gives min equal to max on both axes.
	 */
	public CurveBounds getCurveBounds()
	{
	    // - initialize all values
	    double minX = Double.MAX_VALUE;
	    // -Double.MAX_VALUE, not Double.MIN_VALUE, which is the smallest positive double.
	    double maxX = -Double.MAX_VALUE;
	    double minY = Double.MAX_VALUE;
	    double maxY = -Double.MAX_VALUE;

	    CurveBounds rcCurveBounds = null;
	    DPoint dPoint = null;
	    // - get enumeration
	    Enumeration EnumDPoints = getDPoints();
	    // - check if enum is empty (than return null)
	    if (EnumDPoints.hasMoreElements() == false)
	    {
	    	return null;
	    }
	    // - calculate min and max values
	    while (EnumDPoints.hasMoreElements())
	    {
	    	dPoint = (DPoint)EnumDPoints.nextElement();
	    	// A NaN coordinate fails every comparison and leaves the bounds unchanged.
	    	if (dPoint.x < minX) { minX = dPoint.x; }
	    	if (dPoint.x > maxX) { maxX = dPoint.x; }
	    	if (dPoint.y < minY) { minY = dPoint.y; }
	    	if (dPoint.y > maxY) { maxY = dPoint.y; }
	    } // end while
	    dPoint = null;
	    // - create Curve bound instance
	    rcCurveBounds = new CurveBounds(minX,maxX,minY,maxY);
	    // - return instance
	    return rcCurveBounds;
	}

}
