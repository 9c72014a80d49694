/*
 * Runs the command-line entry points of five resamplers on a two-colour PNG, checking each
 * output's size and that each side keeps its colour. It then checks that
 * ImageInterpolator.bicubicSample stays grey across a black-white edge. Each main takes an input
 * path and an output path. No size is passed, so each main fixes its own output size.
 */
package com.ixnelix.image.interpolation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResamplerTest {
	/**
	 * Opaque ARGB values; only the first and third are used here, as the left and right colours.
	 */
	static final int[] CORNERS = { 0xffc00000, 0xff00c000, 0xff0000c0, 0xffc0c000 };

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
		// Row i holds the expected size of the file named i + 1, written by the mains in the order
		// above.
		int[][] sizes = { { 1400, 700 }, { 1400, 700 }, { 477, 180 }, { 512, 512 }, { 1400, 700 } };
		for (int i = 0; i < sizes.length; i++) {
			BufferedImage scaled = ImageIO.read(dir.resolve((i + 1) + ".png").toFile());
			assertEquals(sizes[i][0], scaled.getWidth());
			assertEquals(sizes[i][1], scaled.getHeight());
			// Pixels 2 in from the top-left and bottom-right corners lie well inside each half,
			// away from the middle edge where filters mix the colours.
			assertEquals(CORNERS[0], scaled.getRGB(2, 2), "left of " + (i + 1));
			assertEquals(CORNERS[2], scaled.getRGB(sizes[i][0] - 3, sizes[i][1] - 3), "right of " + (i + 1));
		}
	}

	@Test
	void bicubicSamplesAcrossABlackWhiteEdgeStayGrey() {
		// black, black, white, white: the kernel's weights overshoot 0 and 255 beside the edge
		BufferedImage edge = new BufferedImage(4, 1, BufferedImage.TYPE_INT_RGB);
		edge.setRGB(2, 0, 0xffffff);
		edge.setRGB(3, 0, 0xffffff);
		// Steps of 0.05 from 0 to under 3 include points between pixels on both sides of the edge.
		for (double x = 0; x < 3; x += 0.05) {
			int rgb = ImageInterpolator.bicubicSample(edge, x, 0);
			// Every channel has the same input, so the three outputs must stay equal, whatever the
			// kernel does beyond 0 or 255.
			assertEquals(rgb & 0xff, rgb >> 16 & 0xff, "red at " + x);
			assertEquals(rgb & 0xff, rgb >> 8 & 0xff, "green at " + x);
		}
	}
}
