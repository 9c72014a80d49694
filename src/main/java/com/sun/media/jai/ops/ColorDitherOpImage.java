/*
 * Dithers a source image into a single-band destination by color error diffusion through mediaLib.
 * prepareDestination builds the destination layout from the source and the lookup table: one tile
 * the size of the image, a one-band sample model, and an IndexColorModel filled from the table
 * when none is set. The constructor builds the mediaLib colormap and converts the kernel mask to
 * 16.16 fixed point. Method b then hands those fields to ColorErrorDiffusionMxN for each
 * destination rectangle.
 */
package com.sun.media.jai.ops;

import com.sun.media.jai.util.ImageUtil;
import com.sun.media.jai.util.JDKWorkarounds;
import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;
import com.sun.medialib.mlib.mediaLibImageColormap;

import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.MultiPixelPackedSampleModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Map;

final class ColorDitherOpImage extends javax.media.jai.wd {

	private static final int DITHER_MXN = 16;

	// mediaLib colormap
	protected mediaLibImageColormap colormap;

	// Scale and scaled weights for fixed point color error diffusion

	protected int fixedPointScale;

	/**
	 * Each entry is the mask value times 65536, truncated; a weight of 0.4375 becomes 28672.
	 */
	protected int[] scaledWeights;

	protected int weightX1;
	protected int weightY0;
	protected int weightY1;
	protected int weightX0;

	/**
	 * The caller's layout is cloned, never modified, and a null layout yields a fresh one.
	 */
	static javax.media.jai.ImageLayout prepareDestination(

	javax.media.jai.ImageLayout layout, RenderedImage source, javax.media.jai.lc lut) {

		/**
		 * Create a new object if layout is null; otherwise, clone it.
		 */
		javax.media.jai.ImageLayout dstLayout = layout == null ? new javax.media.jai.ImageLayout() : (javax.media.jai.ImageLayout) layout
				.clone();

		/**
		 * Set the image bounds from the source.
		 */
		dstLayout.setMinX(source.getMinX());
		dstLayout.setMinY(source.getMinY());
		// Tile size equals source size, so the destination is one tile per image.
		dstLayout.setTileWidth(source.getWidth());
		dstLayout.setTileHeight(source.getHeight());

		SampleModel originalSM = dstLayout.getSampleModel(source);

		/*
		 * A single-band lookup table with two entries needs a bilevel
		 * SampleModel.
		 */
		if (lut.i() == 1 && lut.j() == 2 && !ImageUtil
				.isBinary(dstLayout.getSampleModel(source))) {
			/**
			 * Create a compatible bilevel SampleModel
			 */
			originalSM = new MultiPixelPackedSampleModel(DataBuffer.TYPE_BYTE,
					dstLayout.getTileWidth(source), dstLayout.getTileHeight(source), 1);

			// This packed sample model has byte data and 1 bit per pixel, and it is used when
			// lut.i() is 1 and lut.j() is 2.
			dstLayout.setSampleModel(originalSM);
		}

		// The destination has a single band; drop a ColorModel that no longer fits.
		if (originalSM.getNumBands() != 1) {
			originalSM = javax.media.jai.ne.a(originalSM, originalSM.getTransferType(),
					originalSM.getWidth(), originalSM.getHeight(), 1);

			dstLayout.setSampleModel(originalSM);

			ColorModel layoutCM = dstLayout.getColorModel(null);

			if (layoutCM != null && !JDKWorkarounds.areCompatibleDataModels(originalSM,
					layoutCM)) {
				// Clearing the color model bit (512) makes the block below eligible to build a
				// color model from the table.
				dstLayout.unsetValid(512); // color model mask
			}
		}

		/**
		 * If no ColorModel is set, build an IndexColorModel from the lookup
		 * table.
		 */
		if (layout == null || !dstLayout.isValid(512)) {

			// A color model is built only for byte source and destination data when lut.k() is
			// TYPE_BYTE, lut.i() is 3, and the source color model is null or sRGB.
			if (source.getSampleModel().getDataType() == DataBuffer.TYPE_BYTE
					&& originalSM.getDataType() == DataBuffer.TYPE_BYTE
					&& lut.k() == DataBuffer.TYPE_BYTE
					&& lut.i() == 3) {

				ColorModel cm = source.getColorModel();

				if (cm == null || cm.getColorSpace().isCS_sRGB()) {
					int numEntries = lut.j();

					byte[][] colors = new byte[3][256];

					// Each of the three 256-entry arrays has zeros below lut.f(j), then lut.j()
					// table values, then 0xff. Offset 10 with 100 entries gives 0 for 0..9, table
					// data for 10..109, and 0xff for 110..255. off + numEntries must not exceed
					// 256, or the copy loop overruns.
					for (int j = 0; j < 3; j++) {
						byte[] b = colors[j];
						byte[] bcol = lut.a(j);
						int off = lut.f(j);

						int k = off + numEntries;

						for (int i = 0; i < off; i++)
							b[i] = 0;

						for (int i = off; i < k; i++)
							b[i] = bcol[i - off];

						for (int i = k; i < 256; i++)
							b[i] = (byte) 0xff;

					}

					// The color model uses 8 bits and 256 entries, matching the arrays.
					ColorModel destColorModel = new IndexColorModel(8, 256,
							colors[0], colors[1], colors[2]);
					dstLayout.setColorModel(destColorModel);
				}
			}
		}

		return dstLayout;
	}

