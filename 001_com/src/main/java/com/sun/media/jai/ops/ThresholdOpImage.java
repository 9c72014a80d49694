package com.sun.media.jai.ops;

import com.sun.media.jai.internal.CompatibilityUtil;
import com.sun.media.jai.internal.NumericUtil;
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
class ThresholdOpImage extends javax.media.jai.rd {
	private double threshold;

	private static String errorMessage;

	public ThresholdOpImage(RenderedImage source, javax.media.jai.yb layout,
			Map config, double threshold) {
		super(source, prepareImageLayout(source, layout, config), config, true);
		this.threshold = threshold;
	}

	/**
	 * Initializes the image layout with the SampleModel and ColorModel for the
	 * OpImage.
	 */
	private static javax.media.jai.yb prepareImageLayout(RenderedImage src,
			javax.media.jai.yb layout, Map configuration) {
		layout = (layout != null) ? (javax.media.jai.yb) layout.clone()
				: new javax.media.jai.yb();

		SampleModel srcSampleModel = layout.i(src);
		if (!NumericUtil.isPackable(srcSampleModel)) {
			srcSampleModel = new MultiPixelPackedSampleModel(
					DataBuffer.TYPE_BYTE, layout.g(src), layout.h(src), 1);
			layout.a(srcSampleModel);
		}

		ColorModel cm = layout.j(null);
		if (cm == null
				|| !CompatibilityUtil.isCompatible(srcSampleModel, cm))
			layout.a(NumericUtil.createColorModel(
					srcSampleModel, configuration));

		return layout;
	}

	protected void a(Raster[] sources, WritableRaster dst,
			Rectangle destRect) {
		Raster src = sources[0];
		Rectangle srcRect = b(destRect, 0);
		int srcKind = ImageTileBuffer.computeTileKind(sources, src);
		// Binary destination kind
		int dstKind = 0x100;
		dstKind |= dst.getSampleModel().getDataType();

		ImageTileBuffer sBuff = new ImageTileBuffer(src, srcRect, srcKind, false);
		ImageTileBuffer dBuff = new ImageTileBuffer(dst, destRect, dstKind, true);

		switch (sBuff.getKind()) {
		case 0:
		case 1:
		case 2:
		case 3:
			mediaLibImage[] sImg = sBuff.getImages();
			mediaLibImage[] dImg = dBuff.getImages();

			int[] high_used = new int[1];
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
			mediaLibImage[] sImgF = sBuff.getImages();
			mediaLibImage[] dImgF = dBuff.getImages();

			double[] high_Df = new double[] { (double) threshold};
			double[] lowD = new double[] { 1.0D};
			double[] valueD = new double[] { 0.0D};

			for (int i = 0; i < dImgF.length; i++)
				Image.Thresh1_Fp(dImgF[i], sImgF[i], high_Df,
						lowD, valueD);
			break;
		default:
			throw new RuntimeException(Messages.getString(errorMessage));
		}
		if (dBuff.isDirty()) {
			dBuff.commit();
			dBuff.flush();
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
