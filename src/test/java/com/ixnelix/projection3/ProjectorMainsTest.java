/*
 * Tests the projection mains and tiles. PanoramaProjector turns a spherical test image into a
 * horizontal strip of six square faces, and ImageWarper turns such a strip back into a spherical
 * image. Single tiles from a projector must match the faces of a whole strip, also after the
 * projector has handled a 16-bit image.
 */
package com.ixnelix.projection3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixnelix.imaging.ImageUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectorMainsTest {

	static final int RED = 0xff0000, GREEN = 0x00ff00, BLUE = 0x0000ff, YELLOW = 0xffff00;
	static final int SKY = 0xffffff, GROUND = 0x808080;

	// four bands round the horizon (red centred on the left and right edge), a cap at each pole
	static BufferedImage sphere(int w, int h) {
		int[] bands = { RED, GREEN, BLUE, YELLOW };
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				image.setRGB(x, y, y < h / 8 ? SKY : y >= h - h / 8 ? GROUND : bands[(x + w / 8) / (w / 4) % 4]);
		return image;
	}

	@Test
	void aSphericalImageBecomesACubeStripAndTheStripASphericalImageAgain(@TempDir Path dir) throws Exception {
		int w = 400, h = 200;
		int[] bands = { RED, GREEN, BLUE, YELLOW };
		BufferedImage image = sphere(w, h);
		String sphere = dir.resolve("sphere.png").toString();
		String strip = dir.resolve("strip.png").toString();
		String back = dir.resolve("back.bmp").toString();
		ImageIO.write(image, "png", new File(sphere));

		PanoramaProjector.main(new String[] { sphere, strip });
		BufferedImage faces = ImageIO.read(new File(strip));
		// For a 400 by 200 source the main writes six faces of 345 pixels side by side.
		assertEquals(6 * 345, faces.getWidth());
		assertEquals(345, faces.getHeight());
		// The faces are ordered red, green, blue, yellow, sky and ground. Each is checked at
		// column 190 and row 172 of its face.
		int[] centres = { RED, GREEN, BLUE, YELLOW, SKY, GROUND };
		for (int i = 0; i < 6; i++)
			assertEquals(centres[i], faces.getRGB(i * 345 + 190, 172) & 0xffffff, "face " + i);

		ImageWarper.main(new String[] { strip, back });
		BufferedImage warped = ImageIO.read(new File(back));
		// The warper writes a 1000 by 500 image. Band i is checked 20 pixels into its 250-pixel
		// quarter, so red starts at the left edge here rather than being centred on it.
		assertEquals(1000, warped.getWidth());
		assertEquals(500, warped.getHeight());
		for (int i = 0; i < 4; i++)
			assertEquals(bands[i], warped.getRGB(i * 250 + 20, 250) & 0xffffff, "band " + i);
		// Row 20 of 500 lies in the sky cap and row 480 in the ground cap.
		assertEquals(SKY, warped.getRGB(500, 20) & 0xffffff);
		assertEquals(GROUND, warped.getRGB(500, 480) & 0xffffff);

		// the warper takes only a strip of six square faces
		assertThrows(IllegalArgumentException.class, () -> ImageWarper.main(new String[] { sphere, back }));
	}

	@Test
	void eachTileOfANewProjectorShowsItsOwnFace() {
		// With tiles of 100 pixels, tile i is checked at 55,50, close to its centre.
		PanoramaProjector projector = new PanoramaProjector(100);
		int[] centres = { RED, GREEN, BLUE, YELLOW, SKY, GROUND };
		for (int i = 0; i < 6; i++)
			assertEquals(centres[i], projector.projectTile(sphere(400, 200), i).getRGB(55, 50) & 0xffffff, "face " + i);
	}

	@Test
	void aTileOfAnOddSizeTakesTheSameColumnsAsTheWholeStrip() {
		PanoramaProjector projector = new PanoramaProjector(101);
		// An odd size of 101 is used: every tenth column of each tile must equal the matching
		// column of the whole strip on row 50.
		BufferedImage image = sphere(400, 200), strip = projector.project(image);
		for (int i = 0; i < 6; i++) {
			BufferedImage tile = projector.projectTile(image, i);
			for (int x = 0; x < 101; x += 10)
				assertEquals(strip.getRGB(i * 101 + x, 50), tile.getRGB(x, 50), "face " + i + " column " + x);
		}
	}

	@Test
	void anEightBitTileFollowsASixteenBitProjection() {
		PanoramaProjector projector = new PanoramaProjector(10);
		// A 16-bit banded image of zeros is projected first. The 8-bit tile that follows must
		// still come out in its own colours, red for face 0.
		projector.project(ImageUtils.createBandedShortImage(new short[3][40 * 20], 40, 20));
		assertEquals(RED, projector.projectTile(sphere(400, 200), 0).getRGB(5, 5) & 0xffffff);
	}
}
