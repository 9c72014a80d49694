/*
 * Builds a rotated image of the rendered source, choosing the cheapest implementation its
 * parameters allow. create rejects layouts or tiles that the MediaLibAccessor path cannot take,
 * then tests whether the angle in degrees is nearly an integer. A zero angle becomes a copy, and a
 * multiple of 90 about a nearly integral origin becomes a BorderOpImage followed by an integer
 * translation. Every other case becomes an affine rotation whose class is chosen by the
 * interpolation type, or null if no type matches.
 */
package com.sun.media.jai.ops;

import com.sun.media.jai.complex.RIFUtil;
import com.sun.media.jai.complex.TranslateOpImage;

import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.Interpolation;
import javax.media.jai.dc;
import javax.media.jai.ec;
import javax.media.jai.fc;
import javax.media.jai.gc;
import javax.media.jai.hc;
import javax.media.jai.JAI;
import javax.media.jai.ImageLayout;
import javax.media.jai.BorderExtender;

/**
 * An <code>RenderedImageFactory</code> for the "Rotate" operation.
 */
public class RotateImageFactory implements RenderedImageFactory {
    /**
     * Decoded once when the class loads, then passed to JAI.create in the branch taken when a
     * layout hint is present.
     */
    private static String operationName = unscramble("");
    /** Constructor. */
    public RotateImageFactory() {}