	public ColorDitherOpImage(RenderedImage source, Map config,
			javax.media.jai.ImageLayout layout,
			javax.media.jai.lc lut,
			javax.media.jai.kc parameters) {
		super(source, config, layout);

		// dimensions stays null unless lut is a javax.media.jai.mc.
		int[] dimensions = null;
		if (lut instanceof javax.media.jai.mc) {
			dimensions = ((javax.media.jai.mc) lut).l();
		}

		int notBinary = ImageUtil.isBinary(sampleModel) ? 1 : 0;

		// After the inversion, notBinary is 1 for a non-binary sampleModel and 0 for a binary one.
		notBinary = notBinary != 0 ? 0 : 1;

		colormap = Image.ColorDitherInit(dimensions, 1, notBinary,
				lut.i(), lut.j(), lut.h(),
				lut.b());

		weightX0 = parameters.c();

		weightX1 = parameters.d();

		weightY0 = parameters.e();

		weightY1 = parameters.f();

		// Scale the kernel data to fixed point
		fixedPointScale = 1 << 16;

		float[] mask = parameters.g();
		scaledWeights = new int[mask.length];

		for (int i = 0; i < scaledWeights.length; i++) {
			scaledWeights[i] = (int) (mask[i] * fixedPointScale);
		}
	}

	protected void b(Raster[] sources, WritableRaster dest, Rectangle destRect) {

		Raster src = sources[0];

		int srcDataType;
		int dstDataType;

		// A binary destination gets its own tag built from its data type.
		if (ImageUtil.isBinary(dest.getSampleModel())) {
			srcDataType = MediaLibAccessor.findCompatibleTag(sources, src);
			// The source tag comes from sources and src alone, while the destination tag is its
			// own data type with bit 0x100 set.
			dstDataType = dest.getSampleModel().getDataType() | 0x100 | 0;
		} else {
			srcDataType = MediaLibAccessor.findCompatibleTag(sources, dest);
			dstDataType = srcDataType;
		}

		MediaLibAccessor srcHelper = new MediaLibAccessor(sources[0],
				destRect, srcDataType, false);

		MediaLibAccessor dstHelper = new MediaLibAccessor(dest, destRect,
				dstDataType, true);

		mediaLibImage[] mlLibSrc = srcHelper.getMediaLibImages();
		mediaLibImage[] mlLibDst = dstHelper.getMediaLibImages();

		// Only the first mediaLib image of each accessor is dithered, using the precomputed
		// colormap and weights.
		Image.ColorErrorDiffusionMxN(mlLibDst[0], mlLibSrc[0], scaledWeights,
				weightX0, weightX1, weightY0, weightY1, DITHER_MXN, colormap);

		// Values are clamped before any copy back to dest.
		if (dstHelper.isDataCopy()) {
			dstHelper.clampDataArrays();
			dstHelper.copyDataToRaster();
		}
	}
}
