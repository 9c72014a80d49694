package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Map;

/**
 * 
 * This class performs a Sobel gradient operation on an image. It takes an
 * <code>RenderedImage</code> as a source and produces a destination image by
 * performing a gradient on the source image.
 * <p>
 * 
 * A border extender may be used to extend the edge of the source
 * image to provide pixels for the area outside the bounds of the image that are
 * needed to compute the outermost rectangle of pixels in the destination image.
 * 
 */
final class SobelOpImage extends javax.media.jai.AreaOpImage {

	/**
	 * The constructor.
	 * 
	 * @param source
	 *            the source <code>RenderedImage</code>.
	 * @param extender
	 *            a border extender, or <code>null</code>.
	 * @param config
	 *            an optional <code>Map</code> of configuration items.
	 * @param layout
	 *            a layout, or <code>null</code>.
	 * @param mask
	 *            the kernel.
	 */
	public SobelOpImage(RenderedImage source, javax.media.jai.BorderExtender extender, Map config,
			javax.media.jai.ImageLayout layout, javax.media.jai.kc mask) {
		super(source, layout, config, true, extender, mask.m(), mask
				.n(), mask.o(), mask.p());
	}

	/**
	 * Performs gradient operation on a specified rectangle.
	 * 
	 * @param sources
	 *            an array of source Rasters.
	 * @param dst
	 *            a WritableRaster containing the area to be computed.
	 * @param destRect
	 *            the rectangle within dst to be processed.
	 */
	protected void computeRect(Raster[] sources, WritableRaster dst,
			Rectangle destRect) {
		Raster src1Ras = sources[0];

		Rectangle src1Rect = mapDestRect(destRect, 0);

		int kind = MediaLibAccessor.findCompatibleTag(sources, dst);
		MediaLibAccessor sBuff = new MediaLibAccessor(src1Ras, src1Rect, kind);
		MediaLibAccessor dBuff = new MediaLibAccessor(dst, destRect, kind);

		SampleModel sm = getSampleModel();
		int numBands = sm.getNumBands();

		int chanMask = (1 << numBands) - 1;
		mediaLibImage[] sImg = sBuff.getMediaLibImages();
		mediaLibImage[] dImg = dBuff.getMediaLibImages();

		for (int i = 0; i < dImg.length; i++) {
			switch (dBuff.getDataType()) {
			case 0:
			case 1:
			case 2:
			case 3:
				Image.Sobel(dImg[i], sImg[i], chanMask, 0);
				break;
			case 4:
			case 5:
				Image.Sobel_Fp(dImg[i], sImg[i], chanMask, 0);
				break;
			default:
				throw new RuntimeException(JaiI18N.getString(errorMessage));
			}
		}
		if (dBuff.isDataCopy())
			dBuff.copyDataToRaster();
	}

	private static String errorMessage;

	// Decodes the error message key.
	static {
		char[] d = "".toCharArray();
		for (int i = 0; d.length > i; i++)
			d[i] = (char) (d[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? '\037' : 'd' : 'c' : '^' : 'y'));

		errorMessage = new String(d).intern();
	}
}
