package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

final class BlendOpImage extends javax.media.jai.PointOpImage {

	/**
	 * Image whose data supplies the blend factors.
	 */
	private RenderedImage constImage;

	public BlendOpImage(RenderedImage src0, RenderedImage src1, Map configuration,
			javax.media.jai.ImageLayout layout,
			RenderedImage constImage) {
		super(src0, src1, layout, configuration, true);

		this.constImage = constImage;
	}

	/**
	 * Blends two source images using a third image as the blend factor.
	 */
	protected void computeRect(Raster[] sources, WritableRaster dest, Rectangle destRect) {

		int dataType = MediaLibAccessor.findCompatibleTag(sources, dest);

		MediaLibAccessor srcImage1 = new MediaLibAccessor(sources[0], destRect, dataType);
		MediaLibAccessor srcImage2 = new MediaLibAccessor(sources[1], destRect, dataType);
		MediaLibAccessor dstImage = new MediaLibAccessor(dest, destRect, dataType);

		MediaLibAccessor constantImage = new MediaLibAccessor(
				constImage.getData(destRect), destRect, dataType);

		mediaLibImage[] mlImage1 = srcImage1.getMediaLibImages();
		mediaLibImage[] mlImage2 = srcImage2.getMediaLibImages();
		mediaLibImage[] mlDst = dstImage.getMediaLibImages();
		mediaLibImage[] constDst = constantImage.getMediaLibImages();

		int length = mlDst.length;
		switch (dstImage.getDataType()) {
		case DataBuffer.TYPE_BYTE:
		case DataBuffer.TYPE_USHORT:
		case DataBuffer.TYPE_SHORT:
		case DataBuffer.TYPE_INT:
			for (int i = 0; i < length; i++) {
				Image.Blend(mlDst[i], mlImage1[i], mlImage2[i], constDst[0]);
			}
			break;

		case DataBuffer.TYPE_FLOAT:
		case DataBuffer.TYPE_DOUBLE:
			for (int i = 0; i < length; i++) {
				Image.Blend_Fp(mlDst[i], mlImage1[i], mlImage2[i], constDst[0]);
			}
			break;
		default:
			throw new RuntimeException(
					JaiI18N.getString(decodeString()));
		}
		if (dstImage.isDataCopy()) {
			dstImage.clampDataArrays();
			dstImage.copyDataToRaster();
		}
	}

	private static String decodeString() {

		char[] charArray = "".toCharArray();

		for (int i = 0; i < charArray.length; i++) {
			switch (i % 5) {
			case 0: // We need to switch on the position
				charArray[i] ^= '\u0045';
				break;
			case 1: // in the string.
				charArray[i] ^= '\u003c';
				break;
			case 2:
				charArray[i] ^= '\u0055';
				break;
			case 3:
				charArray[i] ^= '\u0005';
				break;
			default:
				charArray[i] ^= '\u0075';
				break;
			}
		}

		return new String(charArray).intern();
	}
}
