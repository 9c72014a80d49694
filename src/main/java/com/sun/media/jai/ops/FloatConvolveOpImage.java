package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

/**
  * An <code>OpImage</code> class for performing a separable
  * 2-dimensional convolution on a source image using mediaLib.
  *
  * <p>Some data types are convolved with an integer version of the
  * kernel together with a scaling factor, the others with the kernel
  * in double precision.  Kernels of width 3, 5 and 7 are handled.
  */
final class FloatConvolveOpImage extends javax.media.jai.AreaOpImage {
    /** The convolution kernel. */
    protected javax.media.jai.kc kernel;

    /** The width of the kernel. */
    private int kernelWidth;

    /** The height of the kernel. */
    private int kernelHeight;

    /** The kernel in X direction in floating point. */
    float[] xKernel;

    /** The kernel in Y direction in floating point. */
    float[] yKernel;

    /** The kernel in X direction in double. */
    double[] xKernelDouble;

    /** The kernel in Y direction in double. */
    double[] yKernelDouble;

    /** The kernel in X direction in mediaLib integer format. */
    int[] xKernelFixed;

    /** The kernel in Y direction in mediaLib integer format. */
    int[] yKernelFixed;

    /** The kernel scale factor; -1 until it has been computed. */
    int scale = -1;

    /** Lookup key of the message used for unsupported data types. */
    private static String messageKey;

    static {
	// Undo the XOR masking of the message key.
	char[] chars = "".toCharArray();
	for (int i = 0; i < chars.length; i++) {
	    int mask;
	    switch (i % 5) {
	    case 0:
		mask = 27;
		break;
	    case 1:
		mask = 125;
		break;
	    case 2:
		mask = 88;
		break;
	    case 3:
		mask = 24;
		break;
	    default:
		mask = 124;
		break;
	    }
	    chars[i] = (char) (chars[i] ^ mask);
	}
	messageKey = new String(chars).intern();
    }

    /**
     * Creates the convolution image.
     *
     * @param source a RenderedImage.
     * @param extender a border extender, or null.
     * @param config Configuration appropriate for this operation.
     * @param layout The destination image layout.
     * @param kernel The convolution kernel.
     */
    public FloatConvolveOpImage(RenderedImage source,
				javax.media.jai.BorderExtender extender,
				Map config,
				javax.media.jai.ImageLayout layout,
				javax.media.jai.kc kernel) {
	super(source,
	      layout,
	      config,
	      true,
	      extender,
	      kernel.m(),
	      kernel.n(),
	      kernel.o(),
	      kernel.p());

	// Save kernel as provided.
	this.kernel = kernel;

	// Set the kernel size variables.
	this.kernelWidth = kernel.c();
	this.kernelHeight = kernel.d();

	// Get the kernel in floating point number and separable
	this.xKernel = kernel.h();
	this.yKernel = kernel.i();
	xKernelDouble = new double[xKernel.length];
	for (int i = 0; i < xKernel.length; i++) {
	    xKernelDouble[i] = xKernel[i];
	}
	yKernelDouble = new double[yKernel.length];
	for (int i = 0; i < yKernel.length; i++) {
	    yKernelDouble[i] = yKernel[i];
	}
	
	xKernelFixed = new int[xKernel.length];
	yKernelFixed = new int[yKernel.length];
    }

    /**
     * Converts the kernel to the integer form used by mediaLib and
     * stores the resulting scale, unless that was done before.
     */
    private synchronized void computeScale(int formatTag){
	if (scale == -1) {
	    int dataType =
		MediaLibAccessor.getMediaLibDataType(formatTag);
	    scale = Image.SConvKernelConvert(xKernelFixed, yKernelFixed,
					       xKernelDouble, yKernelDouble,
					       kernelWidth, kernelHeight,
					       dataType);
	}
    }

    /**
     * Convolves a rectangle of the input data and computes a rectangle
     * of output image data.
     *
     * @param sources      an array whose first element is a Raster
     *                     of image data to be convolved with the kernel.
     * @param dest         the WritableRaster where computed output data
     *                     is written.
     * @param destRect     the Rectangle within the destination where the
     *                     output data is to be written.
     */
    protected void computeRect(Raster[] sources,
			       WritableRaster dest,
			       Rectangle destRect) {
	// Retrieve the single source Raster.
	Raster source = sources[0];

	// Retrieve the required source bounding box.
	Rectangle srcRect = mapDestRect(destRect, 0);

	int formatTag = MediaLibAccessor.findCompatibleTag(sources,
								    dest);

	// Wrap the source and destination rasters as mediaLib images
	MediaLibAccessor sourceWrapper =
	    new MediaLibAccessor(source, srcRect, formatTag);
	MediaLibAccessor destRectWrapper = new MediaLibAccessor(dest, destRect, formatTag);

	int numBands = getSampleModel().getNumBands();
	
	mediaLibImage[] sourceML = sourceWrapper.getMediaLibImages();
	mediaLibImage[] destRectML =
	    destRectWrapper.getMediaLibImages();

	// Do convolution for each image (2D).
	for (int i=0; i<destRectML.length; i++) {
	    int chType = destRectWrapper.getDataType();
	    switch(chType) {
	    // Data types convolved with the integer kernel.
	    case 0:
	    case 1:
	    case 2:
	    case 3:
		{
		    if (scale == -1) {
			computeScale(formatTag);
		    }

		    switch (kernelWidth) {
		    case 3:
			Image.SConv3x3(destRectML[i],
					 sourceML[i],
					 xKernelFixed,
					 yKernelFixed,
					 scale,
					 (1 << numBands)-1,
					 0);
			break;
		    case 5:
			Image.SConv5x5(destRectML[i],
					 sourceML[i],
					 xKernelFixed,
					 yKernelFixed,
					 scale,
					 (1 << numBands)-1,
					 0);
			break;
		    case 7:
			Image.SConv7x7(destRectML[i],
					 sourceML[i],
					 xKernelFixed,
					 yKernelFixed,
					 scale,
					 (1 << numBands)-1,
					 0);
			break;
		    }
		}
		break;

	    case 4:
	    case 5:
		{
		    // Floating point convolution
		    switch (kernelWidth) {
		    case 3:
			Image.SConv3x3_Fp(destRectML[i],
					    sourceML[i],
					    xKernelDouble,
					    yKernelDouble,
					    (1 << numBands)-1,
					    0);
			break;
		    case 5:
			Image.SConv5x5_Fp(destRectML[i],
					    sourceML[i],
					    xKernelDouble,
					    yKernelDouble,
					    (1 << numBands)-1,
					    0);
			break;
		    case 7:
			Image.SConv7x7_Fp(destRectML[i],
					    sourceML[i],
					    xKernelDouble,
					    yKernelDouble,
					    (1 << numBands)-1,
					    0);
			break;
		    }
		}
		break;

	    default:
		String className = this.getClass().getName();
		throw new RuntimeException(JaiI18N.getString(messageKey));
	    }
	}

	if (destRectWrapper.isDataCopy()) {
	    destRectWrapper.copyDataToRaster();
	}
    }
}
