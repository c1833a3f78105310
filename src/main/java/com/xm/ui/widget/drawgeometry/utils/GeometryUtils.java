package com.xm.ui.widget.drawgeometry.utils;

import com.xm.ui.widget.drawgeometry.model.GeometryPoints;

/**
 * Angles are in degrees within 0..360, measured from the x axis towards the y axis, so on a
 * screen, whose y axis points down, they turn clockwise: 0 is right, 90 down, 180 left, 270 up.
 */
public class GeometryUtils {

    /**
     * The direction of the vector (dx, dy).
     */
    public static double getAngle(double dx, double dy) {
        return (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
    }

    /**
     * The point at the given angle and distance from center; the inverse of getAngle and hypot.
     */
    public static GeometryPoints getSameAngleDifferRadius(float angle, float radius, GeometryPoints center) {
        double radians = Math.toRadians(angle);
        return new GeometryPoints((float) (center.x + radius * Math.cos(radians)), (float) (center.y + radius * Math.sin(radians)));
    }
}
