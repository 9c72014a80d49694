package com.ixnelix.matching;

import com.ixnelix.projection.RenderOptions;
import com.ixnelix.projection.Vec2;
import com.ixnelix.color.transform.ImageInterpolator;
import com.ixnelix.color.transform.SphereProjection;

import java.awt.image.BufferedImage;

/**
 * A buffer of spherical samples
 */
public class SampleBuffer {

    /**
     * Spherical samples taken from source image
     */
    private double[] samples;

    /**
     * Size of x and y dimension of sample buffer, in pixels
     */
    private int size;

    /**
     * Buffer stride, in pixels
     */
    private int stride;

    /**
     * Copy of the stride set by the last fill
     */
    private int count;

    /**
     * The buffer holds size*size samples, and the first fill uses size as the stride.
     */
    public SampleBuffer(RenderOptions opt, 
            BufferedImage src, 
            SphereProjection projector,
            int size) {
        this.size = size;
        this.samples = new double[size*size];
        fillSamples(opt, src, projector, size);
    }
    
    public void fillSamples(RenderOptions opt,
            BufferedImage src, 
            SphereProjection projector,
            int stride)
    {
        //Sample the images and create a sample buffer
        int srcw = src.getWidth();
        int srch = src.getHeight();

        //Center position of the view
        Vec2 vp = opt.getViewState().getPosition();
        double centralx = vp.getX();
        double centraly = vp.getY();

        this.stride = stride;
        this.count = stride;
        // samples keeps the length set in the constructor, so rotSamples may have at most
        // size*size entries.
        double[][] rotSamples = projector.getRotatedCoords(stride);
        for(int i = 0; i < rotSamples.length; i++){
            double scrx = centralx + rotSamples[i][0];
            double scry = centraly + rotSamples[i][1];
            // Points outside the source keep their earlier value, which is 0 after construction.
            // The right and bottom edges are excluded.
            if(scrx >= 0 && scry >= 0 && scrx < srcw && scry < srch){
                samples[i] = ImageInterpolator
                    .sincIntensity(src, scrx , scry);
            }
        }
    }

    /**
     * Returns the internal array, so writes by callers change the buffer.
     */
    public double[] getSamples() {
        return this.samples;
    }

    /**
     * Row-major index using the last stride, so x must be below the stride.
     */
    public double getSample(int x, int y) {
        return this.samples[y*this.stride + x];
    }

    public int getSize() {
        return this.size;
    }

    public int getStride() {
        return this.stride;
    }

    public int getCount() {
        return this.count;
    }
}
