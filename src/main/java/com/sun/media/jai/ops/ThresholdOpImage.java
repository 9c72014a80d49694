/*
 * Turns the source into a one-bit-per-pixel binary image. Before the threshold is stored, the
 * constructor passes the layout through prepareImageLayout, which forces a binary sample model and
 * a compatible color model. computeRect wraps the source and destination rasters in
 * MediaLibAccessor. It then runs the Thresh1 variant that matches the source data type on each
 * image pair. When the accessor worked on a copy, it clamps the result and writes it back into the
 * raster.
 */
package com.sun.media.jai.ops;

import com.sun.media.jai.util.JDKWorkarounds;
import com.sun.media.jai.util.ImageUtil;
import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.MultiPixelPackedSampleModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Map;

/**
 * Produces a binary image by thresholding the source image.
 */
class ThresholdOpImage extends javax.media.jai.PointOpImage {
	private double threshold;

	private static String errorMessage;

	public ThresholdOpImage(RenderedImage source, javax.media.jai.ImageLayout layout,
			Map config, double threshold) {
		super(source, prepareImageLayout(source, layout, config), config, true);
		this.threshold = threshold;
	}

	/**
	 * Initializes the image layout with the SampleModel and ColorModel for the
	 * OpImage.
	 */
	private static javax.media.jai.ImageLayout prepareImageLayout(RenderedImage src,
			javax.media.jai.ImageLayout layout, Map configuration) {
		// Cloning keeps the caller's layout unchanged while the sample and color models are set on
		// it.
		layout = (layout != null) ? (javax.media.jai.ImageLayout) layout.clone()
				: new javax.media.jai.ImageLayout();

		SampleModel srcSampleModel = layout.getSampleModel(src);
		// A non-binary sample model is replaced by a byte-backed packed model with 1 bit per
		// pixel, sized to the layout's tile width and height for src.
		if (!ImageUtil.isBinary(srcSampleModel)) {
			srcSampleModel = new MultiPixelPackedSampleModel(
					DataBuffer.TYPE_BYTE, layout.getTileWidth(src), layout.getTileHeight(src), 1);
			layout.setSampleModel(srcSampleModel);
		}

		ColorModel cm = layout.getColorModel(null);
		// The layout's color model is kept only if it is present and compatible with the sample
		// model; otherwise one is derived from the sample model and the configuration.
		if (cm == null
				|| !JDKWorkarounds.areCompatibleDataModels(srcSampleModel, cm))
			layout.setColorModel(ImageUtil.getCompatibleColorModel(
					srcSampleModel, configuration));

		return layout;
	}

	protected void computeRect(Raster[] sources, WritableRaster dst,
			Rectangle destRect) {
		Raster src = sources[0];
		Rectangle srcRect = mapDestRect(destRect, 0);
		int srcKind = MediaLibAccessor.findCompatibleTag(sources, src);
		// Binary destination kind
		int dstKind = 0x100;
		dstKind |= dst.getSampleModel().getDataType();

		MediaLibAccessor sBuff = new MediaLibAccessor(src, srcRect, srcKind, false);
		MediaLibAccessor dBuff = new MediaLibAccessor(dst, destRect, dstKind, true);

		switch (sBuff.getDataType()) {
		case 0:
		case 1:
		case 2:
		case 3:
			mediaLibImage[] sImg = sBuff.getMediaLibImages();
			mediaLibImage[] dImg = dBuff.getMediaLibImages();

			int[] high_used = new int[1];
			// Example: a threshold of 128.7 truncates to 128, so the high bound passed is 127,
			// while the branch for types 4 and 5 passes 128.7 unchanged.
			high_used[0] = (int) this.threshold - 1;
			int[] low = new int[1];
			low[0] = 1;
			int[] value = new int[1];
			value[0] = 0;

			for (int i = 0; i < dImg.length; i++) {
				Image.Thresh1(dImg[i], sImg[i], high_used,
						low, value);
			}
			break;
		case 4:
		case 5:
			mediaLibImage[] sImgF = sBuff.getMediaLibImages();
			mediaLibImage[] dImgF = dBuff.getMediaLibImages();

			double[] high_Df = new double[] { (double) threshold};
			double[] lowD = new double[] { 1.0D};
			double[] valueD = new double[] { 0.0D};

			for (int i = 0; i < dImgF.length; i++)
				Image.Thresh1_Fp(dImgF[i], sImgF[i], high_Df,
						lowD, valueD);
			break;
		default:
			throw new RuntimeException(JaiI18N.getString(errorMessage));
		}
		// Clamping comes before the data is copied back into dst.
		if (dBuff.isDataCopy()) {
			dBuff.clampDataArrays();
			dBuff.copyDataToRaster();
		}

	}

	// Decodes the error message key.
	static {
		char[] d = "".toCharArray();
		for (int i = 0; d.length > i; i++)
			d[i] = (char) (d[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? '1' : '\020' : '\004' : 'x' : 'T'));

		errorMessage = new String(d).intern();
	}
}
