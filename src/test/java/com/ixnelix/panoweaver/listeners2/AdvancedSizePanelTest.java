/*
 * Drives AdvancedSizePanel's controls and checks that the applied size and quality reach
 * WorkManager. Then checks how ImageUtils.writeCompressedFile uses quality for JPEG and for PNG.
 */
package com.ixnelix.panoweaver.listeners2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnelix.imaging.ImageUtils;
import com.ixnelix.panoweaver.settings.SettingsMode;
import com.ixnelix.panoweaver.work.WorkManager;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdvancedSizePanelTest {

	@Test
	void theHeightFollowsTheWidthInTheShapesRatioAndTheResultIsWrittenAtTheQuality(@TempDir Path dir)
			throws Exception {
		AdvancedSizePanel panel = new AdvancedSizePanel();
		try {
			panel.modeCombo.setSelectedItem(Integer.valueOf(1));
			panel.widthSpinner.setValue(Integer.valueOf(400));
			assertEquals(200, panel.heightSpinner.getValue());
			panel.modeCombo.setSelectedItem(Integer.valueOf(2));
			// In mode 2 the width of 400 gives 400 / 6 = 66.67, kept as 66. In mode 1 it gave 400
			// / 2 = 200.
			assertEquals(66, panel.heightSpinner.getValue());
			panel.heightSpinner.setValue(Integer.valueOf(100));
			// In mode 2 a height of 100 gives a width of 6 * 100 = 600.
			assertEquals(600, panel.widthSpinner.getValue());
			panel.qualitySpinner.setValue(Integer.valueOf(10));
			panel.applyButton.doClick();
			assertEquals(new Dimension(600, 100), WorkManager.getInstance().getOutputSize());
			assertEquals(10, WorkManager.getInstance().getConfig().getSettings().getQuality());
		} finally {
			// Puts the shared settings mode back to 0 so later tests start from it.
			SettingsMode.setMode(0);
		}

		BufferedImage image = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
		// Random pixels with a fixed seed are hard to compress and are the same on every run.
		Random random = new Random(1);
		for (int y = 0; y < 100; y++)
			for (int x = 0; x < 300; x++)
				image.setRGB(x, y, random.nextInt());
		File low = dir.resolve("low.jpg").toFile();
		File high = dir.resolve("high.jpg").toFile();
		File png = dir.resolve("any.png").toFile();
		ImageUtils.writeCompressedFile(low, image, 10, null);
		ImageUtils.writeCompressedFile(high, image, 95, null);
		ImageUtils.writeCompressedFile(png, image, 50, null);
		// The quality must reach the JPEG encoder and cut the size by at least half. For PNG it
		// causes no loss, so a pixel reads back unchanged.
		assertTrue(low.length() < high.length() / 2);
		assertEquals(300, ImageIO.read(low).getWidth());
		assertEquals(image.getRGB(7, 7), ImageIO.read(png).getRGB(7, 7));
	}
}
