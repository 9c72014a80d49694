/*
 * Bitwise-ORs constant band values into each pixel of one source image through mediaLib. The
 * constructor fixes the per-band constants once, and computeRect then handles one destination
 * rectangle per call. It wraps the source and destination rasters in MediaLibAccessor objects
 * sharing one mediaLib type tag, runs Image.ConstOr on each resulting mediaLib image, and writes
 * the result back to the raster when the accessor worked on a copy.
 */
package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

import javax.media.jai.PointOpImage;
import javax.media.jai.ImageLayout;

/**
 * OpImage that ORs a constant with each pixel of the source image
 * using MediaLib.
 */
final class MedialibConstOrOpImage extends PointOpImage {

    int[] bandMap;

    public MedialibConstOrOpImage(RenderedImage source,
                                  Map configuration,
                                  ImageLayout wRIF,
                                  int[] bandMap) {
        super(source, wRIF, configuration, true);

        // bandMap is run through ArrayUtil.padIntArray against the destination band count, so
        // computeRect reads constants for that many bands.
        this.bandMap = ArrayUtil.padIntArray(bandMap,
            getSampleModel().getNumBands());
        permitInPlaceOperation();
    }

    protected void computeRect(Raster sources[], 
                          WritableRaster dest,
                          Rectangle destRect) {
        Raster source = sources[0];

	int mlibType = MediaLibAccessor.findCompatibleTag(sources, dest);

        MediaLibAccessor src = new MediaLibAccessor(source, destRect,
							  mlibType);
        MediaLibAccessor dst = new MediaLibAccessor(dest,
							  destRect,
							  mlibType);

	// Only the integral tags 0 to 3 reach ConstOr; any other tag fails the whole rectangle with a
	// RuntimeException.
	switch (dst.getDataType()) {
	case 0:
	case 1:
	case 2:
        case 3:
	    break;
	default:
	    String s = getClass().getName();
	    throw new RuntimeException(s + JaiI18N.getString(""));
	}

	mediaLibImage[] srcImages = src.getMediaLibImages();
	mediaLibImage[] dstImages = dst.getMediaLibImages();

	for (int i = 0; i < dstImages.length; i++) {
	    int[] dstBands = dst.getIntParameters(i, bandMap);

            Image.ConstOr(dstImages[i], 
                srcImages[i], dstBands);
	}

	// When the accessor computed into a private copy, the values are clamped and copied into dest;
	// without this the raster would keep its old samples.
	if (dst.isDataCopy()) {
	    dst.clampDataArrays();
	    dst.copyDataToRaster();
	}
    }
}
