package com.sun.media.jai.ops;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;

import javax.media.jai.BorderExtender;
import javax.media.jai.ImageLayout;

import org.junit.jupiter.api.Test;

class MedialibOpImageTest {
	// A 4 x 3 grey image in tiles of 2 x 2, so that both ops are computed tile by tile
	static BufferedImage grey(int[] samples) {
		BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_BYTE_GRAY);
		image.getRaster().setSamples(0, 0, 4, 3, 0, samples);
		return image;
	}

	static ImageLayout tiles() {
		return new ImageLayout().setTileWidth(2).setTileHeight(2);
	}

	@Test
	void theConstantAddPointOperatorSaturates() {
		BufferedImage source = grey(new int[] {0, 10, 100, 250, 5, 6, 7, 8, 200, 201, 202, 203});
		Raster result = new ConstAddRendered(source, null, tiles(), new double[] {50}).getData();
		assertArrayEquals(new int[] {50, 60, 150, 255, 55, 56, 57, 58, 250, 251, 252, 253},
			result.getSamples(0, 0, 4, 3, 0, (int[]) null));
	}

	@Test
	void theErodeAreaOperatorTakesTheLeastOfEachCrossAcrossTiles() {
		BufferedImage source = grey(new int[] {9, 9, 9, 9, 9, 1, 9, 9, 9, 9, 9, 3});
		Raster result = new Erode4Rendered(source, BorderExtender.createInstance(BorderExtender.BORDER_COPY), null,
			tiles()).getData();
		assertArrayEquals(new int[] {9, 1, 9, 9, 1, 1, 1, 3, 9, 1, 3, 3},
			result.getSamples(0, 0, 4, 3, 0, (int[]) null));
	}
}
