/*
 * Computes an affine-transformed destination tile by wrapping the source raster and destination
 * rectangle in MediaLibAccessor objects and calling mediaLib's affine routines. The constructor
 * passes everything to AffineBaseOpImage, and method a reads that class's baseMatrix,
 * transformMatrix, useInterpTable, interpTable and interpTableFp. Method a picks one data tag for
 * all rasters, sets the per-tile translation, and calls the integer or floating point routine,
 * with or without a table. It then writes the result back when the accessor worked on a copy.
 */
package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

public class AffineOpImage extends AffineBaseOpImage {
	private static String decodeString() {

		char[] charArray = "".toCharArray();

		for (int i = 0; i < charArray.length; i++) {
			switch (i % 5) {
			case 0: // We need to switch on the position
				charArray[i] ^= '\u0064';
				break;
			case 1: // in the string.
				charArray[i] ^= '\u0013';
				break;
			case 2:
				charArray[i] ^= '\u003d';
				break;
			case 3:
				charArray[i] ^= '\u0043';
				break;
			default:
				charArray[i] ^= '\u006e';
				break;
			}
		}

		return new String(charArray).intern();
	}

	public AffineOpImage(RenderedImage source0, javax.media.jai.BorderExtender extender,
			Map config, javax.media.jai.ImageLayout layout,
			AffineTransform transform, javax.media.jai.Interpolation interp, double[] backgroundValues) {

		super(source0, layout, config, extender, transform, interp,
				backgroundValues);

	}

	protected void a(Raster[] sources, WritableRaster dest, Rectangle destRect) {

		Raster srcRaster = sources[0];

		Rectangle srcRect = srcRaster.getBounds();

		int dataType = MediaLibAccessor.findCompatibleTag(sources, dest);

		MediaLibAccessor srcHelper = new MediaLibAccessor(srcRaster,
				srcRect, dataType);

		MediaLibAccessor dstHelper = new MediaLibAccessor(dest, destRect,
				dataType);

		// Cloning keeps the shared baseMatrix unchanged between tiles, and only entries 2 and 5
		// are overwritten. Entry 2 maps the source raster origin into destination-rectangle
		// coordinates: with transformMatrix x row (1, 0, 5), srcRect.x 10 and destRect.x 12, it
		// becomes 1*10 + 0 + 5 - 12 = 3.
		double[] mlibMatrix = (double[]) baseMatrix.clone();

		// Transform source coordinates

		mlibMatrix[2] = transformMatrix[0] * srcRect.x + transformMatrix[1] * srcRect.y + transformMatrix[2] - destRect.x;
		// The y term is built the same way from the second row and destRect.y, so each tile gets
		// its own offsets.
		mlibMatrix[5] = transformMatrix[3] * srcRect.x + transformMatrix[4] * srcRect.y + transformMatrix[5] - destRect.y;

		// Integer tags use Image.Affine or Image.Affine2, and only the first mediaLib image of
		// each accessor is passed.
		switch (dstHelper.getDataType()) {
		case DataBuffer.TYPE_BYTE:
		case DataBuffer.TYPE_USHORT:
		case DataBuffer.TYPE_SHORT:
		case DataBuffer.TYPE_INT:

			mediaLibImage[] mlibSrc2 = srcHelper.getMediaLibImages();
			mediaLibImage[] mlibDst2 = dstHelper.getMediaLibImages();

			// useInterpTable selects the table-driven routine with interpTable; otherwise the
			// plain routine runs.
			if (useInterpTable) {
				Image.Affine2(mlibDst2[0], mlibSrc2[0], mlibMatrix, 1,
						0, interpTable);
			} else {
				Image.Affine(mlibDst2[0], mlibSrc2[0], mlibMatrix, 1, 0);
			}

			break;
		// Float and double data use the _Fp routines, with interpTableFp in place of interpTable.
		case DataBuffer.TYPE_FLOAT:
		case DataBuffer.TYPE_DOUBLE:

			// Create an image with the source image data for mediaLib
			mediaLibImage[] mlibSrc = srcHelper.getMediaLibImages();
			mediaLibImage[] mlibDst = dstHelper.getMediaLibImages();

			if (useInterpTable) {
				Image.Affine2_Fp(mlibDst[0], mlibSrc[0], mlibMatrix, 1,
						0, interpTableFp);
			} else {
				Image.Affine_Fp(mlibDst[0], mlibSrc[0], mlibMatrix, 1,
						0);
			}

			break;

		// Any other tag throws an Error with a localized message.
		default:

			getClass().getName();
			throw new Error(
					JaiI18N.getString(decodeString()));
		}

		// Copy back result if necessary
		if (dstHelper.isDataCopy()) {
			// Without this step, a result computed into the accessor's separate array would never
			// reach dest.
			dstHelper.copyDataToRaster();
		}
	}
}
