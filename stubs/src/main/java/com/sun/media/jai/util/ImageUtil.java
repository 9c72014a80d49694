/*
 * Stand-in for JAI's com.sun.media.jai.util.ImageUtil (the bundled copy also calls it
 * com.sun.media.jai.i.e, internal.NumericUtil, util.ColorModelUtil, util.SampleModelUtil and
 * util.MathUtil): a colour model for a sample model, filling a raster region with
 * background values, whether a sample model is binary, rounding to int.
 */
package com.sun.media.jai.util;

import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.ComponentSampleModel;
import java.awt.image.IndexColorModel;
import java.awt.image.MultiPixelPackedSampleModel;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Map;

public class ImageUtil {

    // A grey or RGB component colour model (with alpha for 2 and 4 bands), or the
    // black-and-white one of a binary sample model
    public static ColorModel getCompatibleColorModel(SampleModel sampleModel, Map config) {
        int bands = sampleModel.getNumBands();
        if (isBinary(sampleModel)) {
            byte[] bw = {0, (byte) 255};
            return new IndexColorModel(1, 2, bw, bw, bw);
        }
        if (!(sampleModel instanceof ComponentSampleModel) || bands > 4) {
            return null;
        }
        boolean alpha = bands == 2 || bands == 4;
        return new ComponentColorModel(ColorSpace.getInstance(bands < 3 ? ColorSpace.CS_GRAY : ColorSpace.CS_sRGB),
            alpha, false, alpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE, sampleModel.getDataType());
    }

    public static void fillBackground(WritableRaster raster, Rectangle rect, double[] background) {
        Rectangle r = rect.intersection(raster.getBounds());
        double[] pixel = new double[raster.getNumBands()];
        for (int b = 0; b < pixel.length; b++) {
            pixel[b] = background[Math.min(b, background.length - 1)];
        }
        for (int y = r.y; y < r.y + r.height; y++) {
            for (int x = r.x; x < r.x + r.width; x++) {
                raster.setPixel(x, y, pixel);
            }
        }
    }

    // Fills the part of outer that is not in inner
    public static void fillBordersWithBackgroundValues(Rectangle outer, Rectangle inner, WritableRaster raster,
            double[] background) {
        int right = outer.x + outer.width;
        int bottom = outer.y + outer.height;
        int innerRight = inner.x + inner.width;
        int innerBottom = inner.y + inner.height;
        fillBackground(raster, new Rectangle(outer.x, outer.y, outer.width, inner.y - outer.y), background);
        fillBackground(raster, new Rectangle(outer.x, innerBottom, outer.width, bottom - innerBottom), background);
        fillBackground(raster, new Rectangle(outer.x, inner.y, inner.x - outer.x, inner.height), background);
        fillBackground(raster, new Rectangle(innerRight, inner.y, right - innerRight, inner.height), background);
    }

    public static boolean isBinary(SampleModel sampleModel) {
        return sampleModel instanceof MultiPixelPackedSampleModel
            && ((MultiPixelPackedSampleModel) sampleModel).getPixelBitStride() == 1
            && sampleModel.getNumBands() == 1;
    }

    public static int clampRoundInt(double value) {
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, Math.round(value)));
    }
}
