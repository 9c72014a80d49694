/*
 * Computes the per-band mean of each raster handed to accumulateStatistics with mediaLib and adds
 * it into the double[] statistics array shared across calls. Each mean is weighted by the raster's
 * estimated sample count. The constructor only forwards the source, roi, periods and start pixel
 * to StatisticsImage.
 */
package com.sun.media.jai.ops;

import com.sun.media.jai.complex.StatisticsImage;
import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;

/**
 * Accumulates the per-band mean of the sampled source pixels.
 */
final class MeanOpImage extends StatisticsImage {

	public MeanOpImage(RenderedImage source, javax.media.jai.ROI roi,
			int xPeriod, int yPeriod, int startPixelX, int startPixelY) {
		super(source, roi, xPeriod, yPeriod, startPixelX, startPixelY);
	}

	protected void accumulateStatistics(String name, Raster raster,
			Object stats) {
		SampleModel sm = getSourceImage(0).getSampleModel();
		int numBands = sm.getNumBands();

		int tKind = MediaLibAccessor.findCompatibleTag(null, raster);
		MediaLibAccessor sBuff = new MediaLibAccessor(raster, raster.getBounds(), tKind);
		mediaLibImage[] sImg = sBuff.getMediaLibImages();
		double[] meansRaw = new double[numBands];

		// Data types 4 and 5 go to Mean_Fp and 0 through 3 to Mean; any other type throws.
		switch (sBuff.getDataType()) {
		case 4:
		case 5:
			for (int i = 0; i < sImg.length; i++) {
				Image.Mean_Fp(meansRaw, sImg[i]);
			}
			break;
		case 0:
		case 1:
		case 2:
		case 3:
			for (int i = 0; i < sImg.length; i++)
				Image.Mean(meansRaw, sImg[i]);
			break;
		default:
			throw new RuntimeException(JaiI18N.getString(errorMessage));
		}
		double[] means = sBuff.getDoubleParameters(0, meansRaw);

		// Sums build up in place across calls, so stats needs at least numBands entries.
		double[] accStats = (double[]) stats;
		// Example: a 64x32 raster with xPeriod 2 and yPeriod 2 gives 2048 / 4 = 512, so each band
		// adds its mean times 512.
		double scaleFactor = ((double) (raster.getWidth() * raster.getHeight()) / (xPeriod * yPeriod));

		for (int i = 0; i < numBands; i++) {
			accStats[i] += (means[i] * scaleFactor);
		}

	}

	private static String errorMessage;

	// Decodes the error message key.
	static {
		char[] d = "".toCharArray();
		for (int i = 0; d.length > i; i++)
			d[i] = (char) (d[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? ' ' : '[' : '\r' : ')' : 'x'));

		errorMessage = new String(d).intern();
	}
}
