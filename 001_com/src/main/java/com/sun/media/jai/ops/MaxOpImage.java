package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

import javax.media.jai.yb;

final class MaxOpImage extends javax.media.jai.rd {
    public MaxOpImage(RenderedImage source1,
                      RenderedImage source2,
                      Map config,
                      yb layout) {
        super(source1, source2, layout, config, true);

        h();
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
    protected void a(Raster[] sources,
                               WritableRaster dest, Rectangle destRect) {

        // One tag is shared by both sources and the destination, so all three buffers use the same
        // layout.
        int formatTag = ImageTileBuffer.a(sources, dest);
        
        // The sources are wrapped with destRect itself, so source and destination use the same
        // coordinates.
        ImageTileBuffer src1Buf =
            new ImageTileBuffer(sources[0], destRect, formatTag);
        ImageTileBuffer src2Buf =
            new ImageTileBuffer(sources[1], destRect, formatTag);
        ImageTileBuffer dstBuf =
            new ImageTileBuffer(dest, destRect, formatTag);

        mediaLibImage ml_src1[] = src1Buf.d();
        mediaLibImage ml_src2[] = src2Buf.d();
        mediaLibImage ml_dst[] = dstBuf.d();

        // Tags 0 to 3 go to Image.Max and 4 and 5 go to Image.Max_Fp. Any other value computes
        // nothing, yet still reaches the copy back.
        switch (dstBuf.e()) {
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
        if (dstBuf.f()) {
            // j() runs before i(). The lookup operation calls only i().
            dstBuf.j();
            dstBuf.i();
        }
    }
}
