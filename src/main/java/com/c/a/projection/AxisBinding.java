/*
 * Pairs an axis index with a LinearAxis, kept alongside a PanoramaRenderer context.
 */
package com.c.a.projection;

class AxisBinding {
    private final PanoramaRenderer context;

    int axisIndex;
    LinearAxis axis;

    AxisBinding(PanoramaRenderer context) {
        this.context = context;
    }
}
