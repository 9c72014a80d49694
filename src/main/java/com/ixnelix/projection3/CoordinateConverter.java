/*
 * Maps a plane point at distance radius to yaw and pitch, either flat or polar. Integer versions
 * scale the angles by radius and a fixed factor, while exact versions return raw radians, each
 * into the caller's Vec2.
 */
package com.ixnelix.projection3;

import com.ixnelix.projection.Vec2;

public class CoordinateConverter {
    public static Vec2 planeToAngles(double radius, int x, int y, Vec2 result) {
        double scale = 1.2732395447351628D;
        // Pitch scales y by cos(yaw); for x equal to radius, yaw is atan(1) and y is weighted by
        // about 0.707.
        double yaw = Math.atan((double)x / radius);
        result.setX(radius * yaw * scale);
        result.setY(radius * Math.atan(Math.cos(yaw) * (double)y / radius) * scale);
        return result;
    }

    public static Vec2 planeToAnglesExact(double radius, double x, double y, Vec2 result) {
        double yaw = Math.atan(x / radius);
        double pitch = Math.atan(Math.cos(yaw) * y / radius);
        result.setX(yaw);
        result.setY(pitch);
        return result;
    }

    public static Vec2 polarToAngles(double radius, int x, int y, Vec2 result) {
        double scale = 1.2732395447351628D;
        // atan2 takes x first, so yaw is measured from the +y axis; point (0, 5) gives yaw 0.
        double yaw = Math.atan2((double)x, (double)y);
        // Pitch equals the constant at the origin and falls as the distance from it grows.
        double pitch = 1.5707963267948966D - Math.atan(Math.sqrt((double)(x * x + y * y)) / radius);
        result.setX(radius * yaw * scale);
        result.setY(radius * pitch * scale);
        return result;
    }

    public static Vec2 polarToAnglesExact(double radius, double x, double y, Vec2 result) {
        double yaw = Math.atan2(x, y);
        double pitch = 1.5707963267948966D - Math.atan(Math.sqrt(x * x + y * y) / radius);
        result.setX(yaw);
        result.setY(pitch);
        return result;
    }
}
