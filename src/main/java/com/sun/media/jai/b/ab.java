/*
 * Builds a ci image from a parameter block. Object parameter 0 sets a band count, and the layout
 * hint is checked against that count and may supply two integer values. The int parameters at 1
 * and 2 and the float parameters at 3 to 6 go straight to the ci constructor with the hints and
 * layout.
 */
package com.sun.media.jai.b;

import com.sun.media.jai.complex.RIFUtil;
import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.ImageLayout;

public class ab implements RenderedImageFactory {
    private static String z;

    // XOR-decodes the stored text with a five-value key.
    static {
        char[] e = "".toCharArray();
        {
            // Each char is XORed in place with the key value picked by its index modulo 5, so
            // index 5 reuses the value for index 0; the interned result in z is the text given to
            // bb.a when the band check fails.
            for(int j = e.length, i = 0; j > i;i++) {
            e[i] ^= switch(i%5) {
                case 0 -> 24;
                case 1 -> 124;
                case 2 -> 68;
                case 3 -> 61;
                default -> 52;
            };
            }
        }
        z = new String(e).intern(); 
    }

    /**
     * Create a rendered image from the object parameter, the layout hint and
     * the int and float parameters.  A layout hint whose sample model has a
     * different band count is rejected.
     */
    public RenderedImage create(ParameterBlock block, RenderingHints hints){
        boolean opaque = RIFUtil.a;
        ImageLayout layout = RIFUtil.getImageLayoutHint(hints);
        javax.media.jai.wb rasterBandShape = 
                (javax.media.jai.wb)block.getObjectParameter(0);
        // The band count is b() of object parameter 0, doubled when a() is true: b()=3 with a()
        // true gives 6, and with a() false gives 3.
        int numBands = opaque ? rasterBandShape.b()
                : rasterBandShape.a()
                ? rasterBandShape.b() * 2 : rasterBandShape.b();
        int numPlumBands = 0;
        int layoutOffset = 0;
        int paramBandCount;
        if (opaque) {
            numPlumBands = layout.isValid(256) ? 1 : 0;
            paramBandCount = layout.isValid(1) ? 1 : 0;
        } else {
            // When RIFUtil.a is false, only a layout whose sample model is set (mask 256) is
            // checked; a 3-band sample model against a computed 6 throws.
            if (layout != null && layout.isValid(256)) {
                if (layout.getSampleModel(null).getNumBands() != numBands) {
                    throw new RuntimeException(bb.a(z));
                }
            }
            if (layout == null) {
                paramBandCount = block.getIntParameter(1);
            } else {
                // Masks 1 and 2 mark min X and min Y as set, and those values become the second
                // and third ci arguments; each stays 0 when unset or when there is no layout.
                if (layout.isValid(1))
                    numPlumBands = layout.getMinX((RenderedImage) null);
                if (layout.isValid(2))
                    layoutOffset = layout.getMinY((RenderedImage) null);
                paramBandCount = block.getIntParameter(1);
            }
        }
        int paramTileFactor = block.getIntParameter(2);
        float paramLeftSplay = block.getFloatParameter(3);
        float paramUpperSplay = block.getFloatParameter(4);
        float paramHorizontalCell = block.getFloatParameter(5);
        float paramVerticalCell = block.getFloatParameter(6);
        return new ci(rasterBandShape, numPlumBands, layoutOffset, paramBandCount,
           paramTileFactor, paramLeftSplay, paramUpperSplay, paramHorizontalCell, paramVerticalCell, hints, layout);   
    }
}
