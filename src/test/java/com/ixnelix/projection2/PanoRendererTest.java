/*
 * Runs the renderer's main on a fisheye picture and checks the view it writes. The view must be
 * square, 700 pixels a side, black outside the image circle, and show the red and blue halves of
 * the source on the matching sides.
 */
package com.ixnelix.projection2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PanoRendererTest {

	@Test
	void theMainRendersTheFisheyeImageIntoASquareView(@TempDir Path dir) throws Exception {
		// the lens the renderer holds: image circle centred at 1266,1004; the left half red, the right half blue
		BufferedImage fisheye = new BufferedImage(2532, 2008, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = fisheye.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 1266, 2008);
		g.setColor(Color.BLUE);
		g.fillRect(1266, 0, 1266, 2008);
		g.dispose();
		String in = dir.resolve("fisheye.png").toString();
		String out = dir.resolve("view.png").toString();
		ImageIO.write(fisheye, "png", new File(in));

		// The main takes the input path first and the output path second.
		PanoRenderer.main(new String[] { in, out });
		BufferedImage view = ImageIO.read(new File(out));
		assertEquals(700, view.getWidth());
		assertEquals(700, view.getHeight());
		// The corner lies outside the image circle and must be black.
		assertEquals(0, view.getRGB(0, 0) & 0xffffff, "outside the image circle");
		// The points at x 200 and x 500 on the middle row lie on either side of the centre column
		// 350, so they fall in the red and the blue half.
		assertEquals(0xff0000, view.getRGB(200, 350) & 0xffffff);
		assertEquals(0x0000ff, view.getRGB(500, 350) & 0xffffff);
	}
}
