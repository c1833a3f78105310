package com.xm.ui.widget.drawgeometry.model;

/**
 * A point of a shape; radius is used by the circle, whose only point is its center.
 */
public class GeometryPoints implements Cloneable {
    public float x;
    public float y;
    public float radius;

    public GeometryPoints(float x, float y) {
        this(x, y, 0);
    }

    public GeometryPoints(float x, float y, float radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    @Override
    public GeometryPoints clone() throws CloneNotSupportedException {
        return (GeometryPoints) super.clone();
    }

    /**
     * Keeps the point inside 0..width by 0..height. A side that is 0, an area not known yet, is
     * left alone.
     */
    public void checkLegality(int width, int height) {
        if (width > 0) {
            x = Math.max(0, Math.min(width, x));
        }
        if (height > 0) {
            y = Math.max(0, Math.min(height, y));
        }
    }
}
