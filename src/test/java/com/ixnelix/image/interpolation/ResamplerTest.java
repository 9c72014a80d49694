package com.ixnelix.image.interpolation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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

	@Test
	void theMainMethodsWriteTheScaledImageToTheSecondArgument(@TempDir Path dir) throws Exception {
		BufferedImage source = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 20; y++)
			for (int x = 0; x < 40; x++)
				source.setRGB(x, y, x < 20 ? CORNERS[0] : CORNERS[2]);
		String in = dir.resolve("in.png").toString();
		ImageIO.write(source, "png", new File(in));
		BicubicResampler.main(new String[] { in, dir.resolve("1.png").toString() });
		BicubicResampler2.main(new String[] { in, dir.resolve("2.png").toString() });
		BilinearResampler.main(new String[] { in, dir.resolve("3.png").toString() });
		NearestResampler.main(new String[] { in, dir.resolve("4.png").toString() });
		ImageInterpolator.main(new String[] { in, dir.resolve("5.png").toString() });
		int[][] sizes = { { 1400, 700 }, { 1400, 700 }, { 477, 180 }, { 512, 512 }, { 1400, 700 } };
		for (int i = 0; i < sizes.length; i++) {
			BufferedImage scaled = ImageIO.read(dir.resolve((i + 1) + ".png").toFile());
			assertEquals(sizes[i][0], scaled.getWidth());
			assertEquals(sizes[i][1], scaled.getHeight());
			assertEquals(CORNERS[0], scaled.getRGB(2, 2), "left of " + (i + 1));
			assertEquals(CORNERS[2], scaled.getRGB(sizes[i][0] - 3, sizes[i][1] - 3), "right of " + (i + 1));
		}
	}
}
