/*
 * Renders single cube faces from a PixelSampler into square row-major ARGB int arrays, and fixes
 * the order in which the faces are emitted. Instances come only from create(). Each pixel is
 * sampled at its center, converted from face offsets to a sphere direction through CoordConverter,
 * and stored at a mirrored or flipped position for that face.
 */
package com.ixnelix.panoweaver.interpolation;

import java.awt.Image;

public class CubeProjection extends Projection {
    private CubeProjection() {
    }

    static Projection create() {
        return new CubeProjection();
    }

    public int[] renderSideFace(PixelSampler sampler, int width, int normalDir) {
        int error = Settings.cancelled;
        LonLat lonLat = new LonLat();
        int[] pixels = new int[width * width];
        double mid = width / 2d;

        for (int y = 0; y < width; ++y) {
            // Adding 0.5 samples pixel centers. With width 4, mid is 2, so rows 0 to 3 give -1.5,
            // -0.5, 0.5 and 1.5.
            double ym = y + .5 - mid;
            for (int x = 0; x < width; ++x) {
                double xm = x + .5 - mid;
                // The row offset goes in the position where CubeFaceSampler passes the column
                // offset. The quarter turn that follows then spins the face by normalDir multiples
                // of π/2.
                lonLat = CoordConverter.fromSideFace(mid, ym, xm, lonLat);
                lonLat.lon += normalDir * (Math.PI / 2);
                lonLat.lat += Math.PI / 2;
                int sample = sampler.sample(lonLat.lon, lonLat.lat);
                if (error == 0) {
                    // face 2 is flipped vertically, the others horizontally
                    if (normalDir == 2) {
                        pixels[x + (width - 1 - y) * width] = sample;
                    } else {
                        pixels[width - x - 1 + y * width] = sample;
                    }
                }
                if (error != 0) {
                    return pixels;
                }
            }
            if (error != 0) {
                return pixels;
            }
        }
        return pixels;
    }

    /**
     * The outer loop walks columns. The sign of normalDir both flips the second offset and sets
     * which way latitude moves from π/2, which is how one method covers both poles.
     */
    public int[] renderPoleFace(PixelSampler sampler, int width, int normalDir) {
        int error = Settings.cancelled;
        LonLat lonLat = new LonLat();
        int[] pixels = new int[width * width];
        double mid = width / 2d;

        for (int x = 0; x < width; ++x) {
            double xm = x + .5 - mid;
            for (int y = 0; y < width; ++y) {
                double ym = y + .5 - mid;
                lonLat = CoordConverter.fromPoleFace(mid, xm, -normalDir * ym, lonLat);
                lonLat.lat = Math.PI / 2 + normalDir * lonLat.lat;
                // The grid is stored transposed and mirrored: sample (x, y) lands at row x, column
                // width-1-y.
                pixels[width - y - 1 + x * width] = sampler.sample(lonLat.lon, lonLat.lat);
                if (error != 0) break;
            }
            if (error != 0) break;
        }
        return pixels;
    }

    public Image[] reorderFaces(Image[] imgs) {
        // Output slot i receives imgs[0, 4, 2, 5, 3, 1][i]. The input needs at least six entries
        // or an ArrayIndexOutOfBoundsException is thrown.
        return new Image[]{imgs[0], imgs[4], imgs[2], imgs[5], imgs[3], imgs[1]};
    }
}
