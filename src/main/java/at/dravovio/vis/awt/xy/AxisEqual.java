package at.dravovio.vis.awt.xy;

import at.dravovio.vis.awt.xy.tool.Toolbox;
import at.dravovio.vis.awt.xy.tool.ZoomInTool;
import at.dravovio.vis.awt.xy.tool.ZoomInXTool;
import at.dravovio.vis.awt.xy.tool.ZoomInXYTool;
import at.dravovio.vis.awt.xy.tool.ZoomInYTool;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * The AxisEqual has the capability to make the values of the x and y axis
 * equal.<br>
 * The AxisEqual can be used together with the toolbox. When the AxisEqual is
 * activated and the user does some actions with the toolbox the x and y axis
 * are changed, so that the pixel range at one of the axis is fit. It can also
 * listen to mouse actions.<br>
 * The AxisEqual must have at least the xAxis, yAxis and the diagram set to work
 * properly.<br>
 */
public class AxisEqual implements MouseListener {
  /** Constant for setting the x axis as the scaling axis. */
  public static final int XAXIS = 1;

  /** Constant for setting the y axis as the scaling axis. */
  public static final int YAXIS = 2;

  /** Constant for setting the zoom out action. */
  public static final int ZOOMOUT = 3;

  /** Constant for setting the auto fit action. */
  public static final int AUTOFIT = 4;

  /** Value to store which axis should be the scaling axis. */
  public int referenceAxis = AUTOFIT;

  /** Stores the toolbox object for getting/setting the tool. */
  private Toolbox toolbox = null;

  /** x value axis object.*/
  private ValueAxis xAxis = null;

  /** y value axis object. */
  private ValueAxis yAxis = null;

  /** Range object for setting/getting the range at the x axis.*/
  private Range xRange = null;

  /** Range object for setting/getting the range at the y axis.*/
  private Range yRange = null;

  /** Direction of the x range when it was grabbed, true when upwards. */
  private boolean xRangeUpwards = true;

  /** Direction of the y range when it was grabbed, true when upwards. */
  private boolean yRangeUpwards = true;

  /** Old value for the width of the x axis in pixels. */
  private int xPixelRangeOld = 1;

  /** Old value for the height of the y axis in pixels. */
  private int yPixelRangeOld = 1;

  /** Value for storing the width of the x axis in pixels. */
  private int xPixelRange = 1;

  /** Value for storing the height of the y axis in pixels. */
  private int yPixelRange = 1;

  /** Activate/deactivate flag for the actions of the AxisEqual. */
  private boolean activated = false;

  /** Value for the difference between smallest and biggest value at the x axis.*/
  private double deltaX = 0.0;

  /** Value for the difference between smallest and biggest value at the y axis.*/
  private double deltaY = 0.0;

  /** Value for saving the wide of the x axis. */
  private double width = 1.0;

  /** Value for saving the height of the y axis.*/
  private double height = 1.0;

  /**
   * Constructor.
   */
  public AxisEqual() {}

  /**
   * This method sets the param reference axis as scaling axis and then calls
   * the method to make the axis equal <br>
   * reference_axis = 1 --> scaling x <br>
   * reference_axis = 2 --> scaling y <br>
   * @param reference_axis
   *          to set
   */
  public void makeAxisEqual(int reference_axis) {
    // The AUTOFIT choice reads both axes' ranges and bounds before any null check, so with AUTOFIT
    // both axes must already be set.
    setReferenceAxis(reference_axis);
    makeAxisEqual();
  }

