package com.ixnelix.imaging;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ImageUtilsTest {

	@Test
	void anImageIsBuiltOfInterleavedIntSamples() {
		// two pixels of three samples each, the bands in the order of their offsets
		int[] data = { 1, 2, 3, 4, 5, 6 };
		BufferedImage image = ImageUtils.createFromInts(data, new int[] { 0, 1, 2 }, 3, 2, 1);
		assertArrayEquals(new int[] { 4, 5, 6 }, image.getRaster().getPixel(1, 0, (int[]) null));
	}
}
