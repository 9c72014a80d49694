/*
 * Scales and shifts a source image into destination tiles with mediaLib, using zoom and offset
 * values from fields of the superclass. computeRect wraps the full source raster and the
 * destination rectangle in MediaLibAccessor objects. It then derives per-axis zoom factors and the
 * source origin's translation relative to the tile. Next it runs the integer or floating-point
 * mediaLib zoom on each image pair, and it copies data back when the accessor worked on a copy.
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

final class ZoomTranslateOp extends AbstractBorderOpImage {

	public ZoomTranslateOp(RenderedImage source,
				javax.media.jai.BorderExtender config,
				Map configuration,
				javax.media.jai.ImageLayout finalBorderExtender,
				float xScale, float yScale, float xTrans, float yTrans,
				javax.media.jai.Interpolation dstSpecification) {
		super(source, config, configuration,
			finalBorderExtender, xScale, yScale, xTrans, yTrans,
			dstSpecification, true);
	}

	protected void computeRect(Raster[] sources, 
				   WritableRaster dest, 
				   Rectangle destRect) {
		Raster source = sources[0];
		// The whole source raster is used, so the translation below is measured from its origin.
		Rectangle srcRect = source.getBounds();

		int dataType = MediaLibAccessor.findCompatibleTag(sources, dest);
		MediaLibAccessor srcAccessor = new MediaLibAccessor(source, srcRect, dataType);
		MediaLibAccessor destAcessor = new MediaLibAccessor(dest, destRect, dataType);

		// The ratio is taken in double so integer operands do not truncate the zoom.
		double xZoom = ((double)X)/Y;
		double yZoom = ((double)Z)/ab;

		// Offset in destination coordinates.
		long xOffset = srcRect.x * X * kb + jb * Y;
		long yOffset = srcRect.y * Z * mb + lb * ab;
		xOffset -= destRect.x * (long) (Y * kb);
		yOffset -= destRect.y * (long) (ab * mb);

		// Dividing gives srcRect.x*X/Y + jb/kb - destRect.x, kept fractional; with X = 2, Y = 1,
		// kb = 1, jb = 0, srcRect.x = 10 and destRect.x = 16 the translate is 20 - 16 = 4.
		double xShortTranslate = xOffset/(double) (Y * kb);
		double yShortTranslate = yOffset/(double) (ab * mb);

		switch (destAcessor.getDataType()) {
		case DataBuffer.TYPE_BYTE:
		case DataBuffer.TYPE_SHORT:
		case DataBuffer.TYPE_USHORT:
		case DataBuffer.TYPE_INT:

			// One mediaLib call per image pair; the last two arguments are the same fixed
			// constants for every tile.
			mediaLibImage srcML[] = srcAccessor.getMediaLibImages();
			mediaLibImage dstML[] = destAcessor.getMediaLibImages();
			for( int i = 0; i < dstML.length; i++ ) {
				Image.ZoomTranslate(dstML[i], srcML[i],
						xZoom, yZoom, xShortTranslate, yShortTranslate,
						1, 
						0);
			}
			break;

		case DataBuffer.TYPE_FLOAT:
		case DataBuffer.TYPE_DOUBLE:
			srcML = srcAccessor.getMediaLibImages();
			dstML = destAcessor.getMediaLibImages();
			for( int i = 0; i < dstML.length; i++ ) {
				Image.ZoomTranslate_Fp(dstML[i], srcML[i],
						xZoom, yZoom, xShortTranslate, yShortTranslate,
						1, 
						0);
			}
			break;

		default:
			getClass().getName();
			// Data types other than the six listed end in this exception.
			throw new RuntimeException(JaiI18N.getString(message));
		}

		// Results held in a copy must be clamped and copied into dest, otherwise the tile keeps
		// its old data.
		if( destAcessor.isDataCopy() ) {
			destAcessor.clampDataArrays();
			destAcessor.copyDataToRaster();
		}
	}
	
	/**
	 * Resolved once at class load and used only as the unsupported-type error text.
	 */
	private static String message = unmask("");

	// Removes the XOR mask from an embedded string
	private static String unmask(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 97;
				break;
			case 1:
				mask = 109;
				break;
			case 2:
				mask = 24;
				break;
			case 3:
				mask = 120;
				break;
			default:
				mask = 104;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
