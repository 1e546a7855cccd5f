/*
 * Opens the XYDiagram example, finds its DiagramPanel and the ranges of its horizontal and
 * vertical Axis, and tests the zoom tools and auto fit. Each step presses a button by label and
 * drags over the panel's Toolbox. ranges() snapshots the four bounds as xStart, xEnd, yStart, yEnd
 * so that the assertions can compare them before and after each step.
 */
package at.dravovio.vis.examples.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import at.dravovio.vis.awt.xy.Axis;
import at.dravovio.vis.awt.xy.DiagramPanel;
import at.dravovio.vis.awt.xy.Range;
import at.dravovio.vis.awt.xy.tool.Toolbox;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class XYDiagramTest {

	private XYDiagram frame;
	private DiagramPanel diagram;
	private Range x;
	private Range y;

	@Before
	public void setUp() throws Exception {
		frame = new XYDiagram();
		// Only direct children of the frame are searched; without a DiagramPanel, diagram stays
		// null and the next loop throws.
		for (Component c : ((Container) frame).getComponents()) {
			if (c instanceof DiagramPanel) {
				diagram = (DiagramPanel) c;
			}
		}
		for (Component c : diagram.getComponents()) {
			if (c instanceof Axis) {
				if (((Axis) c).isVerticalOriented()) {
					y = ((Axis) c).getRange();
				} else {
					x = ((Axis) c).getRange();
				}
			}
		}
		// Paints the diagram once on the event dispatch thread and waits for it, so it has been
		// drawn before the first drag.
		EventQueue.invokeAndWait(() -> diagram.paint(diagram.getGraphics()));
	}

	@After
	public void tearDown() {
		for (WindowListener l : frame.getWindowListeners()) {
			frame.removeWindowListener(l);
		}
		frame.dispose();
	}

	private void press(String label) throws Exception {
		// Takes the frame's second component as the button bar and casts every child to Button.
		// Each button whose label matches gets an ActionEvent carrying that label; an unknown
		// label does nothing.
		for (Component c : ((Container) frame.getComponent(1)).getComponents()) {
			if (((Button) c).getLabel().equals(label)) {
				EventQueue.invokeAndWait(() -> c.dispatchEvent(
						new ActionEvent(c, ActionEvent.ACTION_PERFORMED, label)));
			}
		}
	}

	/**
	 * The press, one drag step and release are all sent to the Toolbox, not the panel, in one
	 * batch on the event thread. Only the press and release carry a click count of 1.
	 */
	private void drag(int x1, int y1, int x2, int y2) throws Exception {
		Toolbox tb = diagram.getToolbox();
		EventQueue.invokeAndWait(() -> {
			tb.dispatchEvent(new MouseEvent(tb, MouseEvent.MOUSE_PRESSED, 0, 0, x1, y1, 1, false));
			tb.dispatchEvent(new MouseEvent(tb, MouseEvent.MOUSE_DRAGGED, 0, 0, x2, y2, 0, false));
			tb.dispatchEvent(new MouseEvent(tb, MouseEvent.MOUSE_RELEASED, 0, 0, x2, y2, 1, false));
		});
	}

	private double[] ranges() {
		return new double[] {x.getStart(), x.getEnd(), y.getStart(), y.getEnd()};
	}

	@Test
	public void zoomToolsChangeOnlyTheirAxesAndAutoFitShowsAllPoints() throws Exception {
		double[] start = ranges();
		press("Zoom X");
		drag(100, 50, 300, 150);
		double[] afterX = ranges();
		// Dragging from x 100 to 300 must shrink the x range at both ends and leave y exactly
		// unchanged, since the delta is 0.
		assertTrue(afterX[0] > start[0] && afterX[1] < start[1]);
		assertEquals(start[2], afterX[2], 0);
		assertEquals(start[3], afterX[3], 0);

		press("Zoom Y");
		drag(100, 50, 300, 150);
		double[] afterY = ranges();
		// The same drag under Zoom Y must keep the x bounds from the previous step and narrow y
		// relative to the start.
		assertEquals(afterX[0], afterY[0], 0);
		assertEquals(afterX[1], afterY[1], 0);
		assertTrue(afterY[2] > start[2] && afterY[3] < start[3]);

		press("Zoom XY");
		drag(50, 50, 100, 100);
		double[] afterXY = ranges();
		assertNotEquals(afterY[0], afterXY[0], 0);
		assertNotEquals(afterY[2], afterXY[2], 0);

		press("Auto fit");
		// Auto fit must widen the ranges to at least x 0 to 20 and y -2 to 3.
		assertTrue(x.getStart() <= 0 && x.getEnd() >= 20);
		assertTrue(y.getStart() <= -2 && y.getEnd() >= 3);
	}
}
