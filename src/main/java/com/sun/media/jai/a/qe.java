/*
 * Computes the bitwise OR of two source images into a destination through mediaLib, one rectangle
 * at a time. computeRect wraps each raster for the rectangle, checks the data type, ORs each image
 * triple, then writes back only when the accessor worked on a copy.
 */
package com.sun.media.jai.a;

import com.sun.media.jai.ops.MediaLibAccessor;
import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

import javax.media.jai.PointOpImage;
import javax.media.jai.ImageLayout;

final class qe extends PointOpImage {
    private static String errorText = "";

    public qe(RenderedImage source0, RenderedImage source1,
              Map config, ImageLayout layout) {
        super(source0, source1, layout, config, true);
        // Lets the destination raster share storage with a source.
        permitInPlaceOperation();
    }

    protected void computeRect(Raster[] sources,
                     WritableRaster dest,
                     Rectangle destRect) {

        // All three accessors get this one tag, so their image arrays line up by index.
        int numLines = MediaLibAccessor.findCompatibleTag(sources,
                             dest);

        MediaLibAccessor srcIT = new MediaLibAccessor(sources[0],
                            destRect,
                            numLines);

        MediaLibAccessor src1IT = new MediaLibAccessor(sources[1],
                             destRect,
                             numLines);
        MediaLibAccessor dstIT = new MediaLibAccessor(dest,
                            destRect,
                            numLines);
        // Any data type outside these four codes throws before any image is touched.
        switch (dstIT.getDataType()) {

        case 0:
        case 1:
        case 2:
        case 3:
            // ok
            break;
        default:
            throw new RuntimeException(getClass().getName() +
                                       a_2.a(errorText));
        }
        // Setup a loop to iterate over the each set of tiles, the src
        // and destination
        mediaLibImage[] sourceImages = srcIT.getMediaLibImages();

        mediaLibImage[] sourceImages2 = src1IT.getMediaLibImages();

        mediaLibImage[] destImages = dstIT.getMediaLibImages();

        // Or the two images together:
        for (int i = 0; i < destImages.length; i++) {
            Image.Or(destImages[i],
                     sourceImages[i],
                     sourceImages2[i]);
        }
        // When the accessor wrote straight into the raster, results are already in place;
        // otherwise the copied arrays are clamped and copied back.
        if (!dstIT.isDataCopy()) {
            return;
        } else {
            dstIT.clampDataArrays();
        }
        dstIT.copyDataToRaster();
    }
}