  /**
   * Sets the as parameter given value as reference axis. If the parameter is
   * AUTOFIT, then the reference axis is set to the axis with the smaller fit;
   * any other value selects the y axis. <br>
   * @param axis
   *          of the axis to set.
   */
  private void setReferenceAxis(int axis) {
    // sets the scaling axis which is entered as parameters
    if (axis == AxisEqual.XAXIS || axis == AxisEqual.YAXIS) {
      referenceAxis = axis;
    }
    // set automatically, then axis which has to e scaled less
    else if (axis == AxisEqual.AUTOFIT) {
      // calculate the wide and height of the axis
      width = Math.abs(xAxis.getRange().getEnd() - xAxis.getRange().getStart());
      height =
        Math.abs(yAxis.getRange().getEnd() - yAxis.getRange().getStart());

      // This compares pixels per world unit on each axis. For example, 400 px over a width of 100
      // gives 4, and 300 px over a height of 50 gives 6; since 4 < 6, the x axis becomes the
      // reference.
      if ((Math.abs(xAxis.getBounds().width) / Math.abs(width))
        < (Math.abs(yAxis.getBounds().height) / Math.abs(height))) {
        // yaxis needs more scaling
        referenceAxis = AxisEqual.XAXIS;
      } else {
        // xaxis needs more scaling
        referenceAxis = AxisEqual.YAXIS;
      }

    } else {
      // this is the saving setting
      referenceAxis = AxisEqual.YAXIS;
    }
  }

  /**
   * makes the axis equal.<br>
   * the reference axis must have been set, but if not, then the y axis is
   * default reference axis.<br>
   */
  private void makeAxisEqual() {

    // Without a toolbox, the activation flag or both axes, nothing is changed.
    if (!checkAndSetEnvironment()) {
      return;
    }

    // set values before the calculation
    setXPixelRange(xAxis.getBounds().width);
    // Current and old pixel ranges start equal, so both ratios compared later are 1 until one side
    // is zeroed below.
    setYPixelRange(yAxis.getBounds().height);
    setXPixelRangeOld(xAxis.getBounds().width);
    setYPixelRangeOld(yAxis.getBounds().height);

    if (referenceAxis == AxisEqual.XAXIS) {
      // saves the old value and sets the pixel range to a value to make the
      // x axis stable

      int tmpPixel = yPixelRange;
      // With the y pixel range at 0, the y ratio is 0 and the x ratio is 1. The comparison in
      // makeAxisEqualInternal and adaptAxis then keeps x and derives y. The value is restored
      // afterwards.
      yPixelRange = 0;
      makeAxisEqualInternal();
      adaptAxis();
      yPixelRange = tmpPixel;

    } else {
      // saves the old value sets the pixel range to a value
      // to make the y axis stable
      int tmpPixel = xPixelRange;
      // A zero x ratio can never be greater than the y ratio, so the y axis is kept and x is
      // derived.
      xPixelRange = 0;
      // to make axis equal regarding y axis
      makeAxisEqualInternal();
      adaptAxis();
      xPixelRange = tmpPixel;
    }
  }

  /** 
   * Returns the xAxis. <br>
   * @return the xAxis.
   */
  public ValueAxis getXAxis() {
    return xAxis;
  }

  /** Sets the xAxis. <br>
   * @param xAxis the xAxis to set.
   */
  public void setXAxis(ValueAxis xAxis) {
    this.xAxis = xAxis;
    // The argument is dereferenced at once, so a null axis throws here.
    xPixelRangeOld = this.xAxis.getBounds().width;
    width = Math.abs(this.xAxis.getRange().getEnd()
        - this.xAxis.getRange().getStart()
        );
  }

  /** 
   * Returns the yAxis. <br>
   * @return the yAxis.
   */
  public ValueAxis getYAxis() {
    return yAxis;
  }

  /** Sets the yAxis. <br>
   * @param yAxis the yAxis to set.
   */
  public void setYAxis(ValueAxis yAxis) {
    this.yAxis = yAxis;
    this.yPixelRangeOld = this.yAxis.getBounds().height;
    this.height = Math.abs(this.yAxis.getRange().getEnd()
        - this.yAxis.getRange().getStart()
        );

  }

  /** 
   * Returns the activated. If the actions of the AxisEqual are active, then
   * activated a true <br>
   * @return the activated.
   */
  public boolean isActivated() {
    return activated;
  }

  /** Sets the The actions of the AxisEqual are active, then Activated is
   * set to true <br>
   * @param activated the activated to set.
   */
  public void setActivated(boolean activated) {
    this.activated = activated;
  }

  /**
   * Sets the toolbox which has been changed/used and adds a AxisEqual as
   * MouseListener to find out which area should be zoomed.. <br>
   * @param diagram
   *          to set.
   */
  public void setDiagram(DiagramPanel diagram) {
    toolbox = diagram.getToolbox();
    // removes this AxisEqual from the toolbox,
    // in case it is already in, so that there is no double listening
    toolbox.removeMouseListener(this);
    // listens to the mouse actions on the toolbox
    toolbox.addMouseListener(this);
  }

