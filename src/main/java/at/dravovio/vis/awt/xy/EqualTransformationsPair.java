package at.dravovio.vis.awt.xy;

/**
 * This class holds the pixelTransformation for the x and y Axis.
 * The current state is hold in the Variable isActiv.
 */

public class EqualTransformationsPair
{
	/**
	 * Either transformation is null after the default constructor until a setter assigns it.
	 */
	private PixelTransformation xTransformation;
	private PixelTransformation yTransformation;
	/**
	 * Starts inactive. The setters for the transformations do not change this flag.
	 */
	private boolean isActiv = false;

	/**
	 * Default constructor
	 */
    public EqualTransformationsPair()
    {
    }

	/**
	 * Constructor setting the transformations for x and y Axis
	 * @param xTransformation The transformations of the X Axis
	 * @param yTransformation The transformations of the Y Axis
	 */
    public EqualTransformationsPair(PixelTransformation xTransformation, PixelTransformation yTransformation)
	{
		this.xTransformation = xTransformation;
		this.yTransformation = yTransformation;
    }

	public boolean isActive()
	{
		return this.isActiv;
	}

	public void setActive(boolean pBool)
	{
		this.isActiv = pBool;
	}

	public PixelTransformation getXTransformation()
	{
		return xTransformation;
	}

	public PixelTransformation getYTransformation()
	{
		return yTransformation;
	}

	public void setXTransformation(PixelTransformation pTrans)
	{
		this.xTransformation = pTrans;
	}

	public void setYTransformation(PixelTransformation pTrans)
	{
		this.yTransformation = pTrans;
	}

}
