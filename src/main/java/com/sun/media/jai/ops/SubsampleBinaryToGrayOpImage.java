package com.sun.media.jai.ops;

import com.sun.media.jai.complex.BinarySubsampleOpImage;
import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

/**
 * An <code>OpImage</code> that subsamples a binary source image
 * to a gray image.
 */
class SubsampleBinaryToGrayOpImage extends BinarySubsampleOpImage {

    /** Message key for an unsupported data type, decoded at class load. */
    private static String errorKey;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 55;
                break;
            case 1:
                key = 33;
                break;
            case 2:
                key = 53;
                break;
            case 3:
                key = 85;
                break;
            default:
                key = 7;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        errorKey = new String(chars).intern();
    }

    public SubsampleBinaryToGrayOpImage(RenderedImage source,
                                        javax.media.jai.ImageLayout layout,
                                        Map config,
                                        float horizontalSubsampleRate,
                                        float verticalSubsampleRate) {

        super(source, layout, config,
              horizontalSubsampleRate, verticalSubsampleRate);
    }

    /**
     * Returns the source bounds required to compute a destination
     * rectangle, enlarged by the block size and clipped to the source.
     *
     * @param destRect The <code>Rectangle</code> in destination
     *        coordinates.
     * @param sourceIndex The index of the source image.
     *
     * @return A <code>Rectangle</code> indicating the source bounds
     *         required to compute <code>destRect</code>.
     *
     */
    protected Rectangle d(Rectangle destRect,
                          int sourceIndex) {
        Rectangle sourceRect = super.d(destRect, sourceIndex);

        sourceRect.width += (int)blockWidth;
        sourceRect.height += (int)blockHeight;

        return sourceRect.intersection(
            getSourceImage(0).getBounds());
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
        Rectangle srcRect = source.getBounds();

	// Source tag: destination data type with the 0x100 flag set.
	int dataType = dst.getSampleModel().getDataType() | 0x100;
	int requiredCapacity = 
            MediaLibAccessor.findCompatibleTag(null, dst);
        MediaLibAccessor sourceImage = new MediaLibAccessor(source, srcRect,
                                                          dataType, true);
        MediaLibAccessor destImage = new MediaLibAccessor(dst, destRect,
                                                        requiredCapacity);

        switch (destImage.getDataType()) {

        case DataBuffer.TYPE_BYTE:
        case DataBuffer.TYPE_SHORT:
        case DataBuffer.TYPE_USHORT:
        case DataBuffer.TYPE_INT:
            mediaLibImage[] sourceML = sourceImage.getMediaLibImages();
	    mediaLibImage[] destML = destImage.getMediaLibImages();

	    for (int bandIndex = 0; bandIndex < destML.length; bandIndex++) {
		Image.SubsampleBinaryToGray(destML[bandIndex],
							 sourceML[bandIndex],
							 scaleX,
							 scaleY,
							 lutGray);
	    }
            break;

        case DataBuffer.TYPE_FLOAT:
        case DataBuffer.TYPE_DOUBLE:
        default:
            throw new RuntimeException(JaiI18N.getString(errorKey));
        }

        /* Cleanup. */
        if(destImage.isDataCopy()) {
	    destImage.clampDataArrays();
	    destImage.copyDataToRaster();
        }
    }
}