  /**
   * This method makes the axis equal. Default it fit the y axis. It is possible
   * to set a new reference axis by the setReferenceAxis() method. <br>
   */
  private void makeAxisEqualInternal() {
    // nothing can be done when there are no x or y ranges
    if (xRange == null || yRange == null) {
      // Both ranges are grabbed by checkAndSetEnvironment or the pixel range setters.
      return;
    }

    // calculate the wide and height of the axis
    deltaX = Math.abs(
      xAxis.getRange().getEnd() - xAxis.getRange().getStart()
      );
    deltaY = Math.abs(
      yAxis.getRange().getEnd() - yAxis.getRange().getStart()
      );

    // the range and pixel range are compared to find out which axis
    // should be stretched or resized to make the axis equal
    // hereby one axis is always kept as it is

    if ((double) xPixelRange / (double) xPixelRangeOld
      > (double) yPixelRange / (double) yPixelRangeOld
      ) {

      // the x axis is kept, the y range is derived from it
      xAxis.setRange(xRange);
      // Keeps the same world units per pixel on both axes. For example, deltaX 10, yPixelRangeOld
      // 200 and xPixelRangeOld 400 give deltaY 5. A zero old pixel range gives an infinite or NaN
      // delta.
      this.deltaY = deltaX * yPixelRangeOld / xPixelRangeOld;

    } else {
      // the y axis is kept, the x range is derived from it
      yAxis.setRange(yRange);
      this.deltaX = deltaY * xPixelRangeOld / yPixelRangeOld;
    }
  }

  /**
   * This method adapts the x or y axis regarding which one got more range.
   * The new range starts half the delta before the old start, keeping the
   * direction (upwards or downwards) of the range. <br>
   */
  private void adaptAxisMiddle() {

    // axis with the biggest range is x
    if ((double) xPixelRange / (double) xPixelRangeOld
      > (double) yPixelRange / (double) yPixelRangeOld
      ) {

      // The new range starts half a delta before the old start, not around the middle. For
      // example, start 0, end 10 and deltaY 4 give start -2 and end 2.
      if (yRangeUpwards) {
        // y range goes upwards
        yRange.setStart(yRange.getStart() - this.deltaY / 2);
        // Reads the start just set, so setStart must come first.
        yRange.setEnd(yRange.getStart() + deltaY);
      } else {
        // y range goes downwards
        yRange.setStart(yRange.getStart() + this.deltaY / 2);
        yRange.setEnd(yRange.getStart() - deltaY);
      }
      yAxis.setRange(yRange);
    } else {
      // axis with the biggest range is y
      if (xRangeUpwards) {
        // x range goes upwards
        xRange.setStart(xRange.getStart() - this.deltaX / 2);
        xRange.setEnd(xRange.getStart() + deltaX);
      } else {
        // x range goes downwards
        xRange.setStart(xRange.getStart() + this.deltaX / 2);
        xRange.setEnd(xRange.getStart() - deltaX);
      }
      xAxis.setRange(xRange);
    }

  }

