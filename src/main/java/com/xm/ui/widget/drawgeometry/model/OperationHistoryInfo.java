/*
 * Holds one record of a shape, namely its points, arrow count, point count and type, set and read
 * through plain accessors that check nothing.
 */
package com.xm.ui.widget.drawgeometry.model;

/**
 * One entry of a shape's edit history: its points, direction arrows, point count and type.
 */
public class OperationHistoryInfo {
    private GeometryPoints[] operationPoints;
    private int direction;
    private int pointsCount;
    private int geometryType;

    public GeometryPoints[] getOperationPoints() {
        return operationPoints;
    }

    /**
     * Keeps the given array itself, not a copy, so later changes to that array or its points show
     * in this entry.
     */
    public void setOperationPoints(GeometryPoints[] operationPoints) {
        this.operationPoints = operationPoints;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getPointsCount() {
        return pointsCount;
    }

    public void setPointsCount(int pointsCount) {
        this.pointsCount = pointsCount;
    }

    public int getGeometryType() {
        return geometryType;
    }

    public void setGeometryType(int geometryType) {
        this.geometryType = geometryType;
    }
}
