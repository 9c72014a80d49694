/*
 * Scales the image along one axis only, keeping the other source dimension. The kept axis is the
 * one whose ratio is smaller, and the other is multiplied by smaller/larger. For example, ratios 1
 * and 2 turn 200x100 into 200x50.
 */
package com.sun.image.filter;

import java.awt.image.ReplicateScaleFilter;

public class AspectScaleFilter extends ReplicateScaleFilter {
    protected double ratioX;
    protected double ratioY;
    protected boolean preserveAspect;

    public AspectScaleFilter(double ratioX, double ratioY) {
        // Real sizes are set in setDimensions before the superclass reports them.
        super(100, 100); /* dummy values */
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        
    }

    public void setDimensions(int w, int h) {

        double xratio;
        double yratio;

        if (ratioX < ratioY) {
            /* Use xratio, set height */
            xratio = ratioX;
            yratio = ratioY;

            destWidth = w;
            destHeight = (int) (h * (xratio/yratio));
        } else { 
            /* Use yratio, set width */
            xratio = ratioY;
            yratio = ratioX;

            destWidth = (int) (w * (xratio/yratio));
            destHeight = h;
        }

        srcWidth = w;
        srcHeight = h;

        // The superclass records the source size and forwards the non-negative destWidth and
        // destHeight to the consumer.
        super.setDimensions(w, h);
    }
}
