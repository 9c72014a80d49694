/*
 * Picks a native erosion image for a single-band source with a 3x3 kernel whose two offsets are
 * both 1. create first sets a format flag from the two MediaLibAccessor compatibility tests, then
 * checks the kernel geometry and band count, and finally matches the nine kernel values against
 * fixed patterns using the three helpers. Any check that fails returns null instead of an image.
 */
package com.sun.media.jai.ops;

import com.sun.media.jai.complex.RIFUtil;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.kc;
import javax.media.jai.ImageLayout;
import javax.media.jai.BorderExtender;

public class BinaryKernelImageFactory implements RenderedImageFactory {

    /** Constructor */
    public BinaryKernelImageFactory() {}

    /**
     * Create a new instance of OpImage in the context of the specified
     * parameters and configuration.
     *
     * @param paramBlock The source an parameters.
     * @param renderHints Optional rendering hints.
     */
    public RenderedImage create(ParameterBlock paramBlock,
                                RenderingHints renderHints) {
        // The layout hint feeds both the compatibility tests and the erosion image that is built.
        ImageLayout layout = RIFUtil.getImageLayoutHint(renderHints);
        boolean borderFormat;

        // check image layout
        if (MediaLibAccessor.isMediaLibCompatible(paramBlock, layout) &&
            MediaLibAccessor.isMediaLibCompatible(paramBlock, layout)) {
            // When the general test passes, only an all-zeros kernel is accepted later; the binary
            // test is consulted only if this one fails.
            borderFormat = false;
        } else if (MediaLibAccessor.isMediaLibBinaryCompatible(paramBlock, layout)) {
            borderFormat = true;
        } else {
            // The source fits neither format, so no image is produced.
            return null;
        }
        BorderExtender extender = RIFUtil.getBorderExtenderHint(renderHints);

        RenderedImage image = paramBlock.getRenderedSource(0);

        // check kernel info
        kc km = (kc)paramBlock.getObjectParameter(0);

        float[] kernelKeys = null;

        // Every value below is read from the result of q(), not from the parameter object.
        km = km.q();

        int width  = km.c();
        int height = km.d();
        int leftPad   = km.e();
        int topPad    = km.f();
	int bands = image.getSampleModel().getNumBands();

	// For example, a 5x5 kernel or a three-band source returns null here.
	if (leftPad != 1 || topPad != 1 ||  (width != 3) || (height != 3) ||
	    (bands != 1)) {
            return null;
	}
        kernelKeys = km.g();

        // the border format accepts an all-ones kernel, the other an all-zeros one
        if ((borderFormat && isOnesKernel(kernelKeys)) ||
            (!borderFormat && isZeroKernel(kernelKeys))) {
            // For example, nine ones in border format, or nine zeros otherwise, both select
            // Erode8Rendered.
            return new Erode8Rendered(image, extender, renderHints, layout);
        } else if (borderFormat && isCrossKernel(kernelKeys)) {
            // The plus-shaped kernel is accepted only in border format.
            return new Erode4Rendered(image, extender, renderHints, layout);
        } else {
            return null;
        }
    }


    /**
     * True only for the values 0,1,0,1,1,1,0,1,0 at indices 0 to 8, compared by exact float
     * equality.
     */
    private boolean isCrossKernel(float[] kernel) {
        if ((kernel[0] == 0) && (kernel[1] == 1) && (kernel[2] == 0) &&
            (kernel[3] == 1) && (kernel[4] == 1) && (kernel[5] == 1) &&
            (kernel[6] == 0) && (kernel[7] == 1) && (kernel[8] == 0)) {
            return true;
        }
        return false;
    }


    /**
     * True only when all nine values equal exactly 0.
     */
    private boolean isZeroKernel(float[] kernel) {
        if ((kernel[0] == 0) && (kernel[1] == 0) && (kernel[2] == 0) &&
            (kernel[3] == 0) && (kernel[4] == 0) && (kernel[5] == 0) &&
            (kernel[6] == 0) && (kernel[7] == 0) && (kernel[8] == 0)) {
            return true;
        }
        return false;
    }


    /**
     * True only when all nine values equal exactly 1.
     */
    private boolean isOnesKernel(float[] kernel) {
        if ((kernel[0] == 1) && (kernel[1] == 1) && (kernel[2] == 1) &&
            (kernel[3] == 1) && (kernel[4] == 1) && (kernel[5] == 1) &&
            (kernel[6] == 1) && (kernel[7] == 1) && (kernel[8] == 1)) {
            return true;
        }
        return false;
    }

}
