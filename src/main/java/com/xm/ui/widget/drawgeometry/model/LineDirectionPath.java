/*
 * Builds the arrows of a line from its first two points only; further points are ignored, and
 * fewer draw nothing.
 */
package com.xm.ui.widget.drawgeometry.model;

/**
 * Arrows across a line, at its middle.
 */
public class LineDirectionPath extends DirectionPath {

    @Override
    public void createDirection(int pointsCount, GeometryPoints[] points, int direction) {
        mPath.reset();
        if (pointsCount >= 2 && points[0] != null && points[1] != null) {
            addEdgeArrows(points[0], points[1], direction);
        }
    }
}
