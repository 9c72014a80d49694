/*
 * Builds the rendered image for a dithering request from a parameter block. create reads the
 * source and two object parameters, then uses the second parameter and the source's band count to
 * choose between an ImageAdapter and a ComplexOpImage. On the adapter path, a source whose width
 * or height is not a positive power of two is first padded through JAI.create, using the operation
 * name set by the static initializer when the class loads.
 */
package com.sun.media.jai.ops;

import com.sun.media.jai.complex.ComplexOpImage;
import com.sun.media.jai.complex.RIFUtil;
import com.sun.media.jai.util.MathJAI;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;

import javax.media.jai.JAI;
import javax.media.jai.tb;
import javax.media.jai.ImageLayout;
import javax.media.jai.BorderExtender;
import javax.media.jai.operator.wb;

public class DitherRIF implements RenderedImageFactory {
    /**
     * Constructor.
     */
    public DitherRIF() {}


    /**
     * Creates the dithering image in the rendered layer.
     * This method satisfies the implementation of RIF.
     *
     * @param paramBlock  The source image and parameters encapsulated in a
     * <CODE>ParameterBlock</CODE>.
     */
    public RenderedImage create(ParameterBlock paramBlock, 
				RenderingHints renderHints) {
	ImageLayout layout = RIFUtil.getImageLayoutHint(renderHints);
	ParameterBlock pb = new ParameterBlock();
	if(!MediaLibAccessor.isMediaLibCompatible(pb)){
	    return null;
	}

	RenderedImage source = paramBlock.getRenderedSource(0);
	tb config = (tb)paramBlock.getObjectParameter(0);
	tb type = (tb)paramBlock.getObjectParameter(1);

	// Any value of the second parameter other than wb.r is treated as indexed.
	boolean isOrdereded = type.equals(wb.r);
	boolean isIndexed = !isOrdereded;

	int numBands = source.getSampleModel().getNumBands();
	boolean useAdapter;
	// The adapter is used only for an indexed source with 2 bands or an ordered source with 1
	// band, and then only if ImageAdapter accepts its sample model; every other case goes to
	// ComplexOpImage.
	if (isIndexed && numBands == 2) {
	    useAdapter = ImageAdapter.isCompatible(source.getSampleModel());
	} else if (isOrdereded && numBands == 1) {
	    useAdapter = ImageAdapter.isCompatible(source.getSampleModel());
	} else {
	    useAdapter = false;
	}
	
        if (useAdapter) {
	    int width = source.getWidth();
	    int height = source.getHeight();
	    
	    // Padding adds columns and rows only on the right and bottom, filled by a zero-valued
	    // border extender; for a 100 by 200 source, 128 - 100 = 28 columns and 256 - 200 = 56 rows
	    // are added.
	    if(!MathJAI.isPositivePowerOf2(width) ||
	       !MathJAI.isPositivePowerOf2(height)) {
                // Pad the image on the right/bottom to power-of-two sizes.
		ParameterBlock padBlock = new ParameterBlock();
		padBlock.addSource(source);
		padBlock.add(0);
		padBlock.add(MathJAI.nextPositivePowerOf2(width) - width);
		padBlock.add(0);
		padBlock.add(MathJAI.nextPositivePowerOf2(height) - height);
                padBlock.add(BorderExtender.createInstance(0));
		source = JAI.create(opName, padBlock, null);
	    }
	    
	    return new ImageAdapter(source, renderHints, layout, type, true, config);
        }else{
	    // The integer for the binding comes from the first object parameter's b() accessor and is
	    // boxed here.
	    ProjectBinding uArgs = new ProjectBinding(true,
					      new Integer(config.b()), 
					      2);

	    return new ComplexOpImage(source, renderHints, layout, type, uArgs);
	}
    }

    // Operation name used for the padding step, decoded at class load.
    private static String opName;

    static {
        char[] chars = "".toCharArray();
        // Each character is XORed with a key chosen by its index modulo 5 from a fixed cycle of
        // five values, so the result depends on each character's position.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        opName = new String(chars).intern();
    }
}
