package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

import javax.media.jai.AreaOpImage;
import javax.media.jai.ImageLayout;
import javax.media.jai.BorderExtender;

/**
 *
 * @see javax.media.jai.AreaOpImage
 *
 */
final class DilateOpImage extends AreaOpImage {

    private static String errorMessage;

    static {
        // XOR-decode the message text.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        errorMessage = new String(chars).intern();
    }
    
    /**
     * Constructor.
     *
     */
    public DilateOpImage(RenderedImage source,
			 BorderExtender config,
			 Map configuration,
			 ImageLayout layout) {
        super(source, layout, configuration, true, config, 1, 1, 1, 1);
    }
    
    /**
     * Performs dilate on a specified rectangle.
     *
     * @param sources          Raster array of the sources.
     * @param dest             Raster of the destination.
     * @param destRect         The destination's bounding box.
     */
    protected void computeRect(Raster[] sources, WritableRaster dest,
                       Rectangle destRect) {
        Raster source = sources[0];
        // get the srcRect from the destRect, by adding dx_l, dx_r, dy_t, dy_b
        Rectangle srcRect = mapDestRect(destRect, 0);
        // Find a common type for source and destination.
 	int type = MediaLibAccessor.findCompatibleTag(sources, dest);
	MediaLibAccessor srcML =
            new MediaLibAccessor(source, srcRect, type, true);

        // Create the destination MediaLibImage array.
        MediaLibAccessor dstML =
            new MediaLibAccessor(dest, destRect, type, true);

        int numBands = getSampleModel().getNumBands();

        // Get the source and destination MediaLibImages.
        mediaLibImage[] srcMLI = srcML.getMediaLibImages();
        mediaLibImage[] dstMLI = dstML.getMediaLibImages();

        // Dilate each image.
        for(int i = 0; i < dstMLI.length; i++) {
            switch(dstML.getDataType()) {
            case DataBuffer.TYPE_BYTE:
            case DataBuffer.TYPE_USHORT:
            case DataBuffer.TYPE_SHORT:
            case DataBuffer.TYPE_INT:
                Image.Dilate4(dstMLI[i],
                                  srcMLI[i]);
                break;

            case DataBuffer.TYPE_FLOAT:
            case DataBuffer.TYPE_DOUBLE:
                Image.Dilate4_Fp(dstMLI[i],
                                     srcMLI[i]);
                break;
            default:
                getClass().getName();
                throw new RuntimeException(JaiI18N.getString(errorMessage));
            }
        }

        // Copy back the destination data if it was copied.
        if (dstML.isDataCopy()) {
            dstML.copyDataToRaster();
        }
    }
}
