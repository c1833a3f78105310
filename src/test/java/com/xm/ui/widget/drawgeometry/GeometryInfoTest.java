/*
 * Exercises the shape model on an area centered at (400, 300): the default points each shape type
 * gets, its path, hit tests for inside, vertex and line, moving, scaling, rotation about the
 * center, direction arrows, the growing custom polygon and the undo history. Most tests build a
 * shape through the shape helper, which sets a type and calls createGeometry with no given points
 * so the model places its defaults. Expected coordinates are worked out from that default
 * placement.
 */
package com.xm.ui.widget.drawgeometry;

import static com.xm.ui.widget.drawgeometry.model.GeometryInfo.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.RectF;

import com.xm.ui.widget.drawgeometry.model.GeometryInfo;
import com.xm.ui.widget.drawgeometry.model.GeometryPoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The shape model on an 800 x 600 area.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GeometryInfoTest {
    /**
     * Tolerance for float coordinates, small enough that a one-pixel error still fails.
     */
    private static final float EPS = 0.01f;

    private static GeometryInfo shape(int type) {
        GeometryInfo info = new GeometryInfo();
        info.setGeometryType(type);
        // Null points make the model place the type's default points in the 800 by 600 area.
        info.createGeometry(null, 800, 600, 0, 0);
        return info;
    }

    private static void assertPoint(float x, float y, GeometryPoints point) {
        assertEquals(x, point.x, EPS);
        assertEquals(y, point.y, EPS);
    }

    private static RectF bounds(Path path) {
        RectF bounds = new RectF();
        // With exact set to true, computeBounds measures the curve itself rather than its control
        // points, which matters for the circle.
        path.computeBounds(bounds, true);
        return bounds;
    }

    private static boolean inside(GeometryInfo info, float x, float y) {
        return info.pointInside(new GeometryPoints(x, y));
    }

    @Test
    public void eachTypeGetsItsDefaultPointsAndPath() {
        // Pairs of shape type and the point count its default shape should have; the custom type
        // starts with one point.
        int[][] typeAndCount = {{GEOMETRY_CIRCULAR, 1}, {GEOMETRY_LINE, 2}, {GEOMETRY_TRIANGLE, 3}, {GEOMETRY_RECTANGLE, 4},
                {GEOMETRY_PENTAGON, 5}, {GEOMETRY_L, 6}, {GEOMETRY_AO, 8}, {GEOMETRY_CUSTOM, 1}, {GEOMETRY_TRAPEZOID, 4},
                {GEOMETRY_TRAPEZOID_SMALL, 4}, {GEOMETRY_RECTANGLE_SMALL, 4}, {GEOMETRY_TRAPEZOID_NO_MATCH, 4}};
        for (int[] expected : typeAndCount) {
            GeometryInfo info = shape(expected[0]);
            assertEquals(expected[1], info.getPointsCount());
            assertNotNull(info.createGeometryPath());
        }
        GeometryInfo rectangle = shape(GEOMETRY_RECTANGLE);
        // The default rectangle spans the middle half of the area each way: 200 to 600 by 150 to
        // 450, with center (400, 300).
        assertPoint(200, 150, rectangle.getPoints(0));
        assertPoint(600, 450, rectangle.getPoints(2));
        assertEquals(new RectF(200, 150, 600, 450), bounds(rectangle.createGeometryPath()));
        assertPoint(400, 300, rectangle.getCenterPoints());
        // The triangle's first vertex lies at angle 0, to the right of the area's center.
        assertPoint(600, 300, shape(GEOMETRY_TRIANGLE).getPoints(0));
        // Bounds 300 wide and high mean a radius of 150, a quarter of the area's height, about the
        // center.
        assertEquals(new RectF(250, 150, 550, 450), bounds(shape(GEOMETRY_CIRCULAR).createGeometryPath()));
        // On a wide area the small rectangle's lower corners stay within the area's height.
        GeometryInfo small = new GeometryInfo();
        small.setGeometryType(GEOMETRY_RECTANGLE_SMALL);
        small.createGeometry(null, 1600, 600, 0, 0);
        // Points 1 and 2 sit at a quarter and three quarters of the 1600 width, 400 and 1200, at y
        // 300, the middle of the height.
        assertPoint(400, 300, small.getPoints(1));
        assertPoint(1200, 300, small.getPoints(2));

        GeometryInfo given = new GeometryInfo();
        given.setGeometryType(GEOMETRY_CUSTOM);
        // This overload takes the given points as the shape, so the count is 3 and the polygon
        // counts as closed.
        given.createGeometry(new GeometryPoints[]{new GeometryPoints(10, 10), new GeometryPoints(90, 10), new GeometryPoints(50, 80)}, 800, 600);
        assertEquals(3, given.getPointsCount());
        assertTrue(given.isClosed());
        assertPoint(50, 80, given.getPoints(2));
    }

    @Test
    public void hitTestsFindInsideVerticesAndLines() {
        GeometryInfo rectangle = shape(GEOMETRY_RECTANGLE);
        assertTrue(inside(rectangle, 400, 300));
        // (100, 300) lies left of the rectangle's edge at 200.
        assertFalse(inside(rectangle, 100, 300));
        GeometryInfo l = shape(GEOMETRY_L);
        assertTrue(inside(l, 300, 400));
        // (300, 400) lies in the L's filled part and (500, 200) in its cut-out corner.
        assertFalse(inside(l, 500, 200));
        GeometryInfo circle = shape(GEOMETRY_CIRCULAR);
        // (520, 300) is 120 from the center, within radius 150; (560, 300) is 160 away, outside.
        assertTrue(inside(circle, 520, 300));
        assertFalse(inside(circle, 560, 300));
        GeometryInfo line = shape(GEOMETRY_LINE);
        assertTrue(inside(line, 400, 300));
        assertFalse(inside(line, 600, 450));

        // pointIsIntersection finds vertices, not the interior: (590, 440) is 10 and 10 from
        // corner (600, 450) and counts. After the drag the center is (450, 325), midway between
        // point 0 (200, 150) and the new point 2.
        assertFalse(rectangle.pointIsIntersection(new GeometryPoints(400, 300)));
        assertTrue(rectangle.pointIsIntersection(new GeometryPoints(590, 440)));
        rectangle.changeGeometry(new GeometryPoints(700, 500));
        assertPoint(700, 500, rectangle.getPoints(2));
        assertPoint(450, 325, rectangle.getCenterPoints());

        // A point on the rim at (550, 300) counts; changing index 0 sets the radius to the
        // distance from (400, 300) to (400, 100), which is 200.
        assertTrue(circle.pointIsIntersection(new GeometryPoints(550, 300)));
        assertFalse(circle.pointIsIntersection(new GeometryPoints(100, 100)));
        circle.changeGeometry(0, new GeometryPoints(400, 100));
        assertEquals(200, circle.getPoints(0).radius, EPS);
    }

    @Test
    public void movingKeepsEveryPointInsideTheArea() {
        GeometryInfo rectangle = shape(GEOMETRY_RECTANGLE);
        // Each point is clamped to the area on its own: point 0 moves the full 500 to x 700, while
        // point 2 would reach 1100 and stops at 800, so the shape's width changes.
        rectangle.moveAllPoints(500, -50);
        assertPoint(700, 100, rectangle.getPoints(0));
        assertPoint(800, 400, rectangle.getPoints(2));
    }

    @Test
    public void customPolygonGrowsPointByPointAndClosesAtEight() {
        GeometryInfo custom = shape(GEOMETRY_CUSTOM);
        assertFalse(custom.isClosed());
        // Points are added in a zigzag from x 240 in steps of 40, at y 400 or 150; the shape
        // reports closed only once the count reaches MAX_CUSTOM_COUNT, and a further point is
        // refused.
        for (int i = 1; i < MAX_CUSTOM_COUNT; i++) {
            assertTrue(custom.addCustomAllPoints(new GeometryPoints(200 + 40 * i, i % 2 == 0 ? 150 : 400)));
            assertEquals(i + 1 == MAX_CUSTOM_COUNT, custom.isClosed());
        }
        assertEquals(MAX_CUSTOM_COUNT, custom.getPointsCount());
        assertTrue(custom.isSupportRotate());
        assertFalse(custom.addCustomAllPoints(new GeometryPoints(10, 10)));
        assertNotNull(custom.createGeometryPath());
        // Closing placed the handle: a half turn about the center (340, 275) moves point 0.
        GeometryPoints handle = custom.getOperationPoints();
        assertTrue(custom.isRotate(handle));
        // (680 - x, 550 - y) mirrors the handle through (340, 275), half a turn away, so point 0
        // lands on its own mirror image (480, 400).
        custom.rotateCenterOfGeometry(new GeometryPoints(680 - handle.x, 550 - handle.y));
        assertPoint(480, 400, custom.getPoints(0));
    }

    @Test
    public void theHandleRotatesTheShapeAboutItsCenter() {
        GeometryInfo rectangle = shape(GEOMETRY_RECTANGLE);
        // The handle lies beyond point 0, 30 further from the center: 280 at the angle of (-4, -3).
        GeometryPoints handle = rectangle.getOperationPoints();
        assertPoint(176, 132, handle);
        // (190, 140) is about 16 from the handle and counts as touching it; the center does not.
        assertTrue(rectangle.isRotate(new GeometryPoints(190, 140)));
        assertFalse(rectangle.isRotate(new GeometryPoints(400, 300)));

        // A quarter turn clockwise on screen: the touch lies at the handle's angle plus 90.
        rectangle.rotateCenterOfGeometry(new GeometryPoints(460, 220));
        // Point 0's offset (-200, -150) from the center turns to (150, -200), giving (550, 100);
        // point 2's (200, 150) turns to (-150, 200), giving (250, 500).
        assertPoint(550, 100, rectangle.getPoints(0));
        assertPoint(250, 500, rectangle.getPoints(2));

        // The trapezoid fills 4 of its slots; a half turn about the area's center.
        GeometryInfo trapezoid = shape(GEOMETRY_TRAPEZOID);
        // An angle of 180 about (400, 300) maps each point to its mirror, so point 0 was at (266,
        // 120).
        trapezoid.rotateCenterOfPoints(new GeometryPoints(400, 300), 180);
        assertPoint(534, 480, trapezoid.getPoints(0));
    }

    @Test
    public void scaleGrowsAndShrinksWithinItsBounds() {
        GeometryInfo rectangle = shape(GEOMETRY_RECTANGLE);
        // A factor scales the area, so distances from the center change by its square root: 4
        // doubles point 0's distance of 250 along (-4, -3) to 500, landing on (0, 0); 0.25 halves
        // it back to (200, 150), and again to (300, 225).
        assertTrue(rectangle.setScale(4));
        assertPoint(0, 0, rectangle.getPoints(0));
        assertTrue(rectangle.setScale(0.25f));
        assertPoint(200, 150, rectangle.getPoints(0));
        assertTrue(rectangle.setScale(0.25f));
        assertPoint(300, 225, rectangle.getPoints(0));
        // The half diagonal is now 125, under the 200 a shape keeps.
        assertFalse(rectangle.setScale(0.01f));
        // A factor of 100 multiplies the distance by 10, from 125 to 1250.
        assertTrue(rectangle.setScale(100));
        // Now 1250, past the area's width.
        assertFalse(rectangle.setScale(400));
        // The line shape refuses scaling.
        assertFalse(shape(GEOMETRY_LINE).setScale(4));
        // A factor under 1 shrinks, even when larger than the one before.
        GeometryInfo shrinking = shape(GEOMETRY_RECTANGLE);
        assertTrue(shrinking.setScale(0.5f));
        assertFalse(shrinking.setScale(0.6f));
    }

    @Test
    public void directionArrowsCrossTheLineAndEachEdge() {
        GeometryInfo line = shape(GEOMETRY_LINE);
        line.setDirection(1);
        // createGeometryPath is called after each setDirection, before the arrow path is read.
        line.createGeometryPath();
        // One arrow from the middle (400, 300), 60 long, turned 90 on from the line's direction.
        RectF one = bounds(line.getDirectionPath());
        assertEquals(364, one.left, 1);
        assertEquals(252, one.top, 1);
        assertTrue(one.bottom <= 300 + EPS);
        // Direction 2 mirrors the arrow through (400, 300): its edges at 436 and 348 mirror 364
        // and 252.
        line.setDirection(2);
        line.createGeometryPath();
        RectF two = bounds(line.getDirectionPath());
        assertEquals(436, two.right, 1);
        assertEquals(348, two.bottom, 1);

        GeometryInfo rectangle = shape(GEOMETRY_RECTANGLE);
        rectangle.setDirection(1);
        rectangle.createGeometryPath();
        // The rectangle's arrows reach 60 past every edge: 200 - 60 = 140, 150 - 60 = 90, 600 + 60
        // = 660, 450 + 60 = 510.
        assertEquals(new RectF(140, 90, 660, 510), bounds(rectangle.getDirectionPath()));
    }

    @Test
    public void historyStepsBackToTheSavedPoints() {
        GeometryInfo rectangle = shape(GEOMETRY_RECTANGLE);
        assertFalse(rectangle.hasOperationHistoryPoints());
        // After saving, direction 2 and a move of 50 both change the shape.
        assertTrue(rectangle.addOperationPointsToHistory());
        rectangle.setDirection(2);
        rectangle.moveAllPoints(50, 0);
        assertPoint(250, 150, rectangle.getPoints(0));

        // Stepping back restores the saved points and direction 0 and uses up the entry, so a
        // second step back fails.
        assertTrue(rectangle.retreatToPreviousOperationPoints());
        assertPoint(200, 150, rectangle.getPoints(0));
        assertEquals(0, rectangle.getDirection());
        assertFalse(rectangle.hasOperationHistoryPoints());
        assertFalse(rectangle.retreatToPreviousOperationPoints());

        GeometryInfo trapezoid = shape(GEOMETRY_TRAPEZOID);
        trapezoid.addOperationPointsToHistory();
        trapezoid.moveAllPoints(50, 0);
        // Stepping back keeps the trapezoid type and returns point 0 to its default (266, 120).
        assertTrue(trapezoid.retreatToPreviousOperationPoints());
        assertEquals(GEOMETRY_TRAPEZOID, trapezoid.getGeometryType());
        assertPoint(266, 120, trapezoid.getPoints(0));
    }
}
