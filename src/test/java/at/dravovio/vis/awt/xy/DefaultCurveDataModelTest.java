/*
 * Checks DefaultCurveDataModel's bounds, extreme-point lookups and index-based deletion on small
 * hand-built point sets, with each test building its own model.
 */
package at.dravovio.vis.awt.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DefaultCurveDataModelTest {

	@Test
	public void boundsAndExtremePointsCoverOnlyThePointsHeld() {
		DefaultCurveDataModel model = new DefaultCurveDataModel();
		// With no points held there are no bounds, so null is expected.
		assertNull(model.getCurveBounds());
		model.appendPoint(3, 7);
		model.appendPoint(5, 4);
		model.appendPoint(4, 9);
		// From (3,7), (5,4) and (4,9) the bounds are x 3..5 and y 4..9, and each extreme point is
		// the one holding that value.
		CurveBounds b = model.getCurveBounds();
		assertEquals(3, b.getMinX(), 0);
		assertEquals(5, b.getMaxX(), 0);
		assertEquals(4, b.getMinY(), 0);
		assertEquals(9, b.getMaxY(), 0);
		assertEquals(3, model.getMinXPoint().x, 0);
		assertEquals(5, model.getMaxXPoint().x, 0);
		assertEquals(4, model.getMinYPoint().y, 0);
		assertEquals(9, model.getMaxYPoint().y, 0);
	}

	@Test
	public void deletePointRemovesTheGivenIndex() {
		DefaultCurveDataModel model = new DefaultCurveDataModel();
		model.appendPoint(1, 1);
		model.appendPoint(2, 2);
		model.appendPoint(3, 3);
		model.deletePoint(0);
		assertEquals(2, model.getMinXPoint().x, 0);
		// After the first deletion the points are (2,2) and (3,3). Index 1 is therefore (3,3), and
		// once it goes only (2,2) is left, which is also the maximum x.
		model.deletePoint(1);
		assertEquals(2, model.getMaxXPoint().x, 0);
	}
}
