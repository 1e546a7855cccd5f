/*
 * Builds an AWT frame around a diagram panel holding two value axes, a grid bound to them, two
 * curves sampled from formulas and a marker, with four buttons along the bottom. The constructor
 * wires everything and shows the frame, so main only has to construct it. The frame is the action
 * listener of all four buttons: three of them switch the toolbox's active zoom tool and the fourth
 * asks the toolbox to fit the view. Closing the window ends the JVM.
 */
package at.dravovio.vis.examples.xy;

import at.dravovio.vis.awt.xy.AxisOrientation;
import at.dravovio.vis.awt.xy.Curve;
import at.dravovio.vis.awt.xy.DefaultCurveDataModel;
import at.dravovio.vis.awt.xy.DiagramLayout;
import at.dravovio.vis.awt.xy.DiagramPanel;
import at.dravovio.vis.awt.xy.GridLayer;
import at.dravovio.vis.awt.xy.Marker;
import at.dravovio.vis.awt.xy.Range;
import at.dravovio.vis.awt.xy.ValueAxis;
import at.dravovio.vis.awt.xy.tool.Toolbox;
import at.dravovio.vis.awt.xy.tool.ZoomInXTool;
import at.dravovio.vis.awt.xy.tool.ZoomInXYTool;
import at.dravovio.vis.awt.xy.tool.ZoomInYTool;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * XY diagram: a sine and a damped cosine on value axes with a grid and a marker. The buttons
 * choose the zoom tool (drag a rectangle in the diagram) or fit all points into view.
 */
public final class XYDiagram extends Frame implements ActionListener {
	private static final long serialVersionUID = 1L;

	private final DiagramPanel diagram = new DiagramPanel();
	private final Toolbox toolbox = new Toolbox();
	private final Button zoomXY = new Button("Zoom XY");
	private final Button zoomX = new Button("Zoom X");
	private final Button zoomY = new Button("Zoom Y");
	private final Button autoFit = new Button("Auto fit");

	/**
	 * constructor
	 */
	public XYDiagram() {
		super("XY diagram");
		// axes and curves share the range instances: zooming and fitting change them
		Range xRange = new Range(0, 10);
		// With -1..1 as the start, both curves run past the first view: the sine reaches ±2 and
		// the cosine starts at 3 for x = 0.
		Range yRange = new Range(-1, 1);
		ValueAxis xAxis = new ValueAxis(xRange);
		xAxis.setOrientation(AxisOrientation.ORIENTATION_TOP);
		ValueAxis yAxis = new ValueAxis(yRange);
		yAxis.setOrientation(AxisOrientation.ORIENTATION_RIGHT);
		this.diagram.add(xAxis, DiagramLayout.SOUTH);
		this.diagram.add(yAxis, DiagramLayout.WEST);
		GridLayer grid = new GridLayer();
		grid.setXAxis(xAxis);
		grid.setYAxis(yAxis);
		this.diagram.add(grid, DiagramLayout.CENTER);
		Curve sine = new Curve(xRange, yRange);
		Curve cosine = new Curve(xRange, yRange);
		// The loop runs 401 times, i = 0 to 400 inclusive, so x steps by 0.05 from 0 to 20. That
		// is twice the initial 0..10 x range, so half of the points start outside the view.
		for (int i = 0; i <= 400; i++) {
			double x = i * 0.05;
			((DefaultCurveDataModel) sine.getCurveDataModel()).appendPoint(x, 2 * Math.sin(x));
			((DefaultCurveDataModel) cosine.getCurveDataModel()).appendPoint(x,
					3 * Math.exp(-x / 5) * Math.cos(x));
		}
		sine.getRenderSettings().setColor(Color.blue);
		cosine.getRenderSettings().setColor(Color.red);
		this.diagram.add(sine, DiagramLayout.CENTER);
		this.diagram.add(cosine, DiagramLayout.CENTER);
		Marker marker = new Marker(xAxis);
		// Position 5 is the middle of the initial 0..10 x range.
		marker.move(5);
		this.diagram.add(marker, DiagramLayout.CENTER);
		this.diagram.setToolbox(this.toolbox);
		// each tool registers itself with the toolbox
		new ZoomInXYTool(this.toolbox);
		new ZoomInXTool(this.toolbox);
		new ZoomInYTool(this.toolbox);
		// The zoom-in XY tool starts active, which matches the first button.
		this.toolbox.setActiveTool(Toolbox.TOOL_ZOOM_IN);
		this.add(this.diagram, BorderLayout.CENTER);
		Panel controls = new Panel(new GridLayout(1, 4));
		// All four buttons share this frame as their listener, so actionPerformed tells them apart
		// by the event source.
		Button[] buttons = {this.zoomXY, this.zoomX, this.zoomY, this.autoFit};
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].addActionListener(this);
			controls.add(buttons[i]);
		}
		this.add(controls, BorderLayout.SOUTH);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent e) {
				System.exit(0);
			}
		});
		this.setSize(700, 450);
		this.setVisible(true);
	}

	/**
	 * start application here
	 *
	 * @param args
	 */
	public static void main(String[] args) {
		new XYDiagram();
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(final ActionEvent e) {
		// The four tests are independent ifs; each event comes from one button, so only one of
		// them matches.
		if (e.getSource() == this.zoomXY) this.toolbox.setActiveTool(Toolbox.TOOL_ZOOM_IN);
		if (e.getSource() == this.zoomX) this.toolbox.setActiveTool(Toolbox.TOOL_ZOOM_IN_HORIZONTAL);
		if (e.getSource() == this.zoomY) this.toolbox.setActiveTool(Toolbox.TOOL_ZOOM_IN_VERTICAL);
		if (e.getSource() == this.autoFit) this.toolbox.autoFit();
	}
}
