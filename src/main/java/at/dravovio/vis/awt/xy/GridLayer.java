package at.dravovio.vis.awt.xy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * This is a Component that show below the DiagramLayout and
 * builds the painting surface for Diagrams.<br>
 * One of the main purposes for having DiagramLayout and
 * BackGroundLayer is so that every Diagram (like a Curve)
 * to overdraw other Curves, the Grid and so on. So that the
 * latest Diagram can always be seen on top.
 */
public class GridLayer extends Component implements BackGroundLayer {

	private static final long serialVersionUID = 1L;

	private Axis xAxis;
	private Axis yAxis;

	private RenderSettings renderSettings = new RenderSettings();

	/**
	 * Empty until the first paint with an axis set, so no lines are drawn for a missing axis.
	 */
	private int px[] = new int[0];
	private int py[] = new int[0];

	/**
	 * Constructor
	 */
	public GridLayer() {
		// Sets grey color for GridLayer
		this.renderSettings.setColor(Color.lightGray);
	}

	/**
	 * Sets the Horizontal Axis (X)
	 * @param pAxis horizontal Axis (X)
	 */
	public void setXAxis(Axis pAxis) {
		this.xAxis = pAxis;
	}

	/**
	 * Gets the Horizontal Axis (X)
	 * @return horizontal Axis (X)
	 */
	public Axis getXAxis() {
		return this.xAxis;
	}

	/**
	 * Sets the Vertical Axis (Y)
	 * @param pAxis vertical Axis (Y)
	 */
	public void setYAxis(Axis pAxis) {
		this.yAxis = pAxis;
	}

	/**
	 * Gets the Vertical Axis (Y)
	 * @return vertical Axis (Y)
	 */
	public Axis getYAxis() {
		return this.yAxis;
	}

	/**
	 * Sets the Settings for the painting the lines
	 * @param pSettings the painting settings
	 */
	public void setRenderSettings(RenderSettings pSettings) {
		this.renderSettings = pSettings;
	}

	/**
	 * Gets the Settings for the painting the lines
	 * @return the painting settings
	 */
	public RenderSettings getRenderSettings() {
		return this.renderSettings;
	}

	/**
	 * Returns the internal array itself. Each paint replaces it with a new array rather than
	 * writing into the old one.
	 */
	public synchronized int[] getXPositions() {
		return px;
	}

	public synchronized int[] getYPositions() {
		return this.py;
	}

	/**
	 * Marker pixels are recomputed from the axis models on every paint. A null axis keeps its
	 * previous array.
	 */
	private void calcPositions() {
		AxisModel myModel = null;
		PixelTransformation myTransformation = null;
		int myCount = 0;
		double myValue = 0;

		if (this.xAxis != null)
		{
			myModel = this.xAxis.getAxisModel();
			myTransformation = this.xAxis.getPixelTransformation();
			myCount = myModel.getMajorMarkerCount();
			this.px = new int[myCount];
			for (int i=0; i<myCount; i++)
			{
				myValue = myModel.getMajorMarkerPos(i);
				this.px[i] = myTransformation.calcPixel(myValue);
			}
		}

		if (this.yAxis != null) {
			myModel = this.yAxis.getAxisModel();
			myTransformation = this.yAxis.getPixelTransformation();
			myCount = myModel.getMajorMarkerCount();
			this.py = new int[myCount];
			for (int i=0; i<myCount; i++) {
				myValue = myModel.getMajorMarkerPos(i);
				this.py[i] = myTransformation.calcPixel(myValue);
			}
		}
	}

	/**
	 * Paints the drawed lines on the screen
	 * @param g the Graphics object to paint the lines on
	 */
	public void paint(Graphics g) {
		int w;
		int h;

		Dimension mySize;

		if (this.renderSettings == null) {
			return;
		}

		if (this.isVisible()) {
			int lineWidth = this.renderSettings.getLineWidth();
			// lineWidth / 2 is integer division. Width 3 gives offset 1 and lines at -1, 0, +1;
			// width 4 gives offset 2 and lines at -2 to +1.
			int offset = Math.round(lineWidth / 2);

			g.setColor(this.renderSettings.getColor());

			mySize = this.getSize();
			w = mySize.width;
			h = mySize.height;

			// Calculation and drawing share the lock that getXPositions and getYPositions take.
			synchronized(this) {
				this.calcPositions();

				for (int i=0; i<this.px.length; i++) {
					for (int line=0; line<lineWidth; line++) {
						// Vertical grid lines span the full height, rows 0 to h-1.
						g.drawLine(this.px[i]-offset+line,0,this.px[i]-offset+line,h-1);
					}
				}

				for (int i=0; i<this.py.length; i++) {
					for (int line=0; line<lineWidth; line++) {
						// y pixels count up from the bottom. With h=100, py=0 maps to row 99.
						g.drawLine(0,h-1-this.py[i]-offset+line,w-1,h-1-this.py[i]-offset+line);
					}
				}
			}
		}
	}

	/**
	 * Paints the drawed lines on the screen
	 * @param g the Graphics object to paint the lines on
	 */
	public void update(Graphics g) {
		this.paint(g);
	}
}
