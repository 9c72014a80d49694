/*
 * Renders previews of a loaded test session through StreamHandle and checks that each OptionsPanel
 * checkbox changes the render or the crop settings. It also checks that the defaults button
 * restores the first render exactly and that a failed loadSets leaves the render unchanged.
 */
package com.ixnelix.panoweaver.listeners2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixnelix.panoweaver.settings.DisplaySettings;
import com.ixnelix.panoweaver.work.StreamHandle;
import com.ixnelix.panoweaver.work.TestSets;
import com.ixnelix.panoweaver.work.WorkManager;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OptionsPanelTest {

	@Test
	void theOptionsChangeTheRenderAndTheCropOfTheResult(@TempDir Path dir) throws Exception {
		WorkManager wm = TestSets.load(dir, 12, 1, 60, 60);
		OptionsPanel panel = new OptionsPanel();
		StreamHandle render = new StreamHandle(wm, wm.getConfig());
		Dimension size = new Dimension(300, 50);
		BufferedImage blended = render.preview(size);

		panel.blendingBox.doClick();
		BufferedImage seams = render.preview(size);
		assertNotEquals(0, differences(blended, seams));
		panel.colorBox.doClick();
		BufferedImage grey = render.preview(size);
		for (int x = 0; x < 300; x += 7) {
			int rgb = grey.getRGB(x, 25);
			// A grey pixel has equal channels. Only red and blue are compared, on every seventh
			// column of row 25.
			assertEquals(rgb & 0xff, (rgb >> 16) & 0xff);
		}
		panel.cropBox.doClick();
		DisplaySettings settings = wm.getConfig().getSettings();
		assertEquals(settings.getMargin(), settings.getCropBottom());

		panel.defaultsButton.doClick();
		assertEquals(-1, settings.getCropLeft());
		// The defaults must bring back a pixel-for-pixel match with the first preview.
		assertEquals(0, differences(blended, render.preview(size)));

		// sets that cannot all be read leave the session as it was
		File[][] grid = TestSets.write(Files.createDirectories(dir.resolve("unread")), 1, wm.getSlots(), 60, 60);
		// Emptying the last file of the first set makes that file unreadable as an image.
		Files.writeString(grid[0][grid[0].length - 1].toPath(), "");
		assertThrows(Exception.class, () -> wm.loadSets(grid));
		assertEquals(0, differences(blended, render.preview(size)));
	}

	/**
	 * Counts differing pixels over the area of a. b must be at least that large or getRGB throws.
	 */
	private static int differences(BufferedImage a, BufferedImage b) {
		int n = 0;
		for (int y = 0; y < a.getHeight(); y++)
			for (int x = 0; x < a.getWidth(); x++)
				if (a.getRGB(x, y) != b.getRGB(x, y))
					n++;
		return n;
	}
}
