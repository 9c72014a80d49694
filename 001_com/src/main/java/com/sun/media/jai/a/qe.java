package com.sun.media.jai.a;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

import javax.media.jai.rd;
import javax.media.jai.yb;

final class qe extends rd {
    private static String errorText = "";

    public qe(RenderedImage source0, RenderedImage source1,
              Map config, yb layout) {
        super(source0, source1, layout, config, true);
        h();
    }

    protected void a(Raster[] sources,
                     WritableRaster dest,
                     Rectangle destRect) {

        int numLines = b_2.a(sources,
                             dest);

        b_2 srcIT = new b_2(sources[0],
                            destRect,
                            numLines);

        b_2 src1IT = new b_2(sources[1],
                             destRect,
                             numLines);
        b_2 dstIT = new b_2(dest,
                            destRect,
                            numLines);
        switch (dstIT.e()) {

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
        mediaLibImage[] sourceImages = srcIT.d();

        mediaLibImage[] sourceImages2 = src1IT.d();

        mediaLibImage[] destImages = dstIT.d();

        // Or the two images together:
        for (int i = 0; i < destImages.length; i++) {
            Image.Or(destImages[i],
                     sourceImages[i],
                     sourceImages2[i]);
        }
        if (!dstIT.f()) {
            return;
        } else {
            dstIT.j();
        }
        dstIT.i();
    }
}
