package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

import javax.media.jai.AreaOpImage;
import javax.media.jai.ImageLayout;
import javax.media.jai.BorderExtender;
import javax.media.jai.operator.cd;
import javax.media.jai.operator.r;

final class MaxFilterOpImage extends AreaOpImage {

    /** Index of the mask shape (0 to 3). */
    protected int maskIndex;
    /** An integer specifying the size of the kernel: 3, 5 or 7. */
    protected int kernelSize;
    
       
private static String[] errorMessages={
    unscramble(""),
    unscramble("")
    
};

    /** Reverses the XOR scrambling of a string constant. */
    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    /**
     * Constructor.
     *
     * <p> Creates an MaxFilterOpImage object.
     *
     * @param source The source RenderedImage.
     * @param extender The border extender.
     * @param config The rendering configuration.
     * @param layout The destination image layout.
     * @param maskShape The type of mask.
     * @param maskSize The size of the mask.
     */
    public MaxFilterOpImage(RenderedImage source,
			    BorderExtender extender,
			    Map config,
			    ImageLayout layout,
			    r maskShape,
			    int maskSize) {
	super(source, layout, config, true, extender,
	      (maskSize - 1)/2, (maskSize - 1)/2, maskSize/2, maskSize/2);

	this.maskIndex  = toMaskIndex(maskShape);
	this.kernelSize = maskSize;
    }

    private static int toMaskIndex(r maskShape) {
	if (maskShape.equals(cd.o)) {
	    return 0;
	} else if (maskShape.equals(cd.p)) {
	    return 1;
	} else if (maskShape.equals(cd.q)) {
	    return 2;
	} else if (maskShape.equals(cd.r)) {
	    return 3;
	}
	throw new RuntimeException(JaiI18N.getString(errorMessages[1]));
    }

    /**
     * Performs maximum filtering on a specified rectangle.
     *
     * @param sources an array of source Rasters, guaranteed to provide all
     *                necessary source data for computing the rectangle.
     * @param dest A WritableRaster tile containing the area to be
     *             computed.
     * @param destRect The rectangle within the tile to be computed.
     */
    protected void computeRect(Raster[] sources,
			       WritableRaster dest,
			       Rectangle destRect) {
        Raster source = sources[0];

        Rectangle srcRect = mapDestRect(destRect, 0);

	int fmt = MediaLibAccessor.findCompatibleTag(sources, dest);
	MediaLibAccessor  srcHelper = new MediaLibAccessor(source, srcRect,fmt);
	MediaLibAccessor dataHelper = new MediaLibAccessor(dest, destRect,fmt);

	int numBands = getSampleModel().getNumBands();
	int validBits = (1 << numBands) - 1;

	mediaLibImage[] al1 = srcHelper.getMediaLibImages();
	mediaLibImage[] al2 = dataHelper.getMediaLibImages();
        for (int i=0; i<al2.length; i++) {
	    switch (dataHelper.getDataType()) {
		case 0:
		case 1:
		case 2:
		case 3:
		    if (kernelSize == 3) {
			Image.MaxFilter3x3(al2[i], al1[i]);
		    } else if (kernelSize == 5) {
			Image.MaxFilter5x5(al2[i], al1[i]);
		    } else if (kernelSize == 7) {
			Image.MaxFilter7x7(al2[i], al1[i]);
		    }
		    break;
		case 4:
		case 5:
		    // these kinds use the floating-point filters
		    if (kernelSize == 3) {
			Image.MaxFilter3x3_Fp(al2[i], al1[i]);
		    } else if (kernelSize == 5) {
			Image.MaxFilter5x5_Fp(al2[i], al1[i]);
		    } else if (kernelSize == 7) {
			Image.MaxFilter7x7_Fp(al2[i], al1[i]);
		    }
		    break;
		default:
		this.getClass().getName();
		throw new RuntimeException(JaiI18N.getString(errorMessages[0]));
	    }
	}

	if (dataHelper.isDataCopy()) {
	    dataHelper.copyDataToRaster();
	}
    }
}
