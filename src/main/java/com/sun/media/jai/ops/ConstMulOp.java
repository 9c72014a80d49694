/*
 * Multiplies each band of one source image by its own constant through mediaLib. The constructor
 * stores the scales and allows in-place writes. computeRect wraps source and destination in
 * MediaLibAccessor objects and runs the integer or floating-point multiply on each image pair.
 * When the accessor worked on a copy, it writes the results back.
 */
package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

final class ConstMulOp extends javax.media.jai.PointOpImage {
	private double[] scales;

	public ConstMulOp(RenderedImage source,
			  Map configuration,
			  javax.media.jai.ImageLayout finalBorderExtender,
			  double scalese[]) {
		// The final true asks PointOpImage to cobble sources, so computeRect gets the needed
		// source area as one Raster in sources[0].
		super(source, finalBorderExtender, configuration, true);
		// Sized against the destination band count so computeRect can hand per-band scales to the
		// accessor.
		scales = ArrayUtil.padDoubleArray(scalese, getSampleModel().getNumBands());
		permitInPlaceOperation();
	}

	protected void computeRect(Raster[] sources, 
			WritableRaster dest, 
			Rectangle destRect) {
    		Raster source = sources[0];
		Rectangle srcRect = mapDestRect(destRect, 0);

		// One tag for both rasters keeps source and destination accessors in the same mediaLib
		// type.
		int dataType = MediaLibAccessor.findCompatibleTag(sources, dest);
		MediaLibAccessor srcAccessor = new MediaLibAccessor(source, srcRect, dataType);
		MediaLibAccessor destAcessor = new MediaLibAccessor(dest, destRect, dataType);

		mediaLibImage srcML[] = srcAccessor.getMediaLibImages();
    		mediaLibImage dstML[] = destAcessor.getMediaLibImages();
		double dscales[];

		switch (destAcessor.getDataType()) {
		case DataBuffer.TYPE_BYTE:
		case DataBuffer.TYPE_SHORT:
		case DataBuffer.TYPE_USHORT:
		case DataBuffer.TYPE_INT:

			for( int i = 0; i < dstML.length; i++ ) {
			    // The accessor picks the scale values for image i, because it may expose several
			    // mediaLib images for one raster.
			    dscales = destAcessor.getDoubleParameters(i,scales);
			    Image.ConstMul(dstML[i], srcML[i],
					dscales);
			}
    			break;

    		case DataBuffer.TYPE_FLOAT:
		case DataBuffer.TYPE_DOUBLE:
			for( int i = 0; i < dstML.length; i++ ) {
			    dscales = destAcessor.getDoubleParameters(i,scales);
			    Image.ConstMul_Fp(dstML[i], srcML[i],
					dscales);
			}
    			break;

		default:
			throw new RuntimeException(getClass().getName() + JaiI18N.getString(message));
		}

		// A copying accessor holds the results only in its own buffer, so they are clamped and
		// copied into dest; skipping this leaves the tile unwritten.
		if( destAcessor.isDataCopy() ) {
			destAcessor.clampDataArrays();
			destAcessor.copyDataToRaster();
		}
    	}

	/**
	 * Resolved once at class load and used only in the unsupported-type exception text.
	 */
	private static String message = unmask("");

	// Removes the XOR mask from an embedded string
	private static String unmask(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The key cycles with the index modulo 5, so the pattern repeats every five
			// characters.
			switch (i % 5) {
			case 0:
				mask = 26;
				break;
			case 1:
				mask = 26;
				break;
			case 2:
				mask = 89;
				break;
			case 3:
				mask = 13;
				break;
			default:
				mask = 34;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
