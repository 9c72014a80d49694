package com.ixnelix.image.interpolation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ResamplerTest {
	// A 3x2 image whose four corners differ, scaled to 7x5 the way the resamplers' main methods
	// scale: each target pixel samples the source at (x / scaleX, y / scaleY).
	static final int[] CORNERS = { 0xffc00000, 0xff00c000, 0xff0000c0, 0xffc0c000 };

	interface Sampler {
		int sample(BufferedImage image, double x, double y);
	}

	static BufferedImage scale(BufferedImage source, int width, int height, Sampler sampler) {
		BufferedImage target = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		double scaleX = width / (double) source.getWidth();
		double scaleY = height / (double) source.getHeight();
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				target.setRGB(x, y, sampler.sample(source, x / scaleX, y / scaleY));
		return target;
	}

	@Test
	void theScaledImageKeepsItsCornerPixels() {
		BufferedImage source = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 2; y++)
			for (int x = 0; x < 3; x++)
				source.setRGB(x, y, 0xff808080);
		source.setRGB(0, 0, CORNERS[0]);
		source.setRGB(2, 0, CORNERS[1]);
		source.setRGB(0, 1, CORNERS[2]);
		source.setRGB(2, 1, CORNERS[3]);
		Sampler[] samplers = { new NearestResampler()::sampleNearest,
				new BilinearResampler()::sampleBilinear };
		for (Sampler sampler : samplers) {
			BufferedImage scaled = scale(source, 7, 5, sampler);
			assertEquals(7, scaled.getWidth());
			assertEquals(5, scaled.getHeight());
			assertEquals(CORNERS[0], scaled.getRGB(0, 0));
			assertEquals(CORNERS[1], scaled.getRGB(6, 0));
			assertEquals(CORNERS[2], scaled.getRGB(0, 4));
			assertEquals(CORNERS[3], scaled.getRGB(6, 4));
		}
	}
}
