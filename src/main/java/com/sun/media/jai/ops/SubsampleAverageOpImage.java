/*
 * Computes each destination rectangle of an averaging subsample by handing the source tile and the
 * destination rectangle to medialib. The constructor passes everything to the superclass, which
 * supplies the scaleX and scaleY factors read here. Method a wraps both rasters in
 * MediaLibAccessor objects that share one compatible tag. It then calls the integer or the
 * floating-point medialib routine, depending on the destination's data type.
 */
package com.sun.media.jai.ops;

import com.sun.media.jai.complex.AverageSubsampleOpImage;
import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

/**
 * An <code>OpImage</code> that averages input pixels to a single
 * pixel for the <code>SubsampleAverage</code> operation.
 */
public class SubsampleAverageOpImage extends AverageSubsampleOpImage {

    public SubsampleAverageOpImage(RenderedImage source,
                                   javax.media.jai.ImageLayout layout,
                                   Map config,
                                   double scaleX,
                                   double scaleY) {
        super(source, layout, config, scaleX, scaleY);
    }

    /**
     * Subsamples the given tile.
     *
     * @param sources An array of source tiles.
     * @param dst The destination tile.
     * @param destRect The bounding box and location within the tile to be
     *        computed.
     */
    protected void a(Raster[] sources,
                     WritableRaster dst,
                     Rectangle destRect) {
        Raster source = sources[0];
        // The whole source tile is wrapped, not a rectangle mapped from destRect, so medialib
        // reads every source pixel of the tile.
        Rectangle srcRect = source.getBounds();

        // One tag, derived from both the source and destination rasters, is given to both
        // accessors so that they agree on the data layout.
        int dataType = MediaLibAccessor.findCompatibleTag(sources, dst);
        MediaLibAccessor sourceImage = new MediaLibAccessor(source, srcRect,
                                               dataType);
        MediaLibAccessor destImage = new MediaLibAccessor(dst, destRect, dataType);

        switch (destImage.getDataType()) {
        case DataBuffer.TYPE_BYTE:
        case DataBuffer.TYPE_SHORT:
        case DataBuffer.TYPE_USHORT:
        case DataBuffer.TYPE_INT:
            mediaLibImage[] sourceML = sourceImage.getMediaLibImages();

            Image.SubsampleAverage(destImage.getMediaLibImages()[0], sourceML[0],
                                            scaleX, scaleY);
            break;

        case DataBuffer.TYPE_FLOAT:
        case DataBuffer.TYPE_DOUBLE:
            sourceML = sourceImage.getMediaLibImages();

            Image.SubsampleAverage_Fp(destImage.getMediaLibImages()[0], sourceML[0],
                                               scaleX, scaleY);
            break;

        // Any other data type computes nothing here, and no exception is thrown.
        default:
        }

        /* Cleanup. */
        if(destImage.isDataCopy()) {
            // When the accessor worked on a copy rather than the raster's own data, the results
            // must be written back or the tile keeps its old samples. Here the copy is written
            // back with no clamping step before it.
            destImage.copyDataToRaster();
        }
    }
}
