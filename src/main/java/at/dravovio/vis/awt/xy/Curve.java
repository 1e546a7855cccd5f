package at.dravovio.vis.awt.xy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * The class is a graphical presentation of a mathematical curve. The curve is
 * painted in the real world coordinates of the given data.<br>
 */
public final class Curve extends Component {
  private static final long serialVersionUID = 1L;

  
  /** the minimum size of the Curve, for example used in a CurveEditor: 70/50. */
  public static final Dimension MINIMUMSIZE = new Dimension(70, 50);
  
  /** The transformations are necessary to transfer the world coordinates of a
   *  value on the curve to the pixels coordinates.
   */
  private PixelTransformation xTransformation = new LinearPixelTransformation();

  private PixelTransformation yTransformation = new LinearPixelTransformation();

  /** The interpolation used to compute values on the curve (see
   * {@link Interpolation}
   * and
   * {@link ConstantInterpolation}
   * for example). By default
   * {@link LinearInterpolation}
   * is used.
   * */
  private Interpolation interpolation = new LinearInterpolation(this);
  
  /** The data model used to calculate the pixel coordinates. */
  private CurveDataModel curveModel;

  /**
   * The view model used to count which point should be drawn in the actual
   * range.
   */
  private CurveViewModel viewModel;

  /** The renderer used to draw the curve. */
  private CurveRenderer curveRenderer = new LinearCurveRenderer();

  /** The renderSettings for the actual drawing operation. */
  private RenderSettings renderSettings;

  /** A flag to determine, whether the lines are to be rendered. */
  private boolean linesVisible;

  /** A flag to determine, whether the points are to be rendered. */
  private boolean pointsVisible;

  /** The size of this object. */
  private Dimension paintSize;

  
  /**
   * Creates a Curve in default configuration.
   */
  public Curve() {
    renderSettings = new RenderSettings();
    
    curveModel = new DefaultCurveDataModel();
    // The view model receives this curve before construction has finished.
    viewModel = new DefaultCurveViewModel(this);
    
    this.linesVisible = true;
    this.pointsVisible = false;

  }

  /**
   * Creates a Curve with the given range for the x and y values.
   * @param xRange The range for x values.
   * @param yRange The range for y values.
   */
  public Curve(Range xRange, Range yRange) {
    renderSettings = new RenderSettings();
    
    curveModel = new DefaultCurveDataModel();
    viewModel = new DefaultCurveViewModel(this);
    this.linesVisible = true;
    this.pointsVisible = false;
    // The transformations are field-initialized before this body runs, so the ranges can be set
    // here.
    setXRange(xRange);
    setYRange(yRange);
  }

  /**
   * Gets the curve model.
   * @return The CurveDataModel
   */
  public CurveDataModel getCurveDataModel() {
    return curveModel;
  } 
  
  /**
   * Sets the curve model.
   * @param curveModel
   *          The model to set.
   */

  public void setCurveDataModel(CurveDataModel curveModel) {
    // A null model is ignored and the previous one stays.
    if (curveModel != null) {
      this.curveModel = curveModel;
    }
  }
  
  /**
   * Gets the curve values' render settings.
   * @return the render settings.
   */
  public RenderSettings getRenderSettings() {
    return renderSettings;
  }

  /**
   * Sets the curve values' render settings.
   * @param renderSettings
   *          the render settings to set.
   */
  public void setRenderSettings(RenderSettings renderSettings) {
    // Unlike the other setters, null is stored as given.
    this.renderSettings = renderSettings;
  }

  /**
   * Sets the x range for this curve.
   * @param xRange
   *          Range to set.
   */
  public void setXRange(Range xRange) {
    // The range is held by the current transformation, so a later setXTransformation replaces it.
    xTransformation.setRange(xRange);
  }

  /**
   * Gets the x range of the curve.
   * @return The actual range of x values.
   */
  public Range getXRange() {
    return xTransformation.getRange();
  }

  /**
   * Sets the y range for this curve.
   * @param yRange
   *          Range to set.
   */
  public void setYRange(Range yRange) {
    yTransformation.setRange(yRange);
  }

