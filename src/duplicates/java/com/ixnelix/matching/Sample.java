package com.ixnelix.matching;

import com.ixnelix.features.scale.Volume;

/**
 A sampled patch of an image: its (X, Y) position and the pixel intensities found in it.
*/
public class Sample {

    double xPos, yPos;
    int[] values;

    /**
     * Create a new Sample with the given specification.
     *
     * @param x X-position in the image
     * @param y Y-position in the image
     * @param values Intensities from the source image
     */
    public Sample(double x, double y, int[] values) {
        xPos = x;
        yPos = y;
        this.values = values;
    }

    /**
     * Create a new Sample from a volume.
     *
     * @param v Volume to create Sample from
    */
    public Sample(Volume v) {
        xPos = v.getX();
        yPos = v.getY();

        // Copy values to new array and scale
        values = new int[v.getData().length];
        for (int i = 0; i < values.length; i++) {
            // Each linear value is scaled by 255 and truncated toward zero, so 0.5 becomes 127.
            values[i] = (int)(255*v.getLinear(i));
        }
    }

    /**
     * Set the X-position.
     *
     * @param x New x-position
     */
    public final void setXPos(double x) { xPos = x; }

    /**
     * Set the Y-position.
     *
     * @param y New y-position
     */
    public final void setYPos(double y) { yPos = y; }

    /**
     * Return the X-position.
     *
     * @return X-position
     */
    public final double getXPos() { return xPos; }

    /**
     * Return the Y-position.
     *
     * @return Y-position
     */
    public final double getYPos() { return yPos; }

    /**
     * An index outside values throws ArrayIndexOutOfBoundsException.
     */
    final public int valueAt(int i) {
        return values[i];
    }

    /**
     * Returns the internal array itself, so changes by the caller alter this sample.
     */
    public int[] getValues() {
        return values;
    }
}
