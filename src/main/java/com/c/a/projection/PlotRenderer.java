/*
 * Declares the renderer contract: buffer and view sizing, pixel writes, scroll and zoom getters
 * and setters, layout, point mapping and an origin pair, plus angle constants and a static flag
 * shared by all renderers.
 */
package com.c.a.projection;

import java.awt.Component;
import java.awt.Image;
import java.awt.Point;

/**
 * Base class for renderers that show a scrollable, zoomable pixel buffer in a view.
 */
public abstract class PlotRenderer {

    /**
     * The PI value 3.14159...
     */
    public static final double PI = 3.141592653589793;

    /**
     * Full circle radians.
     */
    public static final double TAU = 6.283185307179586;

    /**
     * PI / 2.
     */
    public static final double HALF_PI = 1.5707963267948966;

    /**
     * Degrees to radians.
     */
    public static final double DEG_TO_RAD = 0.017453292519943295;

    /**
     * Quarter degree in radians ≈ 0.004363.
     */
    public static final double QUARTER_DEGREE_RAD = 0.004363323129985824;

    public abstract void setViewSize(int width, int height);

    public abstract boolean reshape(int width, int height, boolean recalculate);

    /**
     * Returns null unless overridden; ImageRenderer returns its offscreen image.
     */
    public Image paintTo(Component component) {
        return null;
    }

    public abstract void loadFrames(DataSource[] sources, int first, int count, int flags);

    public abstract void writePixels(int[] pixels, int x, int y, int width, int height);

    /**
     * Parameters give the Y bounds before the X bounds, and the initial zoom before the initial
     * scroll Y and X.
     */
    public abstract void configure(
            int bufferWidth, int bufferHeight,
            int viewWidth, int viewHeight,
            double minY, double maxY,
            double minX, double maxX,
            double minZoom, double maxZoom,
            double ratioX, double ratioY,
            double initialZoom, double initialScrollY, double initialScrollX,
            int level, boolean flag);

    public abstract int[] getBuffer();

    public abstract Point mapPoint(int x, int y);

    public abstract void setBuffer(int[] buffer);

    public abstract void setPalette(int[] palette);

    public abstract int indexAt(int x);

    public abstract int[] refreshPixels();

    public abstract void flush();

    public abstract double setScrollX(double x);

    public abstract double setScrollY(double y);

    public abstract double setZoom(double zoom);

    public abstract double getScrollY();

    public abstract double getScrollX();

    public abstract double getZoom();

    public abstract void setOrigin(int x, int y);

    public int getOriginX() {
        return originX;
    }

    public int getOriginY() {
        return originY;
    }

    /**
     * Both coordinates start at -999, which the origin getters report until assigned.
     */
    int originX = -999;
    int originY = -999;

    /**
     * Static and mutable, so one setting governs every renderer and LinearAxis; ImageRenderer
     * clamps scroll and zoom to both limits only while it is false.
     */
    public static boolean enabled;
}
