/*
 * Reads colours from an equirectangular pixel array by sphere angles, so the cube face renderers
 * can use it as their source.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

public class EquirectSampler implements Stitcher {
    // The pixels to sample from.
    int[] pixels;

    int width;

    int height;

    public EquirectSampler(int[] pixels, int width, int height) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
    }

    public int project(double longitude,
                       double latitude) {
        // Longitude runs right to left and latitude top to bottom. With width 2048, longitude π/2
        // gives x 1536; with height 1024, latitude π/2 gives y 512.
        double xsrc = (2 * Math.PI - longitude) * width / (2 * Math.PI);
        double ysrc = (latitude)
                * height / Math.PI;
        int c = 0;
        try {
            c = Resampler.sampleSquaredCubic(pixels, width, height,
                    xsrc, ysrc);
        } catch (ArrayIndexOutOfBoundsException ex) {
            // Positions outside the source give 0.
        }
        return c;
    }

    public int count() {
        return 0;
    }

    public void start() {
    }

    public void stop() {
    }

}
