/*
 * Stand-in for JAI's javax.media.jai.GeometricOpImage: an op image that moves pixels,
 * with the border extender and interpolation it does so with.
 */
package javax.media.jai;

import java.awt.Rectangle;
import java.util.Map;
import java.util.Vector;

public abstract class GeometricOpImage extends OpImage {

    protected BorderExtender extender;

    protected Interpolation interp;

    // the part of the destination that the source can give
    protected Rectangle computableBounds;

    // whether the rest is filled with the background values
    protected boolean setBackground;

    protected double[] backgroundValues;

    protected int[] intBackgroundValues;

    public GeometricOpImage(Vector sources, ImageLayout layout, Map configuration, boolean cobbleSources,
            BorderExtender extender, Interpolation interp) {
        super(sources, layout, configuration, cobbleSources);
        this.extender = extender;
        this.interp = interp;
        computableBounds = getBounds();
    }

    public BorderExtender getBorderExtender() {
        return extender;
    }

    public Interpolation getInterpolation() {
        return interp;
    }
}