  /**
   * Gets the y range of the curve.
   * @return The actual range of y values.
   */
  public Range getYRange() {
    return yTransformation.getRange();
  }

  /**
   * Sets the transformation used to transform the x values to pixel values.
   * @param xTransformation
   *          Transformation to set.
   */
  public void setXTransformation(PixelTransformation xTransformation) {
    // The new transformation brings its own range, not the one set by setXRange.
    if (xTransformation != null) {
      this.xTransformation = xTransformation;
    }
  }

  /**
   * Gets the transformation used to transform x values to pixel values.
   * @return xTransformation
   */
  public PixelTransformation getXTransformation() {
    return xTransformation;
  }

  /**
   * Sets the transformation used to transform y values to pixel values.
   * @param yTransformation
   *          transformation to set.
   */
  public void setYTransformation(PixelTransformation yTransformation) {
    if (yTransformation != null) {
      this.yTransformation = yTransformation;
    }
  }

  /**
   * Gets the transformation used to transform y values to pixel values.
   * @return yTransformation PixelTransformation
   */
  public PixelTransformation getYTransformation() {
    return yTransformation;
  }

  /**
   * Sets a new Interpolation for this curve.
   * @param inter
   *          The Interpolation to set.
   */
  public void setInterPolation(Interpolation inter) {
    if (inter != null) {
      interpolation = inter;
    }
  }

  /**
   * Gets the actually Interpolation of this curve.
   * @return Interpolation 
   */
  public Interpolation getInterpolation() {
    return interpolation;
  }

  /**
   * Sets a new CurveRenderer for this curve.
   * @param curveRenderer
   *          The CurveRenderer to set.
   */
  public void setCurveRenderer(CurveRenderer curveRenderer) {
    if (curveRenderer != null) {
      this.curveRenderer = curveRenderer;
    }
  }

  /**
   * Gets the actually CurveRenderer of this curve.
   * @return CurveRenderer
   */
  public CurveRenderer getCurveRenderer() {
    return curveRenderer;
  }

  /**
   * Sets a flag to determine, whether the lines are to be rendered.
   * @param val
   *          Set the flag to this value.
   */
  public void setLineVisible(boolean val) {
    linesVisible = val;
  }

  /**
   * Returns a flag which determines the status of the line rendering.
   * @return Returns true, if the line rendering is enable and false, if it
   *         isn't.
   */
  public boolean isLineVisible() {
    return linesVisible;
  }

  /**
   * Sets a flag to determine, whether the points are to be rendered.
   * @param val
   *          Set the flag to this value.
   */
  public void setPointsVisible(boolean val) {
    pointsVisible = val;
  }

  /**
   * Returns a flag to determine, whether the points are to be rendered.
   * @return Returns true, if the point rendering is enable and false if it
   *         isn't.
   */
  public boolean arePointsVisible() {
    return pointsVisible;
  }

  /**
   * Gets the view model of this curve.
   * @return ViewModel
   */
  public CurveViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Sets a specific view model for this curve.
   * @param viewModel
   *          The viewModel to set.
   */
  public void setViewModel(CurveViewModel viewModel) {
    if (viewModel != null) {
      this.viewModel = viewModel;
    }
  }

  /**
   * renders the curve.
   * @see java.awt.Component#paint(java.awt.Graphics)
   */
  public void paint(Graphics g) {
    // Reuses the stored Dimension. On the first paint it is null and AWT allocates one.
    paintSize = getSize(paintSize);

    // Pixel sizes are updated before drawing so the renderer maps to the current component size.
    xTransformation.updatePixelSize(paintSize.width);
    yTransformation.updatePixelSize(paintSize.height);

    curveRenderer.drawCurve(g, this);
  }
  
  /**
   * Paints the curve without clearing the background first.
   * @see java.awt.Component#update(java.awt.Graphics)
   */
  public void update(Graphics g) {
    paint(g);
  }
  
  /**
   * Returns the minumum size for this Curve.
   * For example a CurveEditor uses this information.
   * @return Dimension of 70 x 50
   */
  public Dimension getMinimumSize() {
    // The shared public constant is returned, not a copy.
    return MINIMUMSIZE;
  }

}
