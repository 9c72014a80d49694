package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

import javax.media.jai.ImageLayout;

final class MaxOpImage extends javax.media.jai.PointOpImage {
    public MaxOpImage(RenderedImage source1,
                      RenderedImage source2,
                      Map config,
                      ImageLayout layout) {
        super(source1, source2, layout, config, true);

        permitInPlaceOperation();
    }

    /**
     * Create a single tile representing the specified rectangle from the
     * provided raster.
     *
     * @param sources  Sources of the image to be computed.
     * @param dest     The <code>WritableRaster</code> tile representing the
     *                 area to be calculated.
     * @param destRect The <code>Rectangle</code> within this
     *                 <code>OpImage</code> to be calculated.
     */
    protected void computeRect(Raster[] sources,
                               WritableRaster dest, Rectangle destRect) {

        // One tag is shared by both sources and the destination, so all three buffers use the same
        // layout.
        int formatTag = MediaLibAccessor.findCompatibleTag(sources, dest);
        
        // The sources are wrapped with destRect itself, so source and destination use the same
        // coordinates.
        MediaLibAccessor src1Buf =
            new MediaLibAccessor(sources[0], destRect, formatTag);
        MediaLibAccessor src2Buf =
            new MediaLibAccessor(sources[1], destRect, formatTag);
        MediaLibAccessor dstBuf =
            new MediaLibAccessor(dest, destRect, formatTag);

        mediaLibImage ml_src1[] = src1Buf.getMediaLibImages();
        mediaLibImage ml_src2[] = src2Buf.getMediaLibImages();
        mediaLibImage ml_dst[] = dstBuf.getMediaLibImages();

        // Tags 0 to 3 go to Image.Max and 4 and 5 go to Image.Max_Fp. Any other value computes
        // nothing, yet still reaches the copy back.
        switch (dstBuf.getDataType()) {
        case 2:
        case 0:
        case 1:
        case 3:
            // use mediaLib
            for (int i = 0; i < ml_dst.length; i++) {
                Image.Max(ml_dst[i], ml_src1[i], ml_src2[i]);
            }
            break;
        case 5:
        case 4:
            // use mediaLib
            for (int i = 0; i < ml_dst.length; i++) {
                Image.Max_Fp(ml_dst[i], ml_src1[i], ml_src2[i]);
            }
            break;

        default:
            break;
        }

        // Put buffered data back to the destination.
        if (dstBuf.isDataCopy()) {
            // j() runs before i(). The lookup operation calls only i().
            dstBuf.clampDataArrays();
            dstBuf.copyDataToRaster();
        }
    }
}
