package com.ixnelix.projection3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnelix.imaging.ImageUtils;
import com.ixnelix.pano.io.DefaultCursor;
import com.ixnelix.projection.Coefficients;
import com.ixnelix.projection.Constants;
import com.ixnelix.projection.RenderOptions;
import com.ixnelix.projection.Vec2;
import com.ixnelix.projection.ViewState;
import com.ixnelix.projection.ViewStateImpl;
import com.ixnelix.rotation.image.ShortImage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SeamBlenderTest {
	// a plain fisheye tile of 200x200 pixels, its image circle filling it and reaching 101
	// degrees from the axis (scale 2.2 on the default lens), turned by the given angle
	static RenderOptions tile(int rgb, double angle) {
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 200; x++)
				image.setRGB(x, y, rgb);
		return tile(image, angle);
	}

	// the same with 16-bit samples, which the blender takes as short pixels: red runs along x,
	// green along y, and a zero scale gives a black tile, which counts as empty
	static RenderOptions shortTile(int scale, double angle) {
		short[][] banks = new short[3][200 * 200];
		for (int i = 0; i < 200 * 200; i++) {
			banks[0][i] = (short) (i % 200 * scale * 257);
			banks[1][i] = (short) (i / 200 * scale * 257);
		}
		return tile(ImageUtils.createBandedShortImage(banks, 200, 200), angle);
	}

	static RenderOptions tile(BufferedImage image, double angle) {
		ViewStateImpl view = new ViewStateImpl(new Coefficients(Constants.DEFAULT));
		view.setPosition(new Vec2(100, 100));
		view.setYaw(100);
		view.setStartAngle(angle);
		view.setOffset(2.2);
		return new RenderOptions() {
			public ViewState getViewState() { return view; }
			public BufferedImage getImage() { return image; }
			public BufferedImage getThumbnail() { return image; }
			public boolean isReady() { return ShortImage.isUShortImage(image); }
			public int getWidth() { return 200; }
			public int getHeight() { return 200; }
			public String getName() { return ""; }
			public int getQuality() { return 0; }
		};
	}

	@Test
	void twoOverlappingTilesAreBlendedAcrossTheirSeam() {
		Vector tiles = new Vector();
		tiles.add(tile(0xff0000, 0));
		tiles.add(tile(0x0000ff, Math.PI));
		SeamBlender blender = new SeamBlender(tiles, 100, 5.0, new DefaultCursor());
		blender.render();
		BufferedImage out = blender.getOutputImage();
		assertEquals(600, out.getWidth());
		assertEquals(100, out.getHeight());

		// the ring (the first 400 columns): red on one side, blue on the other, and between
		// them a band of 2 * 3 + 1 columns where red falls and blue rises
		int seam = -1;
		for (int x = 20; x < 200 && seam < 0; x++)
			if ((out.getRGB(x, 50) & 0xffffff) != 0xff0000)
				seam = x;
		assertTrue(seam > 20, "no seam");
		assertEquals(0xff0000, out.getRGB(seam - 5, 50) & 0xffffff);
		assertEquals(0x0000ff, out.getRGB(seam + 12, 50) & 0xffffff);
		int red = 256, blue = -1;
		for (int x = seam; x < seam + 7; x++) {
			int rgb = out.getRGB(x, 50);
			assertTrue(((rgb >> 16) & 0xff) < red && (rgb & 0xff) > blue, Integer.toHexString(rgb));
			red = (rgb >> 16) & 0xff;
			blue = rgb & 0xff;
		}
		assertTrue(red > 0 && blue < 255, "the band ends blended");
	}

	@Test
	void aThreeTileRingWithShortPixelsFillsTheFirstSeamBandFromTheSameRowsOfItsLowerTile() {
		// the third tile is black, so the first seam's band shows the second tile as it is;
		// crop 5 gives the band rows 49 to 51, crop 1 the band row 50 alone, and in both, row 51
		// holds the second tile's own row 51
		BufferedImage[] out = new BufferedImage[2];
		for (int i = 0; i < 2; i++) {
			Vector tiles = new Vector();
			tiles.add(shortTile(1, 0));
			tiles.add(shortTile(1, 2 * Math.PI / 3));
			tiles.add(shortTile(0, 4 * Math.PI / 3));
			SeamBlender blender = new SeamBlender(tiles, 100, i == 0 ? 5.0 : 1.0, new DefaultCursor() {
				public int getCount() { return 3; }
			});
			blender.render();
			out[i] = blender.getOutputImage();
		}
		for (int x = 455; x < 500; x++)
			assertEquals(out[1].getRGB(x, 51), out[0].getRGB(x, 51), "column " + x);
	}

	@Test
	void theMainBlendsTheNumberedTilesOfItsStatesFile(@TempDir Path dir) throws Exception {
		// the tiles are read as int pixels, which 32-bit bitmaps give
		for (int i = 1; i <= 2; i++) {
			BufferedImage image = (BufferedImage) tile(i == 1 ? 0xff0000 : 0x0000ff, 0).getImage();
			ImageWriter writer = ImageIO.getImageWritersByFormatName("bmp").next();
			ImageWriteParam param = writer.getDefaultWriteParam();
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionType("BI_BITFIELDS");
			try (ImageOutputStream out = ImageIO.createImageOutputStream(dir.resolve("t" + i + ".bmp").toFile())) {
				writer.setOutput(out);
				writer.write(null, new IIOImage(image, null, null), param);
			}
		}
		// x y yaw pitch start-angle roll and the lens: the default one at scale 2.2
		String lens = " 0 1.4142135623730951 0 0.1565827644218047 2.2\n";
		Files.writeString(dir.resolve("states.txt"), "100 100 100 0 0" + lens + "100 100 100 0 3.141592653589793" + lens);
		String out = dir.resolve("out.png").toString();
		SeamBlender.main(new String[] { dir.resolve("states.txt").toString(), dir.resolve("t").toString(), ".bmp", out });
		BufferedImage blended = ImageIO.read(new File(out));
		assertEquals(6000, blended.getWidth());
		assertEquals(1000, blended.getHeight());
		assertEquals(0xff0000, blended.getRGB(200, 500) & 0xffffff);
		assertEquals(0x0000ff, blended.getRGB(1500, 500) & 0xffffff);
	}
}
