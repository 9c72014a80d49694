/*
 * Converts points on a flat face to angles on the sphere, where f is the distance from the centre
 * to the face plane. Each method reuses the object passed in when it is not null.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.awt.Point;

public class ProjectionMath {

    /**
     * 将平面坐标映射为球面坐标。
     */
    static Point planeToPoint(double f, int x, int y, Point p) {

        if (p == null)
            p = new Point();

        double longitude = Math.atan(x / f);

        // 1.2732395447351628 is 4 / PI
        p.x = (int) (f * longitude * 1.2732395447351628);
        p.y = (int) (f * Math.atan(Math.cos(longitude) * y / f) * 1.2732395447351628);

        return p;
    }

    /**
     * 将平面坐标转换为极坐标。
     */
    static SphereCoord planeToAngles(double f, double x, double y, SphereCoord c) {


        if (c == null)
            c = new SphereCoord();

        double longitude = Math.atan(x / f);
        // cos(longitude) * y / f equals y / sqrt(x² + f²), so latitude is the elevation of the ray
        // (x, y, f).
        double latitude = Math.atan(Math.cos(longitude) * y / f);

        c.longitude = longitude;
        c.latitude = latitude;

        return c;
    }

    /**
     * 将方向向量映射为球面坐标。
     */
    static Point vectorToPoint(double f, int x, int y, Point p) {
        if (p == null)
            p = new Point();

        double longitude = Math.atan2(x, y);
        double latitude = Math.PI / 2 - Math.atan(Math.sqrt(x * x + y * y) / f);

        // 1.2732395447351628 is 4 / PI
        p.x = (int) (f * longitude * 1.2732395447351628);
        p.y = (int) (f * latitude * 1.2732395447351628);

        return p;
    }

    /**
     * 方向向量转换为极坐标
     */
    static SphereCoord vectorToAngles(double f,
                                      double x,
                                      double y,
                                      SphereCoord c) {
        if (c == null)
            c = new SphereCoord();

        double longitude = Math.atan2(x, y);
        // At the face centre r is zero and latitude is π/2; at distance f it is π/4.
        double latitude = Math.PI / 2 - Math.atan(Math.sqrt(x * x + y * y) / f);

        c.longitude = longitude;
        c.latitude = latitude;

        return c;
    }
}
