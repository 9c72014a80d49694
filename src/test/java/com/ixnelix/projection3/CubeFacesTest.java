package com.ixnelix.projection3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class CubeFacesTest {
	static final int NORTH = 0x0000ff, SOUTH = 0xffff00;
	static final int[] AROUND = { 0xff0000, 0x00ff00, 0x00ffff, 0xff00ff };

	// the colour of a direction: the caps above 45 and below 135 degrees from the zenith, and
	// around the horizon one colour per quarter turn, each centred on a multiple of 90 degrees
	static int colour(double longitude, double polar) {
		if (polar < Math.PI / 4)
			return NORTH;
		if (polar > 3 * Math.PI / 4)
			return SOUTH;
		return AROUND[(int) ((longitude + Math.PI / 4) / (Math.PI / 2)) % 4];
	}

	@Test
	void aPanoramaGoesToCubeFacesAndBack() {
		BufferedImage panorama = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 400; x++)
				panorama.setRGB(x, y, colour((x + 0.5) * Math.PI / 200, (y + 0.5) * Math.PI / 200));

		BufferedImage faces = new PanoramaProjector(64).project(panorama);
		assertEquals(6 * 64, faces.getWidth());
		assertEquals(64, faces.getHeight());
		for (int face = 0; face < 4; face++)
			assertEquals(AROUND[face], faces.getRGB(face * 64 + 32, 32) & 0xffffff);
		assertEquals(NORTH, faces.getRGB(4 * 64 + 32, 32) & 0xffffff);
		assertEquals(SOUTH, faces.getRGB(5 * 64 + 32, 32) & 0xffffff);

		BufferedImage back = new ImageWarper(100).warp(faces);
		assertEquals(200, back.getWidth());
		assertEquals(100, back.getHeight());
		int wrong = 0, all = 0;
		for (int y = 0; y < 100; y += 3)
			for (int x = 0; x < 200; x += 3, all++)
				if ((back.getRGB(x, y) & 0xffffff) != (panorama.getRGB(2 * x, 2 * y) & 0xffffff))
					wrong++;
		// only pixels on the borders of the colours may differ
		assertTrue(wrong < all / 10, wrong + " of " + all + " pixels differ");
	}
}
