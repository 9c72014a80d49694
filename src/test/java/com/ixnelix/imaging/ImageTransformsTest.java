/*
 * Checks that scaling a grey image with alpha, built on a custom component colour model rather
 * than a standard image type, gives the expected size and keeps its colours.
 */
package com.ixnelix.imaging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;

import org.junit.jupiter.api.Test;

class ImageTransformsTest {

	@Test
	void aGreyAlphaImageOfCustomTypeIsScaled() {
		ColorModel model = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), true, false,
				Transparency.TRANSLUCENT, DataBuffer.TYPE_BYTE);
		BufferedImage grey = new BufferedImage(model, model.createCompatibleWritableRaster(20, 10), false, null);
		// Only the right half, columns 10 to 19, becomes opaque grey 200; the left half keeps the
		// raster's zero samples.
		for (int x = 10; x < 20; x++)
			for (int y = 0; y < 10; y++)
				grey.getRaster().setPixel(x, y, new int[] { 200, 255 });

		BufferedImage scaled = ImageTransforms.scaleBy(grey, 0.1, 0.1, null);

		assertEquals(2, scaled.getWidth());
		// At a tenth, 20 columns become 2, so scaled column 1 stands for source columns 10 to 19,
		// which are all alike.
		assertEquals(grey.getRGB(19, 9), scaled.getRGB(1, 0));
	}
}
