package com.ixnelix.panoweaver.work;

import com.ixnelix.panoweaver.AppEnvironment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/** Sets of small JPEG images, each a disc of its own colour, read into the session. */
public class TestSets {
	public static File[][] write(Path dir, int sets, int perSet, int width, int height) throws Exception {
		File[][] grid = new File[sets][perSet];
		for (int r = 0; r < sets; r++)
			for (int c = 0; c < perSet; c++) {
				BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = image.createGraphics();
				g.setColor(Color.getHSBColor((r * perSet + c) / (float) (sets * perSet), 1, 1));
				g.fillOval(0, 0, width, height);
				g.dispose();
				grid[r][c] = dir.resolve("s" + r + "_" + c + ".jpg").toFile();
				ImageIO.write(image, "jpg", grid[r][c]);
			}
		return grid;
	}

	/** The session with the sets read in the mosaic type. */
	public static WorkManager load(Path dir, int mosaicType, int sets, int width, int height) throws Exception {
		AppEnvironment.initialize();
		WorkManager wm = WorkManager.getInstance();
		wm.setMosaicType(mosaicType);
		wm.loadSets(write(dir, sets, wm.getSlots(), width, height));
		return wm;
	}
}
