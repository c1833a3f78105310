package com.xm.ui.widget.drawgeometry.model;

import android.graphics.Path;

import com.xm.ui.widget.drawgeometry.utils.GeometryUtils;

/**
 * The direction arrows of a shape, drawn across its edges at their middles. direction is the
 * number of arrows at each place: 1 points to one side of the edge (90 degrees on from the edge's
 * direction, point i to point i + 1), 2 or more to both sides; 0 draws none.
 */
public abstract class DirectionPath {
    private static final float ARROW_LENGTH = 60;
    private static final float ARROW_HEAD = 20;
    private static final float ARROW_HEAD_ANGLE = 30;
    protected final Path mPath = new Path();

    public abstract void createDirection(int pointsCount, GeometryPoints[] points, int direction);

    public Path getDirectionPath() {
        return mPath;
    }

    /**
     * Adds the arrows across the edge from start to end; an edge of no length has none.
     */
    protected void addEdgeArrows(GeometryPoints start, GeometryPoints end, int direction) {
        if (direction <= 0 || (start.x == end.x && start.y == end.y)) {
            return;
        }
        GeometryPoints middle = new GeometryPoints((start.x + end.x) / 2, (start.y + end.y) / 2);
        float edgeAngle = (float) GeometryUtils.getAngle(end.x - start.x, end.y - start.y);
        addArrow(middle, (edgeAngle + 90) % 360);
        if (direction >= 2) {
            addArrow(middle, (edgeAngle + 270) % 360);
        }
    }

    private void addArrow(GeometryPoints from, float angle) {
        GeometryPoints tip = GeometryUtils.getSameAngleDifferRadius(angle, ARROW_LENGTH, from);
        mPath.moveTo(from.x, from.y);
        mPath.lineTo(tip.x, tip.y);
        GeometryPoints left = GeometryUtils.getSameAngleDifferRadius((angle + 180 - ARROW_HEAD_ANGLE) % 360, ARROW_HEAD, tip);
        GeometryPoints right = GeometryUtils.getSameAngleDifferRadius((angle + 180 + ARROW_HEAD_ANGLE) % 360, ARROW_HEAD, tip);
        mPath.moveTo(left.x, left.y);
        mPath.lineTo(tip.x, tip.y);
        mPath.lineTo(right.x, right.y);
    }
}
