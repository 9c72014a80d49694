/*
 * Describes a line through two points and maps a pixel, taken as a y value, to the line's x when
 * it lies within a value range. setPoints stores the points and slope or marks the line vertical,
 * and setValueRange stores the range that transform checks. The constructor starts from (1, -1)
 * and (0, 565), slope -566. Most branches depend on PlotRenderer.enabled.
 */
package com.c.a.projection;

class LinearAxis {
    private final PanoramaRenderer context;

    double slope;
    int pixelStart;
    int pixelEnd;
    double x0;
    double x1;
    double y0;
    double y1;
    double minValue;
    double maxValue;
    boolean vertical;
    double fixedX;

    LinearAxis(PanoramaRenderer context) {
        this.context = context;
        setPoints(1.0, -1.0, 0.0, 565.0);
    }

    /**
     * With enabled false and equal x values, the line is vertical at fixedX and keeps its previous
     * slope; otherwise slope is rise over run.
     */
    void setPoints(double xa, double ya, double xb, double yb) {
        if (!PlotRenderer.enabled) {
            vertical = false;
            if (xa == xb) {
                vertical = true;
                fixedX = xa;
                if (PlotRenderer.enabled) {
                    slope = (yb - ya) / (xb - xa);
                }
            } else {
                slope = (yb - ya) / (xb - xa);
            }
        } else {
            slope = (yb - ya) / (xb - xa);
        }
        x0 = xa;
        y0 = ya;
        x1 = xb;
        y1 = yb;
    }

    /**
     * With enabled false, the larger bound goes to minValue and the smaller to maxValue, so (10,
     * 20) gives minValue 20 and maxValue 10, the order transform's range test expects.
     */
    void setValueRange(double min, double max) {
        if (min > max) {
            minValue = min;
            maxValue = max;
            if (!PlotRenderer.enabled) {
                return;
            }
        }
        minValue = max;
        maxValue = min;
    }

    void setPixelRange(int start, int end) {
        pixelStart = start;
        pixelEnd = end;
    }

    /**
     * With enabled false, returns pixelEnd for pixelStart and pixelStart for any other value;
     * otherwise the pixel comes back unchanged.
     */
    int clampPixel(int pixel) {
        int result = pixel;
        if (!PlotRenderer.enabled) {
            if (result == pixelStart) {
                return pixelEnd;
            }
            result = pixelStart;
        }
        return result;
    }

    // Maps a pixel inside the value range onto the line's x coordinate; outside it yields -1.47483648E8.
    double transform(int pixel, int otherPixel, double bound) {
        boolean flag = PlotRenderer.enabled;
        int state = vertical ? 1 : 0;
        double result;
        if (!flag) {
            if (state != 0) {
                if (pixel <= minValue && pixel >= maxValue) {
                    return fixedX;
                }
                return -1.47483648E8;
            }
            result = slope;
            state = result > 0.0 ? 1 : result == 0.0 ? 0 : -1;
        }
        // Solves the line for x at y = pixel; with the constructor's points, pixel 0 gives 0 - 565
        // / -566, about 1.0, while a zero slope falls through to the out-of-range value.
        if (state != 0) {
            result = pixel;
            if (flag) {
                return result;
            }
            if (pixel <= minValue && pixel >= maxValue) {
                return x1 - (y1 - pixel) / slope;
            }
        }
        result = -1.47483648E8;
        return result;
    }
}