  /**
   * This method adapts the x or y axis regarding which one got more range
   * also the position is set, so that the manipulated axis is centered
   * around the middle of its old range, keeping the direction (upwards or
   * downwards) of the range. <br>
   */
  private void adaptAxis() {

    // axis with the biggest range is x
    if ((double) xPixelRange / (double) xPixelRangeOld
      > (double) yPixelRange / (double) yPixelRangeOld
      ) {
      // y range goes upwards
      if (yRange.getStart() < yRange.getEnd()) {
        // Centres the new span on the old middle. For example, start 0, end 10 and deltaY 4 give
        // middle 5, start 3 and end 7.
        yRange.setStart(yRange.getStart()
            + (yRange.getEnd() - yRange.getStart()) / 2
            - (this.deltaY / 2)
            );
        // Uses the start set just above, so this order is required.
        yRange.setEnd(yRange.getStart() + deltaY);
      } else {
        // y range goes downwards
        yRange.setStart(yRange.getStart()
            + (yRange.getEnd() - yRange.getStart()) / 2
            + (this.deltaY / 2)
            );
        // For a downward range, start 10, end 0 and deltaY 4 give start 7 and end 3.
        yRange.setEnd(yRange.getStart() - deltaY);
      }

      yAxis.setRange(yRange);
    } else {
      // axis with the biggest range is y
      if (xRange.getStart() < xRange.getEnd()) {
        // Same centring as for y. For example, start 0, end 20 and deltaX 8 give start 6 and end
        // 14.
        xRange.setStart(xRange.getStart()
            + (xRange.getEnd() - xRange.getStart()) / 2
            - (this.deltaX / 2)
            );
        xRange.setEnd(xRange.getStart() + deltaX);
      } else {
        xRange.setStart(xRange.getStart()
            + (xRange.getEnd() - xRange.getStart()) / 2
            + (this.deltaX / 2)
            );
        xRange.setEnd(xRange.getStart() - deltaX);
      }

      xAxis.setRange(xRange);
    }

  }

  /**
   * This method checks the environment, whether the AxisEqual has the
   * needed variables to operate ok.
   * Also the ranges of the pixel transformations are grabbed.
   * @return true when ok false otherwise
   */
  private boolean checkAndSetEnvironment() {
    // checks the toolbox and the activation flag
    if (toolbox == null || !activated) {
      return false;
    }
    //now checking the axis to
    if (xAxis == null || yAxis == null) {
      return false;
    }

    // Ranges are refreshed on every call, so later steps work on the axes' current ranges.
    xRange = xAxis.getPixelTransformation().getRange();
    yRange = yAxis.getPixelTransformation().getRange();
    xRangeUpwards = xRange.getStart() < xRange.getEnd();
    yRangeUpwards = yRange.getStart() < yRange.getEnd();
    return true;
  }

  /**
   * Sets the value at xPixelRange and grabs the x range. <br>
   * @param i
   *          to set.
   */
  private void setXPixelRange(int i) {
    xPixelRange = i;
    xRange = xAxis.getPixelTransformation().getRange();
  }

  /**
   * Sets the value at yPixelRange.
   * (World Range, not only the Pixel Range) <br>
   * @param i
   *          to set.
   */
  private void setYPixelRange(int i) {
    yPixelRange = i;
    yRange = yAxis.getPixelTransformation().getRange();
  }

  /**
   * Sets the value at yPixelRangeOld. <br>
   * @param i
   *          to set.
   */
  private void setYPixelRangeOld(int i) {
    yPixelRangeOld = i;
  }

