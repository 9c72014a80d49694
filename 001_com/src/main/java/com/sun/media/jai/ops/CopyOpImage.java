package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

final class CopyOpImage extends javax.media.jai.rd {

	public CopyOpImage(RenderedImage source, Map config, javax.media.jai.yb layout) {
		super(source, layout, config, true);
	}

	protected void a(Raster[] source, WritableRaster dest,
			Rectangle destRect) {

		int dataType = MediaLibImageHelper.findCompatibleTag(source, dest);

		MediaLibImageHelper srcHelper = new MediaLibImageHelper(source[0],
				destRect, dataType);
		MediaLibImageHelper dstHelper = new MediaLibImageHelper(dest, destRect,
				dataType);

		mediaLibImage[] mlibSrc = srcHelper.getMediaLibImages();
		mediaLibImage[] mlibDst = dstHelper.getMediaLibImages();

		for (int i = 0; i < mlibDst.length; i++) {
			Image.Copy(mlibDst[i], mlibSrc[i]);
		}

		if (dstHelper.isDataCopy()) {
			dstHelper.copyDataToRaster();
		}
	}
}
