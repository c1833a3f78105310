package com.xm.ui.widget.drawgeometry.model;

/**
 * Arrows across each edge of a closed shape, the last edge running from the last point back to
 * the first.
 */
public class AreaDirectionPath extends DirectionPath {

    @Override
    public void createDirection(int pointsCount, GeometryPoints[] points, int direction) {
        mPath.reset();
        for (int i = 0; i < pointsCount; i++) {
            GeometryPoints start = points[i];
            GeometryPoints end = points[(i + 1) % pointsCount];
            if (start != null && end != null) {
                addEdgeArrows(start, end, direction);
            }
        }
    }
}