  /**
   * Sets the value at xPixelRangeOld. <br>
   * @param i
   *          to set.
   */
  private void setXPixelRangeOld(int i) {
    xPixelRangeOld = i;
  }

  
  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseClicked
   * (java.awt.event.MouseEvent)
   */
  public void mouseClicked(MouseEvent event) {
    //do nothing
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseEntered
   * (java.awt.event.MouseEvent)
   */
  public void mouseEntered(MouseEvent event) {
    //do nothing
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseExited
   * (java.awt.event.MouseEvent)
   */
  public void mouseExited(MouseEvent event) {
    //do nothing
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mousePressed
   * (java.awt.event.MouseEvent)
   */
  public void mousePressed(MouseEvent event) {
    //do nothing
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseReleased
   * (java.awt.event.MouseEvent)
   */
  public void mouseReleased(MouseEvent event) {
    // runs when ever a mouse button is released
    // this is used to find out when the user was performing a zoom
    Point p1 = null;
    Point p2 = null;

    // Mouse releases only act while activated and fully configured.
    if (!checkAndSetEnvironment()) {
      return;
    }

    // the user released the mouse while performing a zoom in x and y
    if (toolbox.getActiveTool() instanceof ZoomInXYTool) {
      // getting the Points
      p1 = ((ZoomInTool) toolbox.getActiveTool()).getStartPoint();
      p2 = ((ZoomInTool) toolbox.getActiveTool()).getEndPoint();
      // checking the Points p1 and p2 not to be null
      // in this case there is no comparision possible
      if (p1 == null || p2 == null) {
        return;
      }
      // if we are here p1 and p2 have valid values
      // so we can work proper
      zoomInXy(p1, p2);
      // the user released the mouse while performing a zoom in y
    } else if (toolbox.getActiveTool() instanceof ZoomInYTool) {
      // Null points are handled inside zoomInY.
      zoomInY(
        ((ZoomInTool) toolbox.getActiveTool()).getStartPoint(),
        ((ZoomInTool) toolbox.getActiveTool()).getEndPoint()
        );
    } else if (toolbox.getActiveTool() instanceof ZoomInXTool) {
      // the user released the mouse while performing a zoom in x
      zoomInX(
        ((ZoomInTool) toolbox.getActiveTool()).getStartPoint(),
        ((ZoomInTool) toolbox.getActiveTool()).getEndPoint()
        );
    }
  }

  /**
   * The method zoomInXy(Point p1, Point p2) computes the new limits of the
   * axis to keeping the x and y value proportion the same. That means
   * if by the x axis a zoom is performed then this is ensured
   * that also of the y axis it is not distorted. <br>
   * @param p1
   *          The starting point of the zoom action.
   * @param p2
   *          The ending point of the zoom action.
   */
  private void zoomInXy(Point p1, Point p2) {
    if (p1 == null || p2 == null) {
      return;
    }
    if (!checkAndSetEnvironment()) {
      return;
    }

    // The selection's pixel size stands in for the current range, so each ratio is the zoomed
    // fraction of the axis. For example, 100 of 400 px gives 0.25 and 150 of 300 px gives 0.5, so
    // y is kept.
    this.xPixelRange = Math.abs(p2.x - p1.x);
    this.yPixelRange = Math.abs(p2.y - p1.y);
    makeAxisEqualInternal();
    adaptAxis();
  }

  /**
   * The method zoomInY(Point p1, Point p2) computes the new limits of the
   * axis to keeping the x and y value proportion the same. That means
   * if by the y axis a zoom is performed then this is ensured
   * that also of the x axis it is not distorted. <br>
   * @param p1
   *          The starting point of the zoom action.
   * @param p2
   *          The ending point of the zoom action.
   */
  private void zoomInY(Point p1, Point p2) {
    // checking the Points p1 and p2 not to be null
    // in this case there is no comparision possible
    if (p1 == null || p2 == null) {
      return;
    }
    if (!checkAndSetEnvironment()) {
      return;
    }

    // the zoom covers the whole height of the y axis
    p1.y = 0;
    // Changes the passed point objects so the y extent spans the whole axis.
    p2.y = yAxis.getBounds().height;
    

    // the x range starts at the world value of the end point
    this.xRange.setStart(xAxis.getPixelTransformation().calcWorld(p2.x));

    // yPixelRange becomes the full axis height, so only the x selection decides the ratio.
    this.xPixelRange = Math.abs(p2.x - p1.x);
    this.yPixelRange = Math.abs(p2.y - p1.y);
    makeAxisEqualInternal();
    adaptAxisMiddle();

  }

  /**
   * The method zoomInX(Point p1, Point p2) computes the new limits of the
   * axis to keeping the x and y value proportion the same. That means
   * if by the x axis a zoom is performed then this is ensured
   * that also of the y axis it is not distorted. <br>
   * @param p1
   *          The starting point of the zoom action.
   * @param p2
   *          The ending point of the zoom action.
   */
  private void zoomInX(Point p1, Point p2) {
    // checking the Points p1 and p2 not to be null
    // in this case there is no comparision possible
    if (p1 == null || p2 == null) {
      return;
    }
    if (!checkAndSetEnvironment()) {
      return;
    }

    // the zoom covers the whole width of the x axis
    p1.x = 0;
    // Changes the passed point objects so the x extent spans the whole axis.
    p2.x =  xAxis.getBounds().width;
    

    //y range starts on top and goes down
    this.yRange.setStart(yAxis.getPixelTransformation().calcWorld(
        yAxis.getBounds().height - p2.y)
        );

    // xPixelRange becomes the full axis width, so only the y selection decides the ratio.
    this.xPixelRange = Math.abs(p2.x - p1.x);
    this.yPixelRange = Math.abs(p2.y - p1.y);
    makeAxisEqualInternal();
    adaptAxisMiddle();

  }
}
