/*
 * Checks that StreamHandle renders each loaded set into a 120 by 20 file in the work directory,
 * named after that set's first image, and adds it to the results. It then checks that changing the
 * current input keeps the view state object of the image at index 1.
 */
package com.ixnelix.panoweaver.work;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ixnelix.panoweaver.render.PanoramaImage;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StreamHandleTest {

	@Test
	void eachSetIsRenderedWithTheFirstSetsViewStatesAndWrittenUnderItsName(@TempDir Path in, @TempDir Path out)
			throws Exception {
		WorkManager wm = TestSets.load(in, 12, 2, 60, 60);
		wm.getConfig().setWorkDir(out.toFile());
		// The results already listed are counted, so the new ones are looked up after them.
		int written = wm.getResults().size();

		// renderSets must return 0 for this run.
		assertEquals(0, new StreamHandle(wm, wm.getConfig()).renderSets(null, new Dimension(120, 20)));

		for (int r = 0; r < 2; r++) {
			File result = (File) wm.getResults().get(written + r);
			// The result for set r is s<r>_0.jpg in the work directory, the name of that set's
			// first input file.
			assertEquals(out.resolve("s" + r + "_0.jpg").toFile(), result);
			BufferedImage image = ImageIO.read(result);
			assertEquals(120, image.getWidth());
			assertEquals(20, image.getHeight());
		}
		PanoramaImage first = (PanoramaImage) wm.getImageList().get(1);
		// After switching to the second input, the image at index 1 must hold the very same view
		// state object as before.
		wm.setCurrentItem(wm.getInputs()[1]);
		assertSame(first.getViewState(), ((PanoramaImage) wm.getImageList().get(1)).getViewState());
	}
}