    /** Reverses the XOR scrambling of a string constant. */
    private static String unscramble(String scrambled) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so running
        // the routine twice returns its input.
        char[] chars = scrambled.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    /**
     * Create a new instance of OpImage in the context of the specified
     * parameters and configuration.
     *
     * @param paramBlock The source an parameters.
     * @param renderHints Optional rendering hints.
     */
    public RenderedImage create(ParameterBlock paramBlock,
                                RenderingHints renderHints) {
        ImageLayout layout = RIFUtil.getImageLayoutHint(renderHints);

        // Parameters 0 and 1 are the origin, 2 is the angle in radians, 3 is the interpolation and
        // 4 is the background values.
        Interpolation interpolation =
            (Interpolation)paramBlock.getObjectParameter(3);
        double[] backgroundValues = (double[])paramBlock.getObjectParameter(4);

	RenderedImage image = paramBlock.getRenderedSource(0);

        // check image layout
        if (!MediaLibAccessor.isMediaLibCompatible(paramBlock, layout) ||
            (!MediaLibAccessor.isMediaLibCompatible(paramBlock, layout)) ||
	    (image.getTileWidth() >= 32768) ||
	    (image.getTileHeight() >= 32768)) {

            // Tiles 32768 or more wide or high are left to other factories.
            return null;
        }
        BorderExtender extender = RIFUtil.getBorderExtenderHint(renderHints);

        // Retrieve the rotation origin.
        float xTrans = paramBlock.getFloatParameter(0);
        float yTrans = paramBlock.getFloatParameter(1);

        // Retrieve the rotation angle in radians and convert it to degrees.
        float xCenter = paramBlock.getFloatParameter(2);
        // Converts the radians in xCenter to degrees; xCenter = π/2 gives 90.0.
        double angle = xCenter * 180.0F / Math.PI;
        double rint = Math.round(angle);
        double arint = Math.abs(rint - angle);
        // The angle counts as integral when it is within 0.0001 of its rounded value, so 89.99999
        // is treated as 90.
        if(arint < 0.0001) {
            // Reduce the integral angle to the range [0, 360).
            int iRot = (int)rint % 360;
            // Java's % keeps the sign of the dividend, so -90 stays -90 and is moved here to 270.
            if(iRot < 0) iRot += 360;

            if(iRot == 0) {
                // A whole-turn rotation only copies the source.
                return new CopyOpImage(image, renderHints, layout);
            }


            // Integral origin.
            int ixTrans = Math.round(xTrans);
            int iyTrans = Math.round(yTrans);

            // The translation shortcut needs a right angle and an origin within 0.0001 of integers
            // in both axes.
            if((iRot % 90) == 0 &&
               Math.abs(xTrans - (float)ixTrans) < 0.0001 &&
               Math.abs(yTrans - (float)iyTrans) < 0.0001) {
                // iRot is nonzero, below 360 and a multiple of 90, so exactly one branch below
                // replaces these initial values.
                int jTrans = -1;
                int kTrans = 0;
                int lTrans = 0;

                int minX = image.getMinX();
                int minY = image.getMinY();
                int maxX = minX + image.getWidth();
                int maxY = minY + image.getHeight();

                // jTrans selects the rotation done by BorderOpImage
                if(iRot == 90) {
                    jTrans = 4;
                    // For an image spanning 0..100 by 0..50 and origin (10,20), this gives kTrans
                    // = 10-(50-20) = -20 and lTrans = 20-(10-0) = 10.
                    kTrans = ixTrans - (maxY - iyTrans);
                    lTrans = iyTrans - (ixTrans - minX);
                } else if(iRot == 180) {
                    jTrans = 5;
                    // Same image and origin: kTrans = 20-100 = -80 and lTrans = 40-50 = -10.
                    kTrans = 2*ixTrans - maxX;
                    lTrans = 2*iyTrans - maxY;
                } else { // iRot == 270
                    jTrans = 6;
                    // Same image and origin: kTrans = 10-(20-0) = -10 and lTrans = 20-(100-10) =
                    // -70.
                    kTrans = ixTrans - (iyTrans - minY);
                    lTrans = iyTrans - (maxX - ixTrans);
                }

                RenderedImage newImage =
                    new BorderOpImage(image,
                                      renderHints,
                                      layout,
                                      jTrans);

                // dx and dy first move newImage's minimum corner to the origin, so kTrans and
                // lTrans fix the final position wherever BorderOpImage placed its bounds.
                int dx = -newImage.getMinX();
                int dy = -newImage.getMinY();

                // Without a layout hint, the integer shift is applied directly by a
                // TranslateOpImage.
                if(layout == null) {
                    return new TranslateOpImage(newImage,
                                                renderHints,
                                                kTrans + dx,
                                                lTrans + dy);
                }

                // With a layout hint, the shift goes through JAI.create instead, using two zero
                // floats, the integer offsets and the interpolation.
                ParameterBlock translatePB = new ParameterBlock();
                translatePB.addSource(newImage);
                translatePB.add(0.0F);
                translatePB.add(0.0F);
                translatePB.add(kTrans + dx);
                translatePB.add(lTrans + dy);
                translatePB.add(interpolation); // Interpolation

                return JAI.create(operationName,
                                          translatePB,
                                          renderHints);

            }

        }

        // Non-integral angles, and right angles about a non-integral origin, reach this affine
        // rotation by xCenter radians about (xTrans, yTrans).
        AffineTransform transform =
            AffineTransform.getRotateInstance((double)xCenter, xTrans, yTrans);

        // Types are tested in this order, so an interpolation that is an instance of several of
        // them takes the first matching branch.
        if (interpolation instanceof ec) {
            return new RotateBicubicOpImage(image, extender,
                                            renderHints, layout,
                                            transform, interpolation, backgroundValues);
        } else if (interpolation instanceof dc) {
            return new AffineOpImage(image, extender,
                                     renderHints, layout,
                                     transform, interpolation, backgroundValues);
        } else if(interpolation instanceof gc ||
		  interpolation instanceof hc) {
            return new RotateBicubic2OpImage(image, extender,
                                             renderHints, layout,
                                             transform, interpolation, backgroundValues);
        } else if (interpolation instanceof fc) {
            return new RotateNearestOpImage(image, extender,
                                            renderHints, layout,
                                            transform, interpolation, backgroundValues);
        }

        // Any other interpolation type yields null.
        return null;
    }
}
