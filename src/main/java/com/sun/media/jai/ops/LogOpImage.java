package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

/**
 * An <code>OpImage</code> implementing the log operation.
 */
final class LogOpImage extends javax.media.jai.PointOpImage {

    /** Message key for an unsupported data type, decoded at class load. */
    private static String errorKey;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 2;
                break;
            case 1:
                key = 51;
                break;
            case 2:
                key = 48;
                break;
            case 3:
                key = 11;
                break;
            default:
                key = 78;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        errorKey = new String(chars).intern();
    }

    /**
     * Constructs an <code>LogOpImage</code>.
     *
     * @param source  The source image.
     * @param config  The configuration map.
     * @param layout The destination image layout.
     */
    public LogOpImage (RenderedImage source,
                       Map config, 
                       javax.media.jai.ImageLayout layout) {
        super(source, layout, config, true);
        permitInPlaceOperation();
    }

    /**
     * Performs the log operation on a specified rectangle.
     *
     * @param sources  The source tiles.
     * @param dst      The tile containing the rectangle to be computed.
     * @param destRect The rectangle within the tile to be computed.
     *
     */
    protected void computeRect(Raster[] sources,
                     WritableRaster dst,
                     Rectangle destRect) {
        Raster source = sources[0];
	Rectangle srcRect = mapDestRect(destRect, 0);

	int dataType = MediaLibAccessor.findCompatibleTag(sources, dst);
	MediaLibAccessor sourceImage = new MediaLibAccessor(source, srcRect,
                                               dataType);
        MediaLibAccessor destImage = new MediaLibAccessor(dst, destRect, dataType);
	mediaLibImage[] mSrc = sourceImage.getMediaLibImages();
	mediaLibImage[] mDst = destImage.getMediaLibImages();

	switch (destImage.getDataType()) {
	case DataBuffer.TYPE_BYTE:
	case DataBuffer.TYPE_SHORT:
	case DataBuffer.TYPE_USHORT:
	case DataBuffer.TYPE_INT:
	    for (int bandIndex = 0; bandIndex < mDst.length; bandIndex++) {
		Image.Log(mDst[bandIndex], mSrc[bandIndex]);
	    }
	    break;

	case DataBuffer.TYPE_FLOAT:
	case DataBuffer.TYPE_DOUBLE:
	    for (int bandIndex = 0; bandIndex < mDst.length; bandIndex++) {
		Image.Log_Fp(mDst[bandIndex], mSrc[bandIndex]);
	    }
	    break;

	default:
	    throw new RuntimeException(getClass().getName() +
                                       JaiI18N.getString(errorKey));
	}

	/* Cleanup. */
	if(destImage.isDataCopy()) {
	    destImage.clampDataArrays();
	    destImage.copyDataToRaster();
        }
    }
}
