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
 * An <code>OpImage</code> implementing the invert operation.
 */
final class InvertOpImage extends javax.media.jai.PointOpImage {

    /** Message key for an unsupported data type, decoded at class load. */
    private static String errorKey;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 61;
                break;
            case 1:
                key = 83;
                break;
            case 2:
                key = 127;
                break;
            case 3:
                key = 85;
                break;
            default:
                key = 30;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        errorKey = new String(chars).intern();
    }

    /**
     * Constructs an <code>InvertOpImage</code>.
     *
     * @param source  The source image.
     * @param config  The configuration map.
     * @param layout The destination image layout.
     */
    public InvertOpImage (RenderedImage source,
                          Map config, 
                          javax.media.jai.ImageLayout layout) {
        super(source, layout, config, true);
        permitInPlaceOperation();
    }

    /**
     * Performs the invert operation on the given tile.
     *
     * @param sources  Array of sources tiles.
     * @param dst      The destination tile.
     * @param destRect The rectangle within the tile to be computed.
     */
    protected void computeRect(Raster[] sources,
                     WritableRaster dst,
                     Rectangle destRect) {

        int dataType = MediaLibAccessor.findCompatibleTag(sources, dst);
        MediaLibAccessor sourceImage = new MediaLibAccessor(sources[0], destRect,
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
                Image.Invert(mDst[bandIndex], mSrc[bandIndex]);
            }
            break;

        case DataBuffer.TYPE_FLOAT:
        case DataBuffer.TYPE_DOUBLE:
            for (int bandIndex = 0; bandIndex < mDst.length; bandIndex++) {
                Image.Invert_Fp(mDst[bandIndex], mSrc[bandIndex]);
            }
            break;

        default:
            throw new RuntimeException(
                JaiI18N.getString(errorKey));
        }

        /* Cleanup. */
        if(destImage.isDataCopy()) {
            destImage.clampDataArrays();
            destImage.copyDataToRaster();
        }
    }

}
