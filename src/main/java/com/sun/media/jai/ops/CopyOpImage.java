/*
 * Copies source pixels into each destination rectangle through mediaLib. The source and
 * destination rasters are wrapped with one shared data tag, Image.Copy runs on each image pair,
 * and the data is written back when needed.
 */
package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

final class CopyOpImage extends javax.media.jai.PointOpImage {

	public CopyOpImage(RenderedImage source, Map config, javax.media.jai.ImageLayout layout) {
		super(source, layout, config, true);
	}

	protected void computeRect(Raster[] source, WritableRaster dest,
			Rectangle destRect) {

		int dataType = MediaLibAccessor.findCompatibleTag(source, dest);

		MediaLibAccessor srcHelper = new MediaLibAccessor(source[0],
				destRect, dataType);
		MediaLibAccessor dstHelper = new MediaLibAccessor(dest, destRect,
				dataType);

		mediaLibImage[] mlibSrc = srcHelper.getMediaLibImages();
		mediaLibImage[] mlibDst = dstHelper.getMediaLibImages();

		// The loop runs over the destination images, so the source accessor must supply at least
		// as many images.
		for (int i = 0; i < mlibDst.length; i++) {
			Image.Copy(mlibDst[i], mlibSrc[i]);
		}

		// Without the copy back, a result held in a separate array would not reach dest.
		if (dstHelper.isDataCopy()) {
			dstHelper.copyDataToRaster();
		}
	}
}
