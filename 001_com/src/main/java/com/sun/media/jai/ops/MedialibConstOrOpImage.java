package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

import javax.media.jai.rd;
import javax.media.jai.yb;

/**
 * OpImage that ORs a constant with each pixel of the source image
 * using MediaLib.
 */
final class MedialibConstOrOpImage extends rd {

    int[] bandMap;

    public MedialibConstOrOpImage(RenderedImage source,
                                  Map configuration,
                                  yb wRIF,
                                  int[] bandMap) {
        super(source, wRIF, configuration, true);

        this.bandMap = ArrayUtil.padIntArray(bandMap,
            getSampleModel().getNumBands());
        h();
    }

    protected void a(Raster sources[], 
                          WritableRaster dest,
                          Rectangle destRect) {
        Raster source = sources[0];

	int mlibType = MediaLibImageHelper.getCommonType(sources, dest);

        MediaLibImageHelper src = new MediaLibImageHelper(source, destRect,
							  mlibType);
        MediaLibImageHelper dst = new MediaLibImageHelper(dest,
							  destRect,
							  mlibType);

	switch (dst.getFormat()) {
	case 0:
	case 1:
	case 2:
        case 3:
	    break;
	default:
	    String s = getClass().getName();
	    throw new RuntimeException(s + JaiI18N.getString(""));
	}

	mediaLibImage[] srcImages = src.getImages();
	mediaLibImage[] dstImages = dst.getImages();

	for (int i = 0; i < dstImages.length; i++) {
	    int[] dstBands = dst.getBandMap(i, bandMap);

            Image.ConstOr(dstImages[i], 
                srcImages[i], dstBands);
	}

	if (dst.isDirty()) {
	    dst.prepare();
	    dst.store();
	}
    }
}
